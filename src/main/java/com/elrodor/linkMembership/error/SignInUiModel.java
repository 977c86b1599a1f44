/*
 * Sign-in screen state, built by MembershipSignInUiModel, which requires the three booleans and
 * copies one field per with-call.
 */
package com.elrodor.linkMembership.error;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SignInUiModel {

    public abstract boolean getSubmitEnabled();

    public abstract boolean getLoading();

    /**
     * May be null, as may the next two.
     */
    public abstract MembershipAction getNetworkError();

    public abstract ErrorType getNoRetryError();

    public abstract String getServerErrorWithMessage();

    public abstract boolean getLoggedIn();
}
