/*
 * Holds the voucher screen's state as a reactive pipeline built once per view model. UI events
 * posted by the activity become code submissions and retries, and each submission runs a
 * VoucherActivator activation. The results are mapped to domain events, which a scan folds into an
 * immutable VoucherState. The state is replayed to late subscribers and exposed as LiveData, so a
 * recreated activity sees the latest state immediately. Many branches read the same activation
 * stream, which is shared so that each attempt calls the API only once.
 */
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
import com.elrodor.voucher.state.VoucherEvents;
import com.elrodor.voucher.state.VoucherResult;
import com.elrodor.voucher.state.VoucherState;
import com.elrodor.voucher.state.VoucherUiModel;

import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class VoucherViewModel extends ViewModel {

    /**
     * Built lazily by getState and then reused for the life of this view model.
     */
    private LiveData<VoucherState> voucherState;

    /**
     * Receives every event from postUiEvent; each input branch below filters it by type.
     */
    private PublishSubject<ErrorSnackbar> uiEvents = PublishSubject.create();

    private LiveData<VoucherState> buildUiState() {
        OneCoRepository repository = OneCoRepository.getInstance();

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        VoucherActivator activator = new VoucherActivator();

        // Seeded with the empty string, so a submit before any typing sends an empty code.
        // VoucherActivator rejects it locally, because its length of 0 is under 8.
        Observable<String> codeInputs = uiEvents.ofType(ErrorSnackbar.InputKind.class)
                .map(ErrorSnackbar.InputKind::getInput)
                .startWith("");

        // Emits the latest entered code each time it is submitted
        Observable<String> submittedCodes = codeInputs
                .switchMap(code -> Observable.merge(
                        uiEvents.ofType(ErrorSnackbar.ContinueClick.class),
                        uiEvents.ofType(ErrorSnackbar.EditorAction.class)
                ).map(v -> code)).share();

        // Submitted codes plus retries of a failed login from the snackbar
        Observable<String> signInAttempts = Observable.merge(
                submittedCodes,
                submittedCodes
                        .switchMap(input -> uiEvents.ofType(ErrorSnackbar.RetryClickKind.class)
                                .filter(retry -> retry.getErrorType() == MembershipAction.LOGIN)
                                .map(retry -> input))
        );

        // The token passed is the current Firebase user's uid. switchMap drops a running
        // activation when a new attempt arrives, so only the latest code's results reach the
        // state. share lets the branches below observe one activation instead of each subscribing
        // and calling the repository again.
        Observable<VoucherResult> activationFlow = signInAttempts
                .doOnNext(attempt -> timber.log.Timber.d("signInAttempts %s", attempt))
                .switchMap(code -> activator.activate(repository, firebaseAuth.getCurrentUser().getUid(), code))
                .doOnNext(result -> timber.log.Timber.d("activateVoucher FLOW %s", result.toString())).share();

        // Results are picked out by type, and types not selected by any branch are ignored.
        Observable<Voucher> voucherLoadedResults = activationFlow.ofType(VoucherResult.VoucherLoadedResult.class)
                .map(VoucherResult.VoucherLoadedResult::getVoucher).share();

        // A network failure becomes a LOGIN action. The snackbar shown for it sends that action
        // back on retry, and signInAttempts matches it to resend the last submitted code.
        Observable<MembershipAction> loginNeededEvents =
                activationFlow.ofType(VoucherResult.NetworkErrorResult.class)
                        .map(result -> MembershipAction.LOGIN).share();

        Observable<String> serverErrors =
                activationFlow.ofType(VoucherResult.ServerErrorResult.class)
                        .map(VoucherResult.ServerErrorResult::name).share();

        Observable<Object> activationStarts =
                activationFlow.ofType(VoucherResult.ActivationStartedResult.class)
                        .map(result -> new Object()).share();

        // A server error with text is shown as that text. The empty case below becomes an
        // UNKNOWN_SERVER_ERROR no-retry error.
        Observable<String> serverMessages = serverErrors.filter(s -> !TextUtils.isEmpty(s));

        // A server error without a message is reported as an unknown server error
        Observable<Object> serverErrorsWithoutMessage = serverErrors.filter(s -> TextUtils.isEmpty(s)).map(s -> new Object());

        Observable<ErrorType> inputErrors = Observable.merge(
                activationFlow.ofType(VoucherResult.InvalidCodeResult.class)
                        .map(result -> ErrorType.INPUT_INVALID),
                serverErrorsWithoutMessage.map(o -> ErrorType.UNKNOWN_SERVER_ERROR)
        );


        // Nested merges combine six sources, and events interleave in emission order.
        Observable<VoucherError> domainEvents = Observable.merge(
                Observable.merge(
                        activationStarts.map(o -> new VoucherError.ActivationStarted()),
                        voucherLoadedResults.map(voucher -> VoucherEvents.VoucherActivated.newBuilder().setVoucher(voucher).build()),
                        uiEvents.ofType(ErrorSnackbar.DialogConfirm.class).map(o -> new VoucherError.DialogConfirmed())
                ),
                Observable.merge(
                        loginNeededEvents.map(action -> VoucherEvents.ShowSnackbarWithRetry.newBuilder().setErrorType(action).build()),
                        serverMessages.map(message -> VoucherEvents.ServerErrorWithMessage.newBuilder().setMessage(message).build()),
                        inputErrors.map(errorType -> VoucherEvents.ShowSnackbarNoRetry.newBuilder().setErrorType(errorType).build())
                ));

        // Initial state: not loading, not done, with no voucher and no errors. scan emits it
        // before any event.
        VoucherState seed = VoucherUiModel.newBuilder().setDone(false).setLoading(false).build();

        // replay(1).autoConnect() starts the scan on the first subscriber, keeps it running
        // afterwards and hands each new subscriber the latest state. LATEST backpressure keeps
        // only the newest state when a consumer falls behind.
        Flowable<VoucherState> modelFlow = domainEvents
                .scan(seed, (model, event) -> {
                    timber.log.Timber.d("viewModelUiEvents Scan %s", event.toString());

                    // Each recognized event except DialogConfirmed builds a fresh state rather
                    // than editing the previous one. As a result, at most one of the activated
                    // voucher and the three error fields is set at a time, and older errors are
                    // cleared.
                    if (event instanceof VoucherError.ActivationStarted) {
                        return VoucherUiModel.newBuilder().setLoading(true).setDone(false).setActivatedVoucher(null)
                                .setServerErrorWithMessage(null).setNetworkError(null).setNoRetryError(null).build();
                    }

                    if (event instanceof VoucherError.DialogConfirmed) {
                        // This is the only transition that keeps the previous state; it sets done,
                        // which makes the activity navigate to the main screen.
                        return VoucherUiModel.from(model).withDone(true);
                    }

                    if (event instanceof VoucherError.ActivatedVoucherEvent) {
                        return VoucherUiModel.newBuilder().setLoading(false).setDone(false)
                                .setActivatedVoucher(((VoucherError.ActivatedVoucherEvent) event).getVoucher()).setServerErrorWithMessage(null)
                                .setNetworkError(null).setNoRetryError(null).build();
                    }

                    if (event instanceof VoucherError.RetryErrorKind) {
                        return VoucherUiModel.newBuilder().setLoading(false).setDone(false)
                                .setActivatedVoucher(null).setServerErrorWithMessage(null)
                                .setNetworkError(((VoucherError.RetryErrorKind) event).getErrorType())
                                .setNoRetryError(null).build();
                    }

                    if (event instanceof VoucherError.MessageErrorKind) {
                        return VoucherUiModel.newBuilder().setLoading(false).setDone(false)
                                .setActivatedVoucher(null)
                                .setServerErrorWithMessage(((VoucherError.MessageErrorKind) event).getMessage())
                                .setNetworkError(null).setNoRetryError(null).build();
                    }

                    if (event instanceof VoucherError.NoRetryErrorKind) {
                        return VoucherUiModel.newBuilder()
                                .setLoading(false).setDone(false)
                                .setActivatedVoucher(null).setServerErrorWithMessage(null)
                                .setNetworkError(null)
                                .setNoRetryError(((VoucherError.NoRetryErrorKind) event).getErrorType())
                                .build();
                    }

                    // Events of any other type leave the state unchanged.
                    return model;
                }).replay(1).autoConnect().toFlowable(io.reactivex.BackpressureStrategy.LATEST);

        // LiveDataReactiveStreams subscribes while the LiveData has active observers; because of
        // the replay, resubscribing yields the latest state rather than the seed.
        return LiveDataReactiveStreams.fromPublisher(modelFlow);
    }


    void postUiEvent(ErrorSnackbar event) {
        timber.log.Timber.d("postUiEvent %s", event.toString());
        uiEvents.onNext(event);
    }

    LiveData<VoucherState> getState() {
        // Lazy creation means buildUiState runs once, and later calls return the same LiveData and
        // stream.
        if (voucherState == null) {
            this.voucherState = buildUiState();
        }

        return voucherState;
    }

}
