package com.elrodor.voucher;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.b.a.b.b_2;
import com.elrodor.R;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.main.MainActivity;
import com.elrodor.models.Voucher;
import com.elrodor.voucher.state.ErrorSnackbar;
import com.elrodor.voucher.state.ErrorSnackbars;
import com.elrodor.voucher.state.VoucherState;

import io.a.f_2;
import io.a.l;

/**
 * Voucher entry screen: turns view model state into UI calls and forwards UI events back to the
 * view model.
 */
public class VoucherActivity extends AppCompatActivity implements LifecycleRegistryOwner {

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private VoucherScreen voucherView;
    private io.a.b.a_2 disposables = new io.a.b.a_2();

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherView = new VoucherScreen();
        voucherView.attach(this);
        VoucherViewModel model = ViewModelProviders.of(this).get(VoucherViewModel.class);
        // The state stream is shared and only starts emitting when connected at the end of
        // onCreate, so every subscriber below sees the first state.
        io.a.d.a_2<VoucherState> uiState = f_2.a(LiveDataReactiveStreams.toPublisher(this, model.getState())).g();

        // Each branch reacts only to changes of one state field, so repeated identical states do
        // not reshow dialogs or messages.
        disposables.a(
                uiState.b(state -> b_2.c(state.getActivatedVoucher()))
                        .c()
                        .a(b_2::b)
                        .b(optional -> optional.c())
                        .a((Voucher v) -> voucherView.showVoucherDialog(v)),
                uiState.b(VoucherState::isLoading)
                        .c()
                        .a((Boolean loading) -> voucherView.setLoading(loading)),
                f_2.a(
                        uiState.b(VoucherState::isLoading).c(),
                        uiState.b(state -> state.getErrorType() != null).c()
                ).a(hide -> hide)
                        .a((Boolean hide) -> voucherView.hideKeyboard()),
                uiState.b(state -> b_2.c(state.getRetryAction()))
                        .c()
                        .a(b_2::b)
                        .b(optional -> optional.c())
                        .a((MembershipAction action) -> voucherView.showNetworkError(getString(R.string.snack_network_retry), action)),
                uiState.b(state -> b_2.c(state.getMessage()))
                        .c()
                        .a(b_2::b)
                        .b(optional -> optional.c())
                        .a((String msg) -> voucherView.showMessage(msg)),
                uiState.b(state -> b_2.c(state.getErrorType()))
                        .c()
                        .a(b_2::b)
                        .b(optional -> optional.c())
                        .b(errorType -> getString(errorType == ErrorType.INPUT_INVALID ? R.string.voucher_msg_wrong_input : R.string.snack_server_error_unknown))
                        .a((String msg) -> voucherView.showMessage(msg)),

                uiState.b(state -> b_2.c(state.getErrorType()))
                        .c()
                        .a(b_2::b)
                        .b(optional -> optional.c())
                        .a(errorType -> errorType == ErrorType.INPUT_INVALID)
                        .a((ErrorType errorType) -> voucherView.setInputError(true)),
                uiState.b(state -> state.getRetryAction() == null && state.getErrorType() == null && state.getMessage() == null)
                        .c()
                        .a(dismiss -> dismiss)
                        .a(v -> {
                            voucherView.dismissMessage();
                            voucherView.setInputError(false);
                        }),
                uiState.b(VoucherState::isDone)
                        .c()
                        .a(navigate -> navigate)
                        .a((Boolean navigate) -> navigateToMain())
        );

        // UI events are mapped to event objects and handed to the view model, which owns the state
        // logic.
        disposables.a(
                l.merge(
                        l.merge(
                                voucherView.getDialogEvents().map(o -> new ErrorSnackbar.IdleSnackbar()),
                                voucherView.getTextEvents().map(text -> ErrorSnackbars.CodeInput.newBuilder().input(text).build()),
                                voucherView.getContinueEvents().map(o -> new ErrorSnackbar.HiddenSnackbar()),
                                voucherView.getEditorActionEvents().map(o -> new ErrorSnackbar.DismissSnackbar())
                        ),
                        voucherView.getRetryEvents().map(action -> ErrorSnackbars.ErrorSnackbarRetryClick.newBuilder().action(action).build())
                )
                        .subscribe(event -> model.postUiEvent(event))
        );


        // Must run after all subscriptions above; connecting earlier would let the first state
        // pass before they are attached.
        uiState.i();

    }

    /**
     * Finishing removes this screen so Back does not return to it.
     */
    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes the UI subscriptions before the activity is torn down so no callback reaches
        // dead views.
        disposables.dispose();
        super.onDestroy();
    }
}
