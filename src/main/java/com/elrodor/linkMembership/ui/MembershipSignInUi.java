package com.elrodor.linkMembership.ui;

import android.a.e;
import android.a.g;
import android.a.h;
import android.a.i;
import android.a.j;
import android.graphics.PorterDuff;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elrodor.R;
import com.elrodor.databinding.MembershipSignInBinding;
import com.elrodor.linkMembership.MembershipProvider;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.util.UiUtils;

import io.a.k.b_2;
import io.a.l;

/**
 * Wraps the data-bound sign-in layout and exposes user input as streams; bind must run before any
 * other method, since the rest use the binding and activity.
 */
public class MembershipSignInUi {

    private AppCompatActivity activity;
    private MembershipSignInBinding binding;
    private Snackbar snackbar;

    private b_2<MembershipAction> retrySubject = b_2.a();
    private b_2<Object> editorActionSubject = b_2.a();
    private b_2<Object> signInSubject = b_2.a();
    private b_2<String> emailSubject = b_2.a();
    private b_2<String> passwordSubject = b_2.a();
    private b_2<MembershipProvider> membershipSubject = b_2.a();

    public i<String> emailText = new i<>();
    public i<String> passwordText = new i<>();
    public j progressVisibility = new j();
    public j formVisibility = new j();
    public h loadingState = new h();

    public void notifySignIn() {
        signInSubject.onNext(new Object());
    }

    void bind(AppCompatActivity activity) {
        this.activity = activity;
        binding = e.a(activity, R.layout.activity_membership_sign_in);
        binding.setUi(this);

        listenEditorActions();

        // Each change to the bound text field is pushed as the full current value, not a delta.
        emailText.a(new g.a_2() {
            @Override public void a(g sender, int propertyId) {
                emailSubject.onNext(MembershipSignInUi.this.emailText.b());
            }
        });
        passwordText.a(new g.a_2() {
            @Override public void a(g sender, int propertyId) {
                passwordSubject.onNext(MembershipSignInUi.this.passwordText.b());
            }
        });

        // Any checked id other than the Cobot button maps to OfficeRnD.
        binding.providerGroup.setOnCheckedChangeListener((group, checkedId) -> membershipSubject.onNext(checkedId == R.id.cobot
                ? MembershipProvider.COBOT
                : MembershipProvider.OFFICERND));
    }

    void showMessage(String message) {
        // Indefinite snackbars stay until dismissSnackbar or a newer one replaces the held
        // reference.
        snackbar = Snackbar.a(binding.e(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.b();
    }

    void showRetrySnackbar(String message, MembershipAction action) {
        snackbar =
                Snackbar.a(binding.e(), message, Snackbar.LENGTH_INDEFINITE)
                        .a(R.string.snack_network_retry_action, v -> retrySubject.onNext(action))
                        .e(activity.getResources().getColor(R.color.red));
        snackbar.b();
    }

    void setLoading(boolean loading) {
        // The send key only submits while loading is true; otherwise the listener is removed so
        // repeated presses post nothing.
        if (loading) {
            listenEditorActions();
        } else {
            binding.passwordInput.setOnEditorActionListener(null);
        }
        loadingState.a(loading);
    }

    void listenEditorActions() {
        // The keyboard's send action submits the form
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                editorActionSubject.onNext(new Object());
                handled = true;
            }
            return handled;
        });
    }

    void setFormVisible(boolean visible) {
        // Visible shows the progress view and hides the form; the two are always set to opposite
        // states.
        progressVisibility.b(visible
                ? View.VISIBLE
                : View.GONE);
        formVisibility.b(!visible
                ? View.VISIBLE
                : View.GONE);
    }

    void dismissSnackbar() {
        // Guards against no snackbar ever shown and against one already hidden.
        if (snackbar != null && snackbar.d()) {
            snackbar.c();
        }
    }

    void setInputError(boolean error) {
        if (error) {
            binding.emailInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            binding.passwordInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.emailInput.getBackground().clearColorFilter();
            binding.passwordInput.getBackground().clearColorFilter();
        }
    }

    void requestCredentialSave() {
        UiUtils.hideKeyboard(activity, binding.e());
    }

    public l<MembershipProvider> getMembershipTypes() {
        return membershipSubject;
    }

    l<Object> getSignInRequests() {
        return signInSubject;
    }

    l<Object> getEditorActions() {
        return editorActionSubject;
    }

    l<String> getEmailChanges() {
        return emailSubject;
    }

    l<String> getPasswordChanges() {
        return passwordSubject;
    }

    l<MembershipAction> getRetryClicks() {
        return retrySubject;
    }
}
