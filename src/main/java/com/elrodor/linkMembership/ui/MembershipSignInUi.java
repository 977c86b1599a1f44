/*
 * Owns the sign-in views through data binding and shows user input as Rx streams. Text edits
 * arrive through ObservableField callbacks, and the provider radio group, notifySignIn, the
 * keyboard send action and the snackbar retry button each push into their own PublishSubject. The
 * activity subscribes to those subjects through the Observable getters and drives the views back
 * through setLoading, setProgressVisible, showMessage and the other package methods. bind must run
 * first, because every other method uses the activity and binding it stores.
 */
package com.elrodor.linkMembership.ui;

import android.databinding.DataBindingUtil;
import android.databinding.Observable.OnPropertyChangedCallback;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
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

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class MembershipSignInUi {

    private AppCompatActivity activity;
    private MembershipSignInBinding binding;
    /**
     * Holds the most recently shown snackbar so dismissSnackbar can close it. Each showMessage or
     * showRetrySnackbar call replaces it.
     */
    private Snackbar snackbar;

    /**
     * PublishSubjects do not replay, so an emission reaches only subscribers present at that
     * moment.
     */
    private PublishSubject<MembershipAction> retrySubject = PublishSubject.create();
    private PublishSubject<Object> editorActionSubject = PublishSubject.create();
    private PublishSubject<Object> signInSubject = PublishSubject.create();
    private PublishSubject<String> emailSubject = PublishSubject.create();
    private PublishSubject<String> passwordSubject = PublishSubject.create();
    private PublishSubject<MembershipProvider> membershipSubject = PublishSubject.create();

    /**
     * Public so the layout can bind to it through setUi(this). The callbacks added in bind forward
     * every change to the matching subject.
     */
    public ObservableField<String> emailText = new ObservableField<>();
    public ObservableField<String> passwordText = new ObservableField<>();
    /**
     * These hold View visibility constants, and setProgressVisible always sets the two to opposite
     * values.
     */
    public ObservableInt progressVisibility = new ObservableInt();
    public ObservableInt formVisibility = new ObservableInt();
    public ObservableBoolean loadingState = new ObservableBoolean();

    /**
     * Emits a fresh object into the stream returned by getSignInRequests.
     */
    public void notifySignIn() {
        signInSubject.onNext(new Object());
    }

    void bind(AppCompatActivity activity) {
        this.activity = activity;
        // Inflates the layout as the activity content, and setUi gives the layout access to this
        // object's public fields and methods.
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_membership_sign_in);
        binding.setUi(this);

        listenEditorActions();

        emailText.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                // Reads the field's current value through get() and does not use sender, then
                // forwards it to the email stream.
                emailSubject.onNext(MembershipSignInUi.this.emailText.get());
            }
        });
        passwordText.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                passwordSubject.onNext(MembershipSignInUi.this.passwordText.get());
            }
        });

        // The radio id compared here selects the first provider, and any other id, including -1
        // when the selection is cleared, selects the second.
        binding.providerGroup.setOnCheckedChangeListener((group, checkedId) -> membershipSubject.onNext(checkedId == R.id.cobot
                ? MembershipProvider.COBOT
                : MembershipProvider.OFFICERND));
    }

    void showMessage(String message) {
        // LENGTH_INDEFINITE keeps the message up until dismissSnackbar runs, which the activity
        // calls once the state has no error.
        snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    void showRetrySnackbar(String message, MembershipAction action) {
        snackbar =
                Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_network_retry_action, v -> retrySubject.onNext(action))
                        .setActionTextColor(activity.getResources().getColor(R.color.red));
        snackbar.show();
    }

    void setLoading(boolean loading) {
        // A true value installs the send-action listener and a false value removes it, so the
        // keyboard send key then emits nothing. The bound loadingState is updated either way.
        if (loading) {
            listenEditorActions();
        } else {
            binding.passwordInput.setOnEditorActionListener(null);
        }
        loadingState.set(loading);
    }

    void listenEditorActions() {
        // The keyboard's send action submits the form
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only IME_ACTION_SEND is consumed. Any other action returns false and is left to the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                editorActionSubject.onNext(new Object());
                handled = true;
            }
            return handled;
        });
    }

    void setProgressVisible(boolean visible) {
        // A true value shows the progress indicator and hides the form, and a false value does the
        // reverse.
        progressVisibility.set(visible
                ? View.VISIBLE
                : View.GONE);
        formVisibility.set(!visible
                ? View.VISIBLE
                : View.GONE);
    }

    void dismissSnackbar() {
        // snackbar is null before the first message, and the isShown check skips one that is
        // already gone.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    void setInputError(boolean error) {
        if (error) {
            // SRC_ATOP tints both field backgrounds red together, so the error marks the pair
            // without saying which field is wrong.
            binding.emailInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            binding.passwordInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.emailInput.getBackground().clearColorFilter();
            binding.passwordInput.getBackground().clearColorFilter();
        }
    }

    void hideKeyboard() {
        UiUtils.hideKeyboard(activity, binding.getRoot());
    }

    /**
     * The subjects are returned typed as Observable, so callers subscribe through the read-only
     * type and do not emit.
     */
    public Observable<MembershipProvider> getMembershipTypes() {
        return membershipSubject;
    }

    Observable<Object> getSignInRequests() {
        return signInSubject;
    }

    Observable<Object> getEditorActions() {
        return editorActionSubject;
    }

    Observable<String> getEmailChanges() {
        return emailSubject;
    }

    Observable<String> getPasswordChanges() {
        return passwordSubject;
    }

    Observable<MembershipAction> getRetryClicks() {
        return retrySubject;
    }
}
