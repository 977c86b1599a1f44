/*
 * Root of the event types for this state package: RetryClickKind and InputKind carry one value and
 * are built through ErrorEvents builders, while the other three subclasses carry nothing.
 */
package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.MembershipAction;

import org.immutables.value.Value;

@Value.Enclosing
public abstract class ErrorSnackbar {
    @Value.Immutable
    public static abstract class RetryClickKind extends ErrorSnackbar {
        public abstract MembershipAction getErrorType();
    }

    @Value.Immutable
    public static abstract class InputKind extends ErrorSnackbar {
        /**
         * CodeInputBuilder throws on null, so built instances never hold null.
         */
        public abstract String getInput();
    }

    public static class ContinueClick extends ErrorSnackbar {
    }

    public static class EditorAction extends ErrorSnackbar {
    }

    public static class DialogConfirm extends ErrorSnackbar {
    }
}
