/*
 * Events from the sign-in screen, modelled as subclasses a consumer dispatches on by type. The
 * empty ones mark start and click. The annotated ones get builder-made implementations in
 * ImmutableSignInEvent that reject null attributes.
 */
package com.elrodor.linkMembership.error;

import com.elrodor.linkMembership.MembershipProvider;

import org.immutables.value.Value;

@Value.Enclosing
public abstract class SignInEvent {

    public static class SignInStarted extends SignInEvent { }

    public static class SignInClicked extends SignInEvent { }

    public static abstract class TextInput extends SignInEvent {

        public abstract String getInput();
    }

    @Value.Immutable
    public static abstract class EmailInputBase extends TextInput { }

    /**
     * Its concrete toString masks the typed password.
     */
    @Value.Immutable
    public static abstract class PasswordInputBase extends TextInput { }

    @Value.Immutable
    public static abstract class ProviderSelectedBase extends SignInEvent {

        public abstract MembershipProvider getProvider();
    }

    /**
     * Carries the failed action to retry.
     */
    @Value.Immutable
    public static abstract class ErrorSnackbarBase extends SignInEvent {

        public abstract MembershipAction getErrorType();
    }
}
