/*
 * Hosts the voucher activation screen: it renders a VoucherScreen, obtains the VoucherViewModel
 * and wires both directions between them. Model state arrives as LiveData, is turned into a
 * lifecycle-bound Flowable and multicast. Each derived property drives one view side effect: the
 * voucher dialog, progress, keyboard, snackbars, input tint, or navigation to the main screen. In
 * the other direction, every view event is mapped to an event object and posted to the model. The
 * shared state stream is connected only after all subscribers are attached, and all subscriptions
 * are disposed on destroy.
 */
package com.elrodor.voucher;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.common.base.Optional;
import com.elrodor.R;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.main.MainActivity;
import com.elrodor.models.Voucher;
import com.elrodor.voucher.state.ErrorSnackbar;
import com.elrodor.voucher.state.ErrorEvents;
import com.elrodor.voucher.state.VoucherState;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public class VoucherActivity extends AppCompatActivity implements LifecycleRegistryOwner {

    /**
     * LifecycleRegistryOwner lets architecture components observe this activity through this
     * registry.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private VoucherScreen voucherView;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherView = new VoucherScreen();
        voucherView.attach(this);
        // ViewModelProviders keeps the view model across configuration changes, so a recreated
        // activity reattaches to the same state stream.
        VoucherViewModel model = ViewModelProviders.of(this).get(VoucherViewModel.class);
        // publish() makes one upstream subscription serve every pipeline below; nothing flows
        // until connect() is called.
        io.reactivex.flowables.ConnectableFlowable<VoucherState> uiState = Flowable.fromPublisher(LiveDataReactiveStreams.toPublisher(this, model.getState())).publish();

        // Each pipeline uses distinctUntilChanged so that an unchanged value in a new state does
        // not repeat its side effect; for example, the same activated voucher does not reopen the
        // dialog. After recreation the replayed state does call showVoucherDialog again, which
        // VoucherScreen handles by listening to the restored dialog.
        disposables.addAll(
                uiState.map(state -> Optional.fromNullable(state.getActivatedVoucher()))
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .map(optional -> optional.get())
                        .subscribe((Voucher v) -> voucherView.showVoucherDialog(v)),
                uiState.map(VoucherState::isLoading)
                        .distinctUntilChanged()
                        .subscribe((Boolean loading) -> voucherView.setLoading(loading)),
                Flowable.merge(
                        uiState.map(VoucherState::isLoading).distinctUntilChanged(),
                        uiState.map(state -> state.getNoRetryError() != null).distinctUntilChanged()
                ).filter(hide -> hide)
                        .subscribe((Boolean hide) -> voucherView.hideKeyboard()),
                uiState.map(state -> Optional.fromNullable(state.getNetworkError()))
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .map(optional -> optional.get())
                        .subscribe((MembershipAction action) -> voucherView.showNetworkError(getString(R.string.snack_network_retry), action)),
                uiState.map(state -> Optional.fromNullable(state.getServerErrorWithMessage()))
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .map(optional -> optional.get())
                        .subscribe((String msg) -> voucherView.showMessage(msg)),
                uiState.map(state -> Optional.fromNullable(state.getNoRetryError()))
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .map(optional -> optional.get())
                        .map(errorType -> getString(errorType == ErrorType.INPUT_INVALID ? R.string.voucher_msg_wrong_input : R.string.snack_server_error_unknown))
                        .subscribe((String msg) -> voucherView.showMessage(msg)),

                uiState.map(state -> Optional.fromNullable(state.getNoRetryError()))
                        .distinctUntilChanged()
                        .filter(Optional::isPresent)
                        .map(optional -> optional.get())
                        .filter(errorType -> errorType == ErrorType.INPUT_INVALID)
                        .subscribe((ErrorType errorType) -> voucherView.setInputError(true)),
                uiState.map(state -> state.getNetworkError() == null && state.getNoRetryError() == null && state.getServerErrorWithMessage() == null)
                        .distinctUntilChanged()
                        .filter(dismiss -> dismiss)
                        .subscribe(v -> {
                            // Runs when the state moves to having no error of any kind, for
                            // example after ActivationStarted or a successful activation, and
                            // clears the snackbar and the red input tint together.
                            voucherView.dismissMessage();
                            voucherView.setInputError(false);
                        }),
                uiState.map(VoucherState::isDone)
                        .distinctUntilChanged()
                        .filter(navigate -> navigate)
                        .subscribe((Boolean navigate) -> navigateToMain())
        );

        // Retry clicks carry the MembershipAction the snackbar was shown with, which the model
        // matches against LOGIN to resend the last code.
        disposables.add(
                Observable.merge(
                        Observable.merge(
                                voucherView.getDialogEvents().map(o -> new ErrorSnackbar.DialogConfirm()),
                                voucherView.getTextEvents().map(text -> ErrorEvents.CodeInput.newBuilder().setInput(text).build()),
                                voucherView.getContinueEvents().map(o -> new ErrorSnackbar.ContinueClick()),
                                voucherView.getEditorActionEvents().map(o -> new ErrorSnackbar.EditorAction())
                        ),
                        voucherView.getRetryEvents().map(action -> ErrorEvents.ErrorSnackbarRetryClick.newBuilder().setErrorType(action).build())
                )
                        .subscribe(event -> model.postUiEvent(event))
        );


        // Connecting last ensures every subscriber above receives the first state, including a
        // replayed one after recreation.
        uiState.connect();

    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish() closes this screen after starting the main one, so it is not left underneath.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops all state and view-event subscriptions, so no callbacks
        // reach the destroyed views.
        disposables.dispose();
        super.onDestroy();
    }
}
