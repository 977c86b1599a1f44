package com.elrodor.voucher;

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
import com.elrodor.databinding.ActivityVoucherBinding;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;
import com.elrodor.util.UiUtils;

import io.a.k.b_2;
import io.a.l;

/**
 * Binds the voucher layout and exposes user actions as streams; the activity drives it with state
 * calls.
 */
public class VoucherScreen {

    public j progressView;
    public j contentView;
    public h inputController;
    public i<String> textInput;

    private ActivityVoucherBinding binding;
    private AppCompatActivity activity;

    private b_2<MembershipAction> retrySubject = b_2.a();
    private b_2<Object> editorActionSubject = b_2.a();
    private b_2<Object> continueSubject = b_2.a();
    private b_2<String> textSubject = b_2.a();
    private b_2<Object> dialogResultSubject = b_2.a();

    private Snackbar snackbar;

    public VoucherScreen() {
        progressView = new j();
        contentView = new j();
        inputController = new h();
        textInput = new i<>();
    }

    public void onContinueClicked() {
        continueSubject.onNext(new Object());
    }

    private void bindEditorActions() {
        binding.codeInput.setOnEditorActionListener((textView, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {

                editorActionSubject.onNext(new Object());
                handled = true;
            }
            return handled;
        });
    }

    /**
     * Must run before any other method; binding and activity are null until then.
     */
    void attach(AppCompatActivity activity) {
        this.activity = activity;
        binding = e.a(activity, R.layout.activity_voucher);
        binding.setViewModel(this);
        bindEditorActions();
        // Each text change is pushed as the full current input, not a delta.
        textInput.a(new g.a_2() {
            @Override
            public void a(g observable, int i) {
                textSubject.onNext(textInput.b());
            }
        });
    }

    void showVoucherDialog(Voucher v) {
        VoucherDialogFragment dialog = VoucherDialogFragment.newInstance(v);
        // Forwards the single confirmation into a long-lived subject; the subject completes when
        // the confirmation stream does, which ends getDialogEvents.
        dialog.onConfirmed().b().subscribeWith(dialogResultSubject);
        dialog.show(activity.getSupportFragmentManager(), "voucher");
    }

    /**
     * Indefinite length: the message stays until dismissMessage or a newer snackbar replaces it.
     */
    void showMessage(String error) {
        snackbar = Snackbar
                .make(binding.e(), error, Snackbar.LENGTH_INDEFINITE);
        snackbar.b();
    }

    void showNetworkError(String error, MembershipAction action) {
        snackbar = Snackbar
                .make(binding.e(), error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_network_retry_action, view -> retrySubject.onNext(action));
        snackbar.e(activity.getResources().getColor(R.color.red));
        snackbar.b();
    }

    /**
     * Hides the content and disables input while loading so no second code can be submitted.
     */
    void setLoading(boolean isLoading) {
        progressView.b(isLoading ? View.VISIBLE : View.GONE);
        contentView.b(isLoading ? View.GONE : View.VISIBLE);
        inputController.a(!isLoading);
    }

    void dismissMessage() {
        // Only the latest snackbar is tracked; earlier ones are left to be replaced.
        if (snackbar != null && snackbar.d()) {
            snackbar.c();
        }
    }

    void setInputError(boolean isError) {
        if (isError) {
            binding.codeInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.codeInput.getBackground().clearColorFilter();
        }
    }


    void hideKeyboard() {
        UiUtils.hideKeyboard(activity, binding.e());
    }

    l<Object> getContinueEvents() {
        return continueSubject;
    }

    l<Object> getEditorActionEvents() {
        return editorActionSubject;
    }

    public l<Object> getDialogEvents() {
        return dialogResultSubject;
    }

    l<String> getTextEvents() {
        return textSubject;
    }

    l<MembershipAction> getRetryEvents() {
        return retrySubject;
    }
}
