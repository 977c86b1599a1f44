/*
 * Connects the membership sign-in layout to a MembershipSignInUi in both directions. setUi, or
 * setVariable with id 2, stores the UI and marks every view dirty. executeBindings then reads the
 * UI's five observable fields and registers each under local id 0 to 4, so that onFieldChange can
 * later raise just that field's dirty bit. It writes only the views whose bits are set. Edits in
 * the two inputs go back into the UI's text fields through the inverse listeners, and a button
 * click reaches the UI's notifySignIn through mCallback1.
 */
package com.elrodor.databinding;

import com.elrodor.R;

/**
 * Binds the membership sign-in screen (layout activity_membership_sign_in): the progress and form
 * visibility, the e-mail and password text (two-way), and the sign-in button's click and
 * clickable state. It tracks a separate dirty bit for each of the UI's five observable fields.
 */
public class MembershipSignInBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Adding another view found by id would need slot 7 and a mapBindings count of 8.
        sViewsWithIds.put(R.id.provider_group, 6);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.ProgressBar mboundView1;
    private final android.widget.LinearLayout mboundView2;
    public final android.widget.EditText emailInput;
    public final android.widget.EditText passwordInput;
    private final android.widget.Button mboundView5;
    public final android.widget.RadioGroup providerGroup;
    // variables
    private com.elrodor.linkMembership.ui.MembershipSignInUi mUi;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener emailInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Pushes the typed e-mail back into ui.emailText.
        @Override
        public void onChange() {
            // Reads the input's current text; if no UI is set, or its emailText is null, the edit
            // is dropped without error.
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailInput);
            com.elrodor.linkMembership.ui.MembershipSignInUi ui = mUi;
            android.databinding.ObservableField<String> uiEmailText = null;
            if ((ui) != (null)) {
                uiEmailText = ui.emailText;
                if ((uiEmailText) != (null)) {
                    // Setting the field notifies registration 3 and raises 0x8, so the next pass
                    // writes the same text back; TextViewBindingAdapter.setText skips an unchanged
                    // text, which ends the loop there.
                    uiEmailText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener passwordInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Pushes the typed password back into ui.passwordText.
        @Override
        public void onChange() {
            // Same path as the e-mail listener, through registration 4 and bit 0x10.
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            com.elrodor.linkMembership.ui.MembershipSignInUi ui = mUi;
            android.databinding.ObservableField<String> uiPasswordText = null;
            if ((ui) != (null)) {
                uiPasswordText = ui.passwordText;
                if ((uiPasswordText) != (null)) {
                    uiPasswordText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty bits: 0x1 progressVisibility, 0x2 formVisibility, 0x4 loadingState, 0x8 emailText,
    // 0x10 passwordText, 0x20 ui, 0x40 initial binding
    private long mDirtyFlags = -1L;

    /**
     * Six bound views are indexed 0 to 5 by their tags; the provider group is found by its id at 6.
     */
    public MembershipSignInBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 5 tells the base class how many observable registrations to hold, one for each local id
        // 0 to 4 used in executeBindings.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each tagged view's binding tag is cleared after mapping; providerGroup, found by its id,
        // keeps whatever tag it has.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.emailInput = (android.widget.EditText) bindings[3];
        this.emailInput.setTag(null);
        this.passwordInput = (android.widget.EditText) bindings[4];
        this.passwordInput.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.providerGroup = (android.widget.RadioGroup) bindings[6];
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last so every view field and mCallback1 are assigned before any binding pass can
        // read them.
        invalidateAll();
    }

    public static MembershipSignInBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root already bound has a null tag, set by the constructor, and fails this check.
        if (!"layout/activity_membership_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MembershipSignInBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId matches the first argument of updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0: {
                // Each cast matches the type registered under that id in executeBindings; a
                // mismatch would throw ClassCastException.
                return onChangeUiProgressVisibility((android.databinding.ObservableInt) object, fieldId);
            }
            case 1: {
                return onChangeUiFormVisibility((android.databinding.ObservableInt) object, fieldId);
            }
            case 2: {
                return onChangeUiLoadingState((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeUiEmailText((android.databinding.ObservableField<String>) object, fieldId);
            }
            case 4: {
                return onChangeUiPasswordText((android.databinding.ObservableField<String>) object, fieldId);
            }
        }
        // Ids above 4 are not registered here, so they report no change.
        return false;
    }
    /**
     * ObservableInt.set notifies with fieldId 0, meaning the whole value changed. That sets the
     * bit and returns true, which lets the base class schedule a rebind; any other fieldId is
     * ignored.
     */
    private boolean onChangeUiProgressVisibility(android.databinding.ObservableInt UiProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiFormVisibility(android.databinding.ObservableInt UiFormVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiLoadingState(android.databinding.ObservableBoolean UiLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * For example, typing in emailInput sets ui.emailText, which arrives here with fieldId 0 and
     * raises 0x8, so the next pass rewrites only emailInput.
     */
    private boolean onChangeUiEmailText(android.databinding.ObservableField<String> UiEmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiPasswordText(android.databinding.ObservableField<String> UiPasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and reset in one locked step, so a change that arrives after this sets its bit
            // again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize fields for thread safety
        com.elrodor.linkMembership.ui.MembershipSignInUi ui = mUi;
        android.databinding.ObservableInt uiProgressVisibility = null;
        android.databinding.ObservableInt uiFormVisibility = null;
        android.databinding.ObservableBoolean uiLoadingState = null;
        android.databinding.ObservableField<String> uiEmailText = null;
        android.databinding.ObservableField<String> uiPasswordText = null;
        // These defaults apply when ui or a field is null: visibility 0 (View.VISIBLE), a button
        // that is not clickable, and null text.
        int uiProgressVisibilityGet = 0;
        int uiFormVisibilityGet = 0;
        boolean uiLoadingStateGet = false;
        java.lang.String uiEmailTextGet = null;
        java.lang.String uiPasswordTextGet = null;

        // Each mask is the field's own bit plus ui (0x20) and initial (0x40).
        if ((dirtyFlags & 0x7fL) != 0) {

            // For example, after setUi the flags are 0x20, which matches 0x61, so
            // progressVisibility is re-read and re-registered although its own bit 0x1 is clear.
            if ((dirtyFlags & 0x61L) != 0) {
                if (ui != null) {
                    uiProgressVisibility = ui.progressVisibility;
                }
                // Registering null drops the listener on the previous UI's field, so once the UI
                // is replaced or cleared the old field can no longer mark this binding dirty.
                updateRegistration(0, uiProgressVisibility);
                if (uiProgressVisibility != null) {
                    uiProgressVisibilityGet = uiProgressVisibility.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (ui != null) {
                    uiFormVisibility = ui.formVisibility;
                }
                updateRegistration(1, uiFormVisibility);
                if (uiFormVisibility != null) {
                    uiFormVisibilityGet = uiFormVisibility.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (ui != null) {
                    uiLoadingState = ui.loadingState;
                }
                updateRegistration(2, uiLoadingState);
                if (uiLoadingState != null) {
                    uiLoadingStateGet = uiLoadingState.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (ui != null) {
                    uiEmailText = ui.emailText;
                }
                updateRegistration(3, uiEmailText);
                if (uiEmailText != null) {
                    uiEmailTextGet = uiEmailText.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (ui != null) {
                    uiPasswordText = ui.passwordText;
                }
                updateRegistration(4, uiPasswordText);
                if (uiPasswordText != null) {
                    uiPasswordTextGet = uiPasswordText.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {
            // The raw int goes to setVisibility, so the UI must hold View.VISIBLE, View.INVISIBLE
            // or View.GONE in this field.
            this.mboundView1.setVisibility(uiProgressVisibilityGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.mboundView2.setVisibility(uiFormVisibilityGet);
        }
        // setOnClick installs mCallback1 and sets the clickable state in one call; if ui or
        // loadingState is null, uiLoadingStateGet stays false.
        if ((dirtyFlags & 0x64L) != 0) {
            // The sign-in button is clickable only while ui.loadingState is true.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView5, mCallback1, uiLoadingStateGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // A null ui or emailText writes null text, which clears the input.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, uiEmailTextGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, uiPasswordTextGet);
        }
        // The text watchers are attached only on the initial pass.
        if ((dirtyFlags & 0x40L) != 0) {
            // Each watcher calls its inverse listener after every text change, so user edits flow
            // back to the UI; the before, on and after callbacks are left null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailInputandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordInputandroidTextAttrChanged);
        }
    }
    // callback impls
    // callback impl #1
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // mUi is read at click time, so the current UI receives the click. The source id is not
        // checked because mCallback1, with id 1, is the only click callback created.
        com.elrodor.linkMembership.ui.MembershipSignInUi ui = mUi;
        // A click while no UI is set does nothing.
        if ((ui) != (null)) {
            ui.notifySignIn();
        }
    }
    /**
     * Setting the UI raises bit 0x20, which falls inside every field mask, so every view is
     * rebound.
     */
    public void setUi(com.elrodor.linkMembership.ui.MembershipSignInUi Ui) {
        // The UI is stored before the dirty bit is raised, so the pass this schedules reads the
        // new value.
        this.mUi = Ui;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // 2 is ui's variable id; listeners on this binding as an Observable are told that property
        // changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2 is accepted; a non-null value of another type throws ClassCastException at the
        // cast, while null clears the UI.
        switch(variableId) {
            case 2 :
                setUi((com.elrodor.linkMembership.ui.MembershipSignInUi) variable);
                return true;
        }
        // Any other id, such as 1 (viewModel), is refused with false.
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x40 rather than OR-ing it loses no work, since 0x40 lies in every mask:
            // all views are rewritten and both text watchers are attached again.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
