/*
 * Builds the membership sign-in screen by joining a MembershipSignInUi to the activity-scoped
 * MembershipSignInViewModel. The model's LiveData UI state becomes one published stream, and
 * several subscriptions read from it, each driving one aspect of the views. Every user input
 * stream from the UI is turned into a SignInEvent and posted back to the model. The published
 * stream is connected only after all subscriptions exist, and every subscription is disposed in
 * onDestroy.
 */
package com.elrodor.linkMembership.ui;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.common.base.Optional;
import com.elrodor.R;
import com.elrodor.linkMembership.MembershipSignInViewModel;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.ImmutableSignInEvent;
import com.elrodor.linkMembership.error.SignInEvent;
import com.elrodor.linkMembership.error.SignInUiModel;
import com.elrodor.main.MainActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.Observable;

public class MembershipSignInActivity extends AppCompatActivity implements LifecycleRegistryOwner {

    /**
     * Created and bound in onCreate before any state subscription, because the subscriptions below
     * call into it.
     */
    private MembershipSignInUi signInUi;
    /**
     * Returned from getLifecycle, so LiveDataReactiveStreams.toPublisher(this, ...) observes the
     * model state under this registry's lifecycle.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Collects every subscription made in onCreate so that onDestroy can end them all together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInUi = new MembershipSignInUi();
        signInUi.bind(this);

        // ViewModelProviders.of(this) scopes the model to this activity.
        MembershipSignInViewModel model = ViewModelProviders.of(this).get(MembershipSignInViewModel.class);
        // publish() shares a single upstream subscription among all the chains below, and nothing
        // flows until connect() is called at the end of onCreate.
        io.reactivex.observables.ConnectableObservable<SignInUiModel> connectableState = Flowable.fromPublisher(LiveDataReactiveStreams.toPublisher(this, model.getUiState()))
                .toObservable()
                .publish();

        // Each chain reads one field of the shared state and applies distinctUntilChanged, so a
        // view call fires only when that field changes. The keyboard hides when loading turns true
        // or a no-retry error appears. A network error shows a retry snackbar that carries its
        // action. A server or no-retry error shows a message, and INPUT_INVALID picks the
        // wrong-input text and also tints the inputs red. A state with none of the three errors
        // dismisses the snackbar and clears the tint. loggedIn turning true opens the main screen.
        disposables.addAll(connectableState.map(uiModel -> uiModel.getSubmitEnabled())
                .distinctUntilChanged()
                .subscribe(value -> signInUi.setLoading(value)), connectableState.map(uiModel -> uiModel.getLoading())
                .distinctUntilChanged()
                .subscribe(value -> signInUi.setProgressVisible(value)), Observable.merge(
                connectableState.map(uiModel -> uiModel.getLoading()).distinctUntilChanged(),
                connectableState.map(uiModel -> uiModel.getNoRetryError() != null).distinctUntilChanged())
                .filter(value -> value)
                .subscribe(value -> signInUi.hideKeyboard()), connectableState.map(uiModel -> Optional.fromNullable(uiModel.getNetworkError()))
                .distinctUntilChanged()
                .filter(optional -> optional.isPresent())
                .map(optional -> optional.get())
                .subscribe(action -> signInUi.showRetrySnackbar(getString(R.string.snack_network_retry), action)), connectableState.map(uiModel -> Optional.fromNullable(uiModel.getServerErrorWithMessage()))
                .distinctUntilChanged()
                .filter(optional -> optional.isPresent())
                .map(optional -> optional.get())
                .subscribe(message -> signInUi.showMessage(message)), connectableState.map(uiModel -> Optional.fromNullable(uiModel.getNoRetryError()))
                .distinctUntilChanged()
                .filter(optional -> optional.isPresent())
                .map(optional -> optional.get())
                .map(errorType -> getString(errorType == ErrorType.INPUT_INVALID
                        ? R.string.login_msg_wrong_input
                        : R.string.snack_server_error_unknown))
                .subscribe(message -> signInUi.showMessage(message)), connectableState.map(uiModel -> Optional.fromNullable(uiModel.getNoRetryError()))
                .distinctUntilChanged()
                .filter(optional -> optional.isPresent())
                .map(optional -> optional.get())
                .filter(errorType -> errorType == ErrorType.INPUT_INVALID)
                .subscribe(errorType -> signInUi.setInputError(true)), connectableState.map(uiModel -> uiModel.getNetworkError() == null
                && uiModel.getNoRetryError() == null
                && uiModel.getServerErrorWithMessage() == null).distinctUntilChanged().filter(value -> value).subscribe(value -> { signInUi.dismissSnackbar();signInUi.setInputError(false); }),
        connectableState.map(uiModel -> uiModel.getLoggedIn())
                    .distinctUntilChanged()
                    .filter(value -> value)
                    .subscribe(value -> goToMain()));

        // Merges every UI input into SignInEvents for the model. The keyboard send action becomes
        // SignInStarted and the button becomes SignInClicked, and a retry click wraps the
        // MembershipAction that the snackbar was shown with.
        disposables.add(
                Observable.merge(
                        signInUi.getMembershipTypes().map(provider -> ImmutableSignInEvent.ProviderSelected.builder().setProvider(provider).build()),
                        Observable.merge(
                                signInUi.getEmailChanges().map(email -> ImmutableSignInEvent.EmailInput.builder().setInput(email).build()),
                                signInUi.getPasswordChanges().map(password -> ImmutableSignInEvent.PasswordInput.builder().setInput(password).build())
                        ),
                        Observable.<SignInEvent>merge(
                                signInUi.getSignInRequests().map(ignored -> new SignInEvent.SignInClicked()),
                                signInUi.getEditorActions().map(ignored -> new SignInEvent.SignInStarted())
                        ),
                        signInUi.getRetryClicks().map(retry -> ImmutableSignInEvent.ErrorSnackbarRetryClick.builder().setErrorType(retry).build())
                ).subscribe(event -> model.postUiEvent(event)));

        // Connects last, so every chain above is already subscribed. publish() does not replay, so
        // a chain added after connect would miss states that were already emitted.
        connectableState.connect();
    }

    @Override protected void onDestroy() {
        // Disposing before super.onDestroy stops state callbacks from reaching views that are
        // being torn down.
        disposables.dispose();
        super.onDestroy();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes the sign-in screen, so pressing back from the main screen does not
        // return here.
        finish();
    }
}
