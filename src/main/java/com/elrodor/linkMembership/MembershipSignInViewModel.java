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

import io.a.k.b_2;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import java.util.List;

public class MembershipSignInViewModel extends ViewModel {

    private b_2<SignInEvent> uiEvents;
    private LiveData<SignInUiModel> uiState;

    private LiveData<SignInUiModel> buildUiState() {
        OneCoRepository api = OneCoRepository.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();

        LoginFlow loginFlow = new LoginFlow();

        Observable<? extends Credentials> loginClick = Observable.combineLatest(
                uiEvents.ofType(SignInEvent.EmailInputBase.class).map(SignInEvent.EmailInputBase::getInput).startWith(""),
                uiEvents.ofType(SignInEvent.PasswordInputBase.class).map(SignInEvent.PasswordInputBase::getInput).startWith(""),
                (email, password) -> LoginCredentials.builder()
                        .email(email)
                        .password(password)
                        .build()
        )
                .switchMap(
                        loginCredentials -> Observable.merge(
                                uiEvents.ofType(SignInEvent.SignInCleared.class),
                                uiEvents.ofType(SignInEvent.SignInStarted.class)
                        )
                                .map(uiEvent -> loginCredentials)
                )
                .doOnNext(credentials -> d.a.a_2.a("loginClick %s", credentials.getEmail()))

                .share();

        Observable<Credentials> credentialsToLogin = Observable.merge(
                loginClick,
                loginClick.switchMap(
                        loginCredentials -> uiEvents.ofType(SignInEvent.ErrorSnackbarBase.class)
                                .filter(event -> event.getErrorType() == MembershipAction.LOGIN)
                                .map(errorSnackbar -> loginCredentials)
                )

        ).share();

        Observable<MembershipResult> loginResults =
                uiEvents.ofType(SignInEvent.ProviderSelectedBase.class).map(SignInEvent.ProviderSelectedBase::getProvider)
                        .switchMap(
                                membershipProvider -> credentialsToLogin
                                        .doOnNext(loginCredentials -> d.a.a_2.a("loginCredentials %s", loginCredentials.getEmail()))
                                        .flatMap(loginCredentials -> loginFlow.login(api, membershipProvider, auth.a().a(), loginCredentials))
                        )
                        .doOnNext(result -> d.a.a_2.a("LOGIN FLOW %s", result.toString()))
                        .share();

        Observable<List<MembershipLink>> loginResultsSuccess = loginResults.ofType(MembershipResult.LoadSuccessResult.class)
                .map(MembershipResult.LoadSuccessResult::getMembershipLinks)
                .share();

        Observable<MembershipAction> loginResultsLoading = loginResults.ofType(MembershipResult.LoadingResult.class)
                .map(loadingResult -> MembershipAction.LOGIN)
                .share();

        Observable<String> loginResultsError = loginResults.ofType(MembershipResult.ServerErrorResult.class)
                .map(MembershipResult.ServerErrorResult::getMessage)
                .share();

        Observable<Object> loginResultsIdle = loginResults.ofType(MembershipResult.IdleResult.class)
                .map(idleResult -> new Object())
                .share();

        Observable<Object> loginSuccess = Observable.combineLatest(credentialsToLogin, loginResultsSuccess, Pair::create)
                .doOnNext(pair -> {
                    Credentials loginCredentials = pair.first;
                    SessionPrefs.getInstance().saveSpaceCredentials(pair.second, loginCredentials.getEmail(), loginCredentials.getPassword());
                    SessionPrefs.getInstance().markCobotDataStored();
                })
                .map(pair -> new Object());


        Observable<String> loginResultsErrorWithMessage = loginResultsError.filter(message -> !TextUtils.isEmpty(message));
        Observable<Object> loginResultsEmptyResult = loginResultsError.filter(message -> TextUtils.isEmpty(message))
                .map(message -> new Object());

        Observable<ErrorType> errorTypes = Observable.merge(
                loginResults.ofType(MembershipResult.EmptyResult.class).map(membershipResult -> ErrorType.INPUT_INVALID),
                loginResultsEmptyResult.map(empty -> ErrorType.UNKNOWN_SERVER_ERROR)
        );

        Observable<SnackbarEvent> viewModelUiEvents = Observable.merge(

                // Provider selection, login start and login success
                Observable.merge(
                        uiEvents.ofType(SignInEvent.ProviderSelectedBase.class).map(providerSelected -> new SnackbarEvent.ErrorHidden()),
                        loginResultsIdle.map(idle -> new SnackbarEvent.ErrorCleared()),
                        loginSuccess.map(o -> new SnackbarEvent.ErrorDismissed())
                ),

                // Errors
                Observable.merge(
                        loginResultsLoading.map(loadingResult -> ShowSnackbarWithRetry.builder().errorType(loadingResult).build()),
                        loginResultsErrorWithMessage.map(errorWithMessage ->
                                ServerErrorWithMessage.builder()
                                        .message(errorWithMessage)
                                        .build()
                        ),
                        errorTypes.map(errorType ->
                                ShowSnackbarNoRetry.builder()
                                        .errorType(errorType)
                                        .build())
                )
        );

        return LiveDataReactiveStreams.fromPublisher(viewModelUiEvents.<SignInUiModel>scan(

                MembershipSignInUiModel.builder()
                        .success(false)
                        .loading(false)
                        .formVisible(false)
                        .build(),
                (uiModel, event) -> {

                    d.a.a_2.a("viewModelUiEvents Scan %s", event.toString());

                    if (event instanceof SnackbarEvent.ErrorHidden) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withFormVisible(true);
                    } else if (event instanceof SnackbarEvent.ErrorCleared) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(true)
                                .withFormVisible(false)
                                .withSuccess(false)
                                .withErrorMessage((String) null)
                                .withRetryAction((MembershipAction) null)
                                .withErrorType((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.ErrorDismissed) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withSuccess(true);
                    } else if (event instanceof SnackbarEvent.SnackbarWithRetry) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withFormVisible(true)
                                .withSuccess(false)
                                .withErrorMessage((String) null)
                                .withRetryAction(((SnackbarEvent.SnackbarWithRetry) event).getErrorType())
                                .withErrorType((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.ServerErrorMessage) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withFormVisible(true)
                                .withSuccess(false)
                                .withErrorMessage(((SnackbarEvent.ServerErrorMessage) event).getMessage())
                                .withRetryAction((MembershipAction) null)
                                .withErrorType((ErrorType) null);
                    } else if (event instanceof SnackbarEvent.SnackbarNoRetry) {
                        return MembershipSignInUiModel.copyOf(uiModel)
                                .withLoading(false)
                                .withFormVisible(true)
                                .withSuccess(false)
                                .withErrorMessage((String) null)
                                .withRetryAction((MembershipAction) null)
                                .withErrorType(((SnackbarEvent.SnackbarNoRetry) event).getErrorType());
                    }

                    return uiModel;

                }
        )
                .toFlowable(BackpressureStrategy.LATEST)
        );
    }


    public MembershipSignInViewModel() {
        this.uiEvents = b_2.a();
    }

    public void postUiEvent(SignInEvent event) {
        d.a.a_2.a("postUiEvent %s", event.getClass().getSimpleName());
        uiEvents.onNext(event);
    }

    public LiveData<SignInUiModel> getUiState() {
        if (uiState == null) {
            uiState = buildUiState();
        }

        return uiState;
    }
}
