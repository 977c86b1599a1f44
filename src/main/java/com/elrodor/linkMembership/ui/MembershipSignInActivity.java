package com.elrodor.linkMembership.ui;

import android.arch.lifecycle.c_2;
import android.arch.lifecycle.h;
import android.arch.lifecycle.i;
import android.arch.lifecycle.k;
import android.arch.lifecycle.s;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.b.a.b.b_2;
import com.elrodor.R;
import com.elrodor.linkMembership.MembershipSignInViewModel;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.ImmutableSignInEvent;
import com.elrodor.linkMembership.error.SignInEvent;
import com.elrodor.linkMembership.error.SignInUiModel;
import com.elrodor.main.MainActivity;

import io.a.b.a_2;
import io.a.f_2;
import io.a.l;

/**
 * Hosts its own lifecycle registry so the view model's live data can be turned into an Rx stream
 * tied to this activity.
 */
public class MembershipSignInActivity extends AppCompatActivity implements i {

    private MembershipSignInUi signInUi;
    private h lifecycleRegistry = new h(this);
    private a_2 disposables = new a_2();

    @Override public h a() {
        return lifecycleRegistry;
    }

    @Override public c_2 b() {
        return a();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInUi = new MembershipSignInUi();
        signInUi.bind(this);

        MembershipSignInViewModel model = s.a(this).a(MembershipSignInViewModel.class);
        // One shared connection to the UI state feeds every subscriber below; it is published and
        // only connected at the end of onCreate, so no early emission is missed by a late
        // subscriber.
        io.a.g.a_2<SignInUiModel> connectableState = f_2.a(k.a(this, model.getUiState()))
                .h()
                .publish();

        // Each projection goes through distinctUntilChanged, so a repeated state with the same
        // field does not re-show a snackbar or redo the view change.
        disposables.a(connectableState.map(uiModel -> uiModel.getSubmitEnabled())
                .distinctUntilChanged()
                .subscribe(value -> signInUi.setLoading(value)), connectableState.map(uiModel -> uiModel.getLoading())
                .distinctUntilChanged()
                .subscribe(value -> signInUi.setFormVisible(value)), l.merge(
                connectableState.map(uiModel -> uiModel.getLoading()).distinctUntilChanged(),
                connectableState.map(uiModel -> uiModel.getNoRetryError() != null).distinctUntilChanged())
                .filter(value -> value)
                .subscribe(value -> signInUi.requestCredentialSave()), connectableState.map(uiModel -> b_2.c(uiModel.getNetworkError()))
                .distinctUntilChanged()
                .filter(optional -> optional.b())
                .map(optional -> optional.c())
                .subscribe(action -> signInUi.showRetrySnackbar(getString(R.string.snack_network_retry), action)), connectableState.map(uiModel -> b_2.c(uiModel.getServerErrorWithMessage()))
                .distinctUntilChanged()
                .filter(optional -> optional.b())
                .map(optional -> optional.c())
                .subscribe(message -> signInUi.showMessage(message)), connectableState.map(uiModel -> b_2.c(uiModel.getNoRetryError()))
                .distinctUntilChanged()
                .filter(optional -> optional.b())
                .map(optional -> optional.c())
                .map(errorType -> getString(errorType == ErrorType.INPUT_INVALID
                        ? R.string.login_msg_wrong_input
                        : R.string.snack_server_error_unknown))
                .subscribe(message -> signInUi.showMessage(message)), connectableState.map(uiModel -> b_2.c(uiModel.getNoRetryError()))
                .distinctUntilChanged()
                .filter(optional -> optional.b())
                .map(optional -> optional.c())
                .filter(errorType -> errorType == ErrorType.INPUT_INVALID)
                .subscribe(errorType -> signInUi.setInputError(true)), connectableState.map(uiModel -> uiModel.getNetworkError() == null
                && uiModel.getNoRetryError() == null
                && uiModel.getServerErrorWithMessage() == null).distinctUntilChanged().filter(value -> value).subscribe(value -> { signInUi.dismissSnackbar();signInUi.setInputError(false); }),
        connectableState.map(uiModel -> uiModel.getLoggedIn())
                    .distinctUntilChanged()
                    .filter(value -> value)
                    .subscribe(value -> goToMain()));

        // Every user interaction is mapped to a sign-in event and posted to the view model, which
        // owns the resulting state.
        disposables.a(
                l.merge(
                        signInUi.getMembershipTypes().map(provider -> ImmutableSignInEvent.ProviderSelected.builder().provider(provider).build()),
                        l.merge(
                                signInUi.getEmailChanges().map(email -> ImmutableSignInEvent.EmailInput.builder().email(email).build()),
                                signInUi.getPasswordChanges().map(password -> ImmutableSignInEvent.PasswordInput.builder().password(password).build())
                        ),
                        l.<SignInEvent>merge(
                                signInUi.getSignInRequests().map(ignored -> new SignInEvent.SignInCleared()),
                                signInUi.getEditorActions().map(ignored -> new SignInEvent.SignInStarted())
                        ),
                        signInUi.getRetryClicks().map(retry -> ImmutableSignInEvent.ErrorSnackbarRetryClick.builder().action(retry).build())
                ).subscribe(event -> model.postUiEvent(event)));

        // Connect last, after all subscribers are attached.
        connectableState.a();
    }

    @Override protected void onDestroy() {
        // Disposes every subscription from onCreate so no callback touches the views after the
        // activity is gone.
        disposables.dispose();
        super.onDestroy();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
