/*
 * Binds a voucher entry screen to a VoucherScreen view model. Four observables on it control
 * whether the message and progress views are visible, the text of the code field, and whether the
 * submit container takes clicks. A change to an observable sets a bit in mDirtyFlags through
 * onFieldChange. executeBindings later copies and clears those bits, rereads only the affected
 * values, and writes them to the views. Text typed into codeInput flows back into textInput
 * through an inverse listener, and clicks on the submit container reach onContinueClicked through
 * one callback.
 */
package com.elrodor.databinding;

public class ActivityVoucherBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.TextView messageText;
    public final android.widget.EditText codeInput;
    public final android.widget.FrameLayout submitContainer;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.ProgressBar progressBar;
    // variables
    private com.elrodor.voucher.VoucherScreen mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener codeInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs after codeInput's text changes, once the watcher from the initial pass is
        // installed. If the view model or its textInput is null, the typed text is not stored
        // anywhere.
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.textInput
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(codeInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.textInput != null
            boolean viewModelTextInputJavaLangObjectNull = false;
            // viewModel
            com.elrodor.voucher.VoucherScreen viewModel = mViewModel;
            // viewModel.textInput
            android.databinding.ObservableField<String> viewModelTextInput = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTextInput = viewModel.textInput;
                viewModelTextInputJavaLangObjectNull = (viewModelTextInput) != (null);
                if (viewModelTextInputJavaLangObjectNull) {




                    // Setting textInput fires onChangeViewModelCode, which sets bit 0x8, so the
                    // next pass pushes the same text back into codeInput through setText.
                    viewModelTextInput.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty bits: 0x1 contentView, 0x2 progressView, 0x4 inputController,
    // 0x8 textInput, 0x10 view model, 0x20 initial binding
    private long mDirtyFlags = -1L;

    public ActivityVoucherBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 4 is the number of observable fields this binding can watch: the local ids 0 to 3
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // With sViewsWithIds null, mapBindings finds all five views through their layout tags and
        // returns them at indices 0 to 4. A cast below throws ClassCastException if a tagged view
        // has another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.messageText = (android.widget.TextView) bindings[4];
        // Each view's tag is cleared once it has been mapped, so no view keeps a binding tag
        // afterward.
        this.messageText.setTag(null);
        this.codeInput = (android.widget.EditText) bindings[1];
        this.codeInput.setTag(null);
        this.submitContainer = (android.widget.FrameLayout) bindings[2];
        this.submitContainer.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // invalidateAll() replaces the initial -1L with 0x20 alone. Bit 0x20 is inside every mask in executeBindings(), so
        // the first pass reads and applies every binding.
        invalidateAll();
    }

    public static ActivityVoucherBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails the equals check, so a view without this layout's tag always
        // throws here.
        if (!"layout/activity_voucher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVoucherBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId matches the first argument passed to updateRegistration in executeBindings(): 0 is
        // contentView, 1 is progressView, 2 is inputController and 3 is textInput.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelMessage((android.databinding.ObservableInt) object, fieldId);
            }
            case 1: {
                return onChangeViewModelLoading((android.databinding.ObservableInt) object, fieldId);
            }
            case 2: {
                return onChangeViewModelSubmitEnabled((android.databinding.ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeViewModelCode((android.databinding.ObservableField<String>) object, fieldId);
            }
        }
        // An unknown local id returns false, so no rebind is requested.
        return false;
    }
    /**
     * Each of the four handlers accepts only fieldId 0, the whole-value change an observable
     * reports from set(), and ORs in its own bit under the lock. Returning true tells the base
     * class to schedule a rebind.
     */
    private boolean onChangeViewModelSubmitEnabled(android.databinding.ObservableBoolean ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCode(android.databinding.ObservableField<String> ViewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(android.databinding.ObservableInt ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableInt ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so a change that arrives while the
        // views are being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        // localize fields for thread safety
        android.databinding.ObservableInt viewModelMessage = null;
        com.elrodor.voucher.VoucherScreen viewModel = mViewModel;
        java.lang.String viewModelCodeGet = null;
        android.databinding.ObservableInt viewModelLoading = null;
        // Stays 0 when the view model or contentView is null, and 0 is View.VISIBLE, so
        // messageText is shown in that case.
        int androidDatabindingViewDataBindingViewModelMessageInt0Int1 = 0;
        // Likewise stays 0, and so visible, for the progress bar when there is no view model or
        // progressView.
        int androidDatabindingViewDataBindingViewModelLoadingInt0Int1 = 0;
        android.databinding.ObservableBoolean viewModelSubmitEnabled = null;
        android.databinding.ObservableField<String> viewModelCode = null;
        // Stays false without a view model or inputController, which leaves the submit container
        // unclickable.
        boolean viewModelSubmitEnabledGet = false;

        // 0x3f covers all six bits. Each inner mask combines one observable's bit with 0x10 and
        // 0x20, so a new view model or a full invalidation rereads everything. For example, if
        // only inputController changed, the flags are 0x4, only the 0x34 block runs, and
        // setOnClick is the only view call.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.contentView
                    viewModelMessage = viewModel.contentView;
                }
                // Registration happens even when the field is null, and updateRegistration with
                // null drops any listener held for id 0 from an earlier view model.
                updateRegistration(0, viewModelMessage);


                if (viewModelMessage != null) {
                    // read viewModel.contentView's visibility value
                    androidDatabindingViewDataBindingViewModelMessageInt0Int1 = viewModelMessage.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressView
                    viewModelLoading = viewModel.progressView;
                }
                updateRegistration(1, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.progressView's visibility value
                    androidDatabindingViewDataBindingViewModelLoadingInt0Int1 = viewModelLoading.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.inputController
                    viewModelSubmitEnabled = viewModel.inputController;
                }
                updateRegistration(2, viewModelSubmitEnabled);


                if (viewModelSubmitEnabled != null) {
                    // read viewModel.inputController's value
                    viewModelSubmitEnabledGet = viewModelSubmitEnabled.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.textInput
                    viewModelCode = viewModel.textInput;
                }
                updateRegistration(3, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.textInput's value
                    viewModelCodeGet = viewModelCode.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // The int goes straight to setVisibility, so contentView must hold View.VISIBLE,
            // INVISIBLE or GONE.
            this.messageText.setVisibility(androidDatabindingViewDataBindingViewModelMessageInt0Int1);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeInput, viewModelCodeGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only the 0x20 pass installs the inverse listener, so it is attached once per
            // invalidateAll rather than on every text change.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The boolean becomes the container's clickable state, while mCallback1 stays the
            // click listener either way.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.submitContainer, mCallback1, viewModelSubmitEnabledGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The same rule as messageText applies: progressView must hold a View visibility
            // constant.
            this.progressBar.setVisibility(androidDatabindingViewDataBindingViewModelLoadingInt0Int1);
        }
    }
    // callback impls
    // callback impl #1
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.elrodor.voucher.VoucherScreen viewModel = mViewModel;



        // mViewModel is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onContinueClicked();
        }
    }
    public void setViewModel(com.elrodor.voucher.VoucherScreen ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is inside every read mask, so the next pass rereads and re-registers all
            // four observables of the new view model.
            mDirtyFlags |= 0x10L;
        }
        // Property id 1 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                // The cast throws ClassCastException if the value for id 1 is not a VoucherScreen.
                // Any other id returns false and changes nothing.
                setViewModel((com.elrodor.voucher.VoucherScreen) variable);
                return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because the
            // constructor's invalidateAll leaves 0x20 set.
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing discards any finer bits already pending, and nothing is
            // lost because 0x20 makes every block run.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
