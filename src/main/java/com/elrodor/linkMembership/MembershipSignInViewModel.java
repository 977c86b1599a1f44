/*
 * Turns posted UI events into a stream of immutable sign-in UI models exposed as LiveData. Email
 * and password inputs combine into credentials, which are emitted on sign-in clicks and login
 * retries. Once a provider is selected, each emission runs LoginFlow. Results are split by type
 * into success, error and start streams, mapped to snackbar events and folded by scan into the
 * current model. On success the credentials are saved per space in SessionPrefs before the
 * logged-in event.
 */
package com.elrodor.linkMembership;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.api.OneCoRepository;
import com.elrodor.linkMembership.error.Credentials;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.LoginCredentials;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.linkMembership.error.MembershipResult;
import com.elrodor.linkMembership.error.MembershipSignInUiModel;
import com.elrodor.linkMembership.error.ServerErrorWithMessage;
import com.elrodor.linkMembership.error.ShowSnackbarNoRetry;
import com.elrodor.linkMembership.error.ShowSnackbarWithRetry;
import com.elrodor.linkMembership.error.SignInEvent;
import com.elrodor.linkMembership.error.SignInUiModel;
import com.elrodor.linkMembership.error.SnackbarEvent;
import com.elrodor.models.MembershipLink;
import com.elrodor.prefs.SessionPrefs;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import java.util.List;

public class MembershipSignInViewModel extends ViewModel {

    /**
     * Keeps no history, so events posted while the pipeline has no subscriber (for example before
     * the LiveData's first active observer) are lost.
     */
    private PublishSubject<SignInEvent> uiEvents;
    /**
     * Built once, on the first getUiState call, so every observer shares one pipeline and one
     * folded state.
     */
    private LiveData<SignInUiModel> uiState;

    private LiveData<SignInUiModel> buildUiState() {
        OneCoRepository api = OneCoRepository.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();

        LoginFlow loginFlow = new LoginFlow();

        // combineLatest seeds both inputs with "", so a click before typing still emits
        // credentials, which LoginFlow then reports as invalid input. switchMap re-arms the click
        // listener on every input change, so each SignInClicked or SignInStarted carries the
        // newest email and password. share gives the two uses below one upstream subscription.
        Observable<? extends Credentials> loginClick = Observable.combineLatest(
                uiEvents.ofType(SignInEvent.EmailInputBase.class).map(SignInEvent.EmailInputBase::getInput).startWith(""),
                uiEvents.ofType(SignInEvent.PasswordInputBase.class).map(SignInEvent.PasswordInputBase::getInput).startWith(""),
                (email, password) -> LoginCredentials.builder()
                        .setEmail(email)
                        .setPassword(password)
                        .build()
        )
                .switchMap(
                        loginCredentials -> Observable.merge(
                                uiEvents.ofType(SignInEvent.SignInClicked.class),
                                uiEvents.ofType(SignInEvent.SignInStarted.class)
                        )
                                .map(uiEvent -> loginCredentials)
                )
                .doOnNext(credentials -> timber.log.Timber.d("loginClick %s", credentials.getEmail()))

                .share();

        // Retry path: after a click, each error-snackbar event of type LOGIN re-emits the
        // credentials of that last click, not any text typed since.
        Observable<Credentials> credentialsToLogin = Observable.<Credentials>merge(
                loginClick,
                loginClick.switchMap(
                        loginCredentials -> uiEvents.ofType(SignInEvent.ErrorSnackbarBase.class)
                                .filter(event -> event.getErrorType() == MembershipAction.LOGIN)
                                .map(errorSnackbar -> loginCredentials)
                )

        ).share();

        // No login runs until a provider is selected. A new selection switches all later logins to
        // it and drops the old provider's inner subscriptions. flatMap runs one LoginFlow per
        // credentials emission, so overlapping attempts proceed side by side. The current Firebase
        // user must be non-null when a login fires, because its uid is read directly.
        Observable<MembershipResult> loginResults =
                uiEvents.ofType(SignInEvent.ProviderSelectedBase.class).map(SignInEvent.ProviderSelectedBase::getProvider)
                        .switchMap(
                                membershipProvider -> credentialsToLogin
                                        .doOnNext(loginCredentials -> timber.log.Timber.d("loginCredentials %s", loginCredentials.getEmail()))
                                        .flatMap(loginCredentials -> loginFlow.login(api, membershipProvider, auth.getCurrentUser().getUid(), loginCredentials))
                        )
                        .doOnNext(result -> timber.log.Timber.d("LOGIN FLOW %s", result.toString()))
                        .share();

        Observable<List<MembershipLink>> loginResultsSuccess = loginResults.ofType(MembershipResult.LoadSuccessResult.class)
                .map(MembershipResult.LoadSuccessResult::getMembershipLinks)
                .share();

        // Every network error becomes the LOGIN action, which is later passed as the retry
        // snackbar's error type.
        Observable<MembershipAction> loginResultsNetworkError = loginResults.ofType(MembershipResult.NetworkErrorResult.class)
                .map(networkErrorResult -> MembershipAction.LOGIN)
                .share();

        // Server messages may be null or empty; they are split below by whether there is text to
        // show.
        Observable<String> loginResultsError = loginResults.ofType(MembershipResult.ServerErrorResult.class)
                .map(MembershipResult.ServerErrorResult::name)
                .share();

        Observable<Object> loginResultsStarted = loginResults.ofType(MembershipResult.LoginStartedResult.class)
                .map(startedResult -> new Object())
                .share();

        // Pairs each success's links with the latest credentials to log in, saves them and marks
        // provider data stored, all before LoggedIn reaches the reducer.
        Observable<Object> loginSuccess = loginResultsSuccess.withLatestFrom(credentialsToLogin, (links, credentials) -> Pair.create(credentials, links))
                .doOnNext(pair -> {
                    Credentials loginCredentials = pair.first;
                    // Saves the same email and password under each linked space id; an empty list
                    // saves nothing.
                    SessionPrefs.getInstance().saveSpaceCredentials(pair.second, loginCredentials.getEmail(), loginCredentials.getPassword());
                    SessionPrefs.getInstance().markCobotDataStored();
                })
                .map(pair -> new Object());


        // TextUtils.isEmpty counts null as empty, so a null message takes the without-message path
        // to UNKNOWN_SERVER_ERROR.
        Observable<String> loginResultsErrorWithMessage = loginResultsError.filter(message -> !TextUtils.isEmpty(message));
        Observable<Object> loginResultsErrorWithoutMessage = loginResultsError.filter(message -> TextUtils.isEmpty(message))
                .map(message -> new Object());

        // Invalid input from LoginFlow covers both bad format and unauthorized responses, and both
        // end as INPUT_INVALID.
        Observable<ErrorType> errorTypes = Observable.merge(
                loginResults.ofType(MembershipResult.InvalidInputResult.class).map(membershipResult -> ErrorType.INPUT_INVALID),
                loginResultsErrorWithoutMessage.map(empty -> ErrorType.UNKNOWN_SERVER_ERROR)
        );

        Observable<SnackbarEvent> viewModelUiEvents = Observable.merge(

                // Provider selection, login start and login success
                Observable.merge(
                        uiEvents.ofType(SignInEvent.ProviderSelectedBase.class).map(providerSelected -> new SnackbarEvent.ProviderSelected()),
                        loginResultsStarted.map(started -> new SnackbarEvent.LoginStarted()),
                        loginSuccess.map(o -> new SnackbarEvent.LoggedIn())
                ),

                // Errors
                Observable.merge(
                        loginResultsNetworkError.map(action -> ShowSnackbarWithRetry.builder().setErrorType(action).build()),
                        loginResultsErrorWithMessage.map(errorWithMessage ->
                                ServerErrorWithMessage.builder()
                                        .setMessage(errorWithMessage)
                                        .build()
                        ),
                        errorTypes.map(errorType ->
                                ShowSnackbarNoRetry.builder()
                                        .setErrorType(errorType)
                                        .build())
                )
        );

        // scan starts from a model that is not logged in, not loading and cannot submit, and emits
        // it first. replay(1).autoConnect() connects on the first subscriber and replays the
        // latest model to later ones. So LiveData becoming active again resumes the current state
        // rather than restarting the fold. LATEST keeps only the newest model if delivery falls
        // behind.
        return LiveDataReactiveStreams.fromPublisher(viewModelUiEvents.<SignInUiModel>scan(

                MembershipSignInUiModel.builder()
                        .setLoggedIn(false)
                        .setLoading(false)
                        .setSubmitEnabled(false)
                        .build(),
                (uiModel, event) -> {

                    timber.log.Timber.d("viewModelUiEvents Scan %s", event.toString());

                    // Selecting a provider only enables submit; any error already shown stays.
                    if (event instanceof SnackbarEvent.ProviderSelected) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withSubmitEnabled(true);
                    } else if (event instanceof SnackbarEvent.LoginStarted) {
                        // A new attempt shows loading, blocks resubmission and clears every error
                        // left from the previous attempt.
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(true)
                                .withSubmitEnabled(false)
                                .withLoggedIn(false)
                                .withServerErrorWithMessage((String) null)
                                .withNetworkError((MembershipAction) null)
                                .withNoRetryError((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.LoggedIn) {
                        // Leaves loading as LoginStarted set it.
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoggedIn(true);
                    } else if (event instanceof SnackbarEvent.SnackbarWithRetry) {
                        // Each error branch stops loading, re-enables submit and keeps exactly one
                        // error field set, clearing the other two.
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withSubmitEnabled(true)
                                .withLoggedIn(false)
                                .withServerErrorWithMessage((String) null)
                                .withNetworkError(((SnackbarEvent.SnackbarWithRetry) event).getErrorType())
                                .withNoRetryError((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.ServerErrorMessage) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withSubmitEnabled(true)
                                .withLoggedIn(false)
                                .withServerErrorWithMessage(((SnackbarEvent.ServerErrorMessage) event).getMessage())
                                .withNetworkError((MembershipAction) null)
                                .withNoRetryError((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.SnackbarNoRetry) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withSubmitEnabled(true)
                                .withLoggedIn(false)
                                .withServerErrorWithMessage((String) null)
                                .withNetworkError((MembershipAction) null)
                                .withNoRetryError(((SnackbarEvent.SnackbarNoRetry) event).getErrorType());
                    }

                    // Any other event leaves the model unchanged.
                    return uiModel;

                }
        )
                .replay(1).autoConnect().toFlowable(BackpressureStrategy.LATEST)
        );
    }


    public MembershipSignInViewModel() {
        this.uiEvents = PublishSubject.create();
    }

    /**
     * Delivers the event synchronously to the subject's current subscribers; with none, it is
     * discarded.
     */
    public void postUiEvent(SignInEvent event) {
        timber.log.Timber.d("postUiEvent %s", event.getClass().getSimpleName());
        uiEvents.onNext(event);
    }

    public LiveData<SignInUiModel> getUiState() {
        if (uiState == null) {
            uiState = buildUiState();
        }

        return uiState;
    }
}
