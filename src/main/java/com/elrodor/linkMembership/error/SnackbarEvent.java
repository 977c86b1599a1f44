/*
 * Snackbar messages, one subclass per kind. Retry snackbars carry a MembershipAction, no-retry
 * ones an ErrorType, and server errors a required text message.
 */
package com.elrodor.linkMembership.error;

import org.immutables.value.Value;

public class SnackbarEvent {

    @Value.Immutable
    public static abstract class SnackbarWithRetry extends SnackbarEvent {
        public abstract MembershipAction getErrorType();
    }

    @Value.Immutable
    public static abstract class SnackbarNoRetry extends SnackbarEvent {
        public abstract ErrorType getErrorType();
    }

    @Value.Immutable
    public static abstract class ServerErrorMessage extends SnackbarEvent {
        public abstract String getMessage();
    }

    /**
     * This and the next class carry no data and are created directly.
     */
    public static class ProviderSelected extends SnackbarEvent {}
    public static class LoggedIn extends SnackbarEvent {}


    @Value.Immutable
    public static class LoginStarted extends SnackbarEvent {}
}
