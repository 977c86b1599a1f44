/*
 * View layer for the voucher screen: it inflates the data-bound layout, exposes observable fields
 * that the layout binds to, and turns user input into Rx streams that the activity forwards to the
 * view model. The activity calls attach first. It then drives visibility, snackbars, input tint,
 * the keyboard and the voucher dialog through the package-private methods. One snackbar reference
 * is kept, so a later state without errors can dismiss whatever message is showing.
 */
package com.elrodor.voucher;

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
import com.elrodor.databinding.ActivityVoucherBinding;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;
import com.elrodor.util.UiUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class VoucherScreen {

    /**
     * These fields are bound from the layout. setLoading keeps progressView and contentView
     * opposite and disables input while loading.
     */
    public ObservableInt progressView;
    public ObservableInt contentView;
    public ObservableBoolean inputController;
    public ObservableField<String> textInput;

    private ActivityVoucherBinding binding;
    private AppCompatActivity activity;

    /**
     * Subjects turn callbacks into hot streams; events emitted before the activity subscribes are
     * lost.
     */
    private PublishSubject<MembershipAction> retrySubject = PublishSubject.create();
    private PublishSubject<Object> editorActionSubject = PublishSubject.create();
    private PublishSubject<Object> continueSubject = PublishSubject.create();
    private PublishSubject<String> textSubject = PublishSubject.create();
    private PublishSubject<Object> dialogResultSubject = PublishSubject.create();

    private Snackbar snackbar;

    public VoucherScreen() {
        progressView = new ObservableInt();
        contentView = new ObservableInt();
        inputController = new ObservableBoolean();
        textInput = new ObservableField<>();
    }

    /**
     * Public because the layout receives this object through setViewModel.
     */
    public void onContinueClicked() {
        continueSubject.onNext(new Object());
    }

    private void bindEditorActions() {
        binding.codeInput.setOnEditorActionListener((textView, actionId, event) -> {
            boolean handled = false;
            // Only the send action is consumed; returning false for other actions lets the text
            // field apply its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {

                editorActionSubject.onNext(new Object());
                handled = true;
            }
            return handled;
        });
    }

    /**
     * Must run before any other method that touches binding or activity, because both are null
     * until this point.
     */
    void attach(AppCompatActivity activity) {
        this.activity = activity;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_voucher);
        binding.setViewModel(this);
        bindEditorActions();
        // Every change to textInput pushes the full current text, so the model always sees the
        // latest code.
        textInput.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable observable, int i) {
                textSubject.onNext(textInput.get());
            }
        });
    }

    void showVoucherDialog(Voucher v) {
        // A dialog that was restored with a recreated activity is listened to instead of shown again.
        VoucherDialogFragment restored = (VoucherDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("voucher");
        VoucherDialogFragment dialog = restored != null ? restored : VoucherDialogFragment.newInstance(v);
        // The confirmation is forwarded into dialogResultSubject whether the dialog is new or
        // restored.
        dialog.onConfirmed().toObservable().subscribeWith(dialogResultSubject);
        if (restored == null) {
            dialog.show(activity.getSupportFragmentManager(), "voucher");
        }
    }

    void showMessage(String error) {
        // LENGTH_INDEFINITE keeps the message visible until dismissMessage runs; a newer snackbar
        // replaces the stored reference.
        snackbar = Snackbar
                .make(binding.getRoot(), error, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    void showNetworkError(String error, MembershipAction action) {
        snackbar = Snackbar
                .make(binding.getRoot(), error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_network_retry_action, view -> retrySubject.onNext(action));
        // The retry action re-emits the same MembershipAction, so the model can tell which
        // operation to repeat.
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.red));
        snackbar.show();
    }

    void setLoading(boolean isLoading) {
        progressView.set(isLoading ? View.VISIBLE : View.GONE);
        contentView.set(isLoading ? View.GONE : View.VISIBLE);
        inputController.set(!isLoading);
    }

    void dismissMessage() {
        // Guards the case where no message was ever shown or it is already gone.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    void setInputError(boolean isError) {
        if (isError) {
            // SRC_ATOP tints the field's background red while keeping its shape; clearColorFilter
            // restores the default look.
            binding.codeInput.getBackground().setColorFilter(activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.codeInput.getBackground().clearColorFilter();
        }
    }


    void hideKeyboard() {
        UiUtils.hideKeyboard(activity, binding.getRoot());
    }

    Observable<Object> getContinueEvents() {
        return continueSubject;
    }

    Observable<Object> getEditorActionEvents() {
        return editorActionSubject;
    }

    public Observable<Object> getDialogEvents() {
        return dialogResultSubject;
    }

    Observable<String> getTextEvents() {
        return textSubject;
    }

    Observable<MembershipAction> getRetryEvents() {
        return retrySubject;
    }
}
