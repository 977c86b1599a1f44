package com.elrodor.voucher;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.api.OneCoRepository;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;
import com.elrodor.voucher.state.ErrorSnackbar;
import com.elrodor.voucher.state.VoucherError;
import com.elrodor.voucher.state.VoucherErrors;
import com.elrodor.voucher.state.VoucherResult;
import com.elrodor.voucher.state.VoucherState;
import com.elrodor.voucher.state.VoucherUiModel;

import io.a.f_2;
import io.a.k.b_2;
import io.a.l;

/**
 * Holds the voucher state across configuration changes; state is a fold of UI events and
 * activation results.
 */
public class VoucherViewModel extends ViewModel {

    private LiveData<VoucherState> voucherState;

    private b_2<ErrorSnackbar> uiEvents = b_2.a();

    private LiveData<VoucherState> buildUiState() {
        OneCoRepository repository = OneCoRepository.getInstance();

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        VoucherActivator activator = new VoucherActivator();

        // Starting with "" lets a submit before any typing send an empty code, which the activator
        // rejects as too short.
        l<String> codeInputs = uiEvents.ofType(ErrorSnackbar.InputKind.class)
                .map(ErrorSnackbar.InputKind::getInput)
                .startWith("");

        // Emits the latest entered code each time it is submitted
        l<String> signulInputs = codeInputs
                .switchMap(code -> l.merge(
                        uiEvents.ofType(ErrorSnackbar.HiddenSnackbar.class),
                        uiEvents.ofType(ErrorSnackbar.DismissSnackbar.class)
                ).map(v -> code)).share();

        // Submitted codes plus retries of a failed login from the snackbar
        l<String> signInAttempts = l.merge(
                signulInputs,
                signulInputs
                        .switchMap(input -> uiEvents.ofType(ErrorSnackbar.RetryClickKind.class)
                                .filter(retry -> retry.getErrorType() == MembershipAction.LOGIN)
                                .map(retry -> input))
        );

        // switchMap drops an activation still in flight when a new attempt starts.
        l<VoucherResult> activationFlow = signInAttempts
                .doOnNext(attempt -> d.a.a_2.a("signInAttempts %s", attempt))
                .switchMap(code -> activator.activate(repository, firebaseAuth.a().a(), code))
                .doOnNext(result -> d.a.a_2.a("activateVoucher FLOW %s", result.toString())).share();

        l<Voucher> voucherLoadedResults = activationFlow.ofType(VoucherResult.VoucherLoadedResult.class)
                .map(VoucherResult.VoucherLoadedResult::getVoucher).share();

        l<MembershipAction> loginNeededEvents =
                activationFlow.ofType(VoucherResult.EmptyResult.class)
                        .map(result -> MembershipAction.LOGIN).share();

        l<String> serverErrors =
                activationFlow.ofType(VoucherResult.ServerErrorResult.class)
                        .map(VoucherResult.ServerErrorResult::getMessage).share();

        l<Object> clientErrors =
                activationFlow.ofType(VoucherResult.ClientErrorResult.class)
                        .map(result -> new Object()).share();

        // Non-empty server messages are shown as given; empty ones become an unknown server error
        // below.
        l<String> nonEmptyCodes = serverErrors.filter(s -> !TextUtils.isEmpty(s));

        // A server error without a message is reported as an unknown server error
        l<Object> emptyCodes = serverErrors.filter(s -> TextUtils.isEmpty(s)).map(s -> new Object());

        l<ErrorType> inputErrors = l.merge(
                activationFlow.ofType(VoucherResult.ErrorWithMessageResult.class)
                        .map(result -> ErrorType.INPUT_INVALID),
                emptyCodes.map(o -> ErrorType.UNKNOWN_SERVER_ERROR)
        );


        l<VoucherError> domainEvents = l.merge(
                l.merge(
                        clientErrors.map(o -> new VoucherError.NoopVoucherError()),
                        voucherLoadedResults.map(voucher -> VoucherErrors.VoucherActivated.newBuilder().voucher(voucher).build()),
                        uiEvents.ofType(ErrorSnackbar.IdleSnackbar.class).map(o -> new VoucherError.UnknownVoucherError())
                ),
                l.merge(
                        loginNeededEvents.map(action -> VoucherErrors.ShowSnackbarWithRetry.newBuilder().action(action).build()),
                        nonEmptyCodes.map(message -> VoucherErrors.ServerErrorWithMessage.newBuilder().message(message).build()),
                        inputErrors.map(errorType -> VoucherErrors.ShowSnackbarNoRetry.newBuilder().errorType(errorType).build())
                ));

        // Initial state: not loading and not done, nothing shown.
        VoucherState seed = VoucherUiModel.newBuilder().done(false).loading(false).build();

        f_2<VoucherState> modelFlow = domainEvents
                .scan(seed, (model, event) -> {
                    d.a.a_2.a("viewModelUiEvents Scan %s", event.toString());

                    // Marks the start of an activation: loading on and all earlier results
                    // cleared.
                    if (event instanceof VoucherError.NoopVoucherError) {
                        return VoucherUiModel.newBuilder().loading(true).done(false).activatedVoucher((Voucher) null)
                                .message((String) null).retryAction((MembershipAction) null).errorType((ErrorType) null).build();
                    }

                    // Emitted when the voucher dialog is confirmed; sets done so the activity
                    // navigates away.
                    if (event instanceof VoucherError.UnknownVoucherError) {
                        return VoucherUiModel.from(model).withDone(true);
                    }

                    if (event instanceof VoucherError.ActivatedVoucherEvent) {
                        return VoucherUiModel.newBuilder().loading(false).done(false)
                                .activatedVoucher(((VoucherError.ActivatedVoucherEvent) event).getVoucher()).message((String) null)
                                .retryAction((MembershipAction) null).errorType((ErrorType) null).build();
                    }

                    if (event instanceof VoucherError.RetryErrorKind) {
                        return VoucherUiModel.newBuilder().loading(false).done(false)
                                .activatedVoucher((Voucher) null).message((String) null)
                                .retryAction(((VoucherError.RetryErrorKind) event).getErrorType())
                                .errorType((ErrorType) null).build();
                    }

                    if (event instanceof VoucherError.MessageErrorKind) {
                        return VoucherUiModel.newBuilder().loading(false).done(false)
                                .activatedVoucher((Voucher) null)
                                .message(((VoucherError.MessageErrorKind) event).getMessage())
                                .retryAction((MembershipAction) null).errorType((ErrorType) null).build();
                    }

                    if (event instanceof VoucherError.NoRetryErrorKind) {
                        return VoucherUiModel.newBuilder()
                                .loading(false).done(false)
                                .activatedVoucher((Voucher) null).message((String) null)
                                .retryAction((MembershipAction) null)
                                .errorType(((VoucherError.NoRetryErrorKind) event).getErrorType())
                                .build();
                    }

                    // Unrecognised events leave the state unchanged.
                    return model;
                }).toFlowable(io.a.a_2.LATEST);

        return LiveDataReactiveStreams.fromPublisher(modelFlow);
    }


    /**
     * Entry point for UI events from the activity; they feed the streams built in buildUiState.
     */
    void postUiEvent(ErrorSnackbar event) {
        d.a.a_2.a("postUiEvent %s", event.toString());
        uiEvents.onNext(event);
    }

    /**
     * Built lazily once, so the streams survive activity recreation together with this view model.
     */
    LiveData<VoucherState> getState() {
        if (voucherState == null) {
            this.voucherState = buildUiState();
        }

        return voucherState;
    }

}
