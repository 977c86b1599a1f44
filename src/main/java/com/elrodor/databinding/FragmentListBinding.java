/*
 * Binds a list fragment's layout to a ListViewState view model. Its empty-state TextView shows the
 * view model's error message and takes its visibility from emptyState. A change to either
 * observable sets a bit through onFieldChange, and executeBindings copies and clears the flags,
 * rereads only the affected value and applies it. The recycler view and swipe refresh layout are
 * exposed to callers but get no bindings here.
 */
package com.elrodor.databinding;

import com.elrodor.R;

public class FragmentListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These two views are found by resource id at indices 2 and 3. The root container at 0 and
        // emptyMessage at 1 are found by layout tag, so only those two have their tags cleared
        // below.
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.list, 3);
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView emptyMessage;
    private final android.widget.FrameLayout container;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    private com.elrodor.main.ListViewState mViewModel;
    // dirty bits: 0x1 emptyVisibility, 0x2 message, 0x4 view model, 0x8 initial binding
    private long mDirtyFlags = -1L;

    public FragmentListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 here matches the two field ids, 0 and 1, handled in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.emptyMessage = (android.widget.TextView) bindings[1];
        this.emptyMessage.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses the default component returned by DataBindingUtil.getDefaultComponent().
     */
    public static FragmentListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on fragment_list producing a FragmentListBinding, and the three-argument
        // overload forwards here.
        return (FragmentListBinding) android.databinding.DataBindingUtil.inflate(inflater, com.elrodor.R.layout.fragment_list, root, attachToRoot, bindingComponent);
    }

    public static FragmentListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag throws, so the view passed in must be the root of fragment_list.
        if (!"layout/fragment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentListBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is emptyVisibility and id 1 is message. These match the updateRegistration(0, …) and
        // updateRegistration(1, …) calls in executeBindings().
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelEmpty((android.databinding.ObservableInt) object, fieldId);
            }
            case 1: {
                return onChangeViewModelMessage((android.databinding.ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeViewModelMessage(android.databinding.ObservableField<String> ViewModelMessage, int fieldId) {
        // Only fieldId 0, the whole-value change from set(), marks the bit. Returning true makes
        // the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(android.databinding.ObservableInt ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under one lock means changes that arrive during the pass set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        // localize fields for thread safety
        android.databinding.ObservableField<String> viewModelMessage = null;
        com.elrodor.main.ListViewState viewModel = mViewModel;
        android.databinding.ObservableInt viewModelEmpty = null;
        // Stays 0 when there is no view model or emptyState, and 0 is View.VISIBLE, so
        // emptyMessage is shown then.
        int androidDatabindingViewDataBindingViewModelEmptyInt0Int1 = 0;
        java.lang.String viewModelMessageGet = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is emptyState's bit 0x1 plus the view model bit 0x4 and the initial bit 0x8, and
            // 0xe does the same for the message bit 0x2. For example, a new errorMessage sets 0x2
            // only, and 0x2 & 0xd is 0, so the visibility is neither reread nor reapplied.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmpty = viewModel.emptyState;
                }
                // A null field still registers, and passing null removes the listener held for id
                // 0 from a previous view model.
                updateRegistration(0, viewModelEmpty);


                if (viewModelEmpty != null) {
                    // read viewModel.emptyState's value
                    androidDatabindingViewDataBindingViewModelEmptyInt0Int1 = viewModelEmpty.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelMessage = viewModel.errorMessage;
                }
                updateRegistration(1, viewModelMessage);


                if (viewModelMessage != null) {
                    // read viewModel.errorMessage's value
                    viewModelMessageGet = viewModelMessage.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // A null message, from a missing view model or an errorMessage holding null, is passed
            // on to setText as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyMessage, viewModelMessageGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.emptyMessage.setVisibility(androidDatabindingViewDataBindingViewModelEmptyInt0Int1);
        }
    }
    public void setViewModel(com.elrodor.main.ListViewState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both read masks, so the next pass rereads and re-registers both
            // observables of the new view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                // Any id but 1 returns false, and a value of the wrong type for id 1 throws
                // ClassCastException.
                setViewModel((com.elrodor.main.ListViewState) variable);
                return true;
        }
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
            // Assigning 0x8 replaces any pending bits, which loses nothing because 0x8 is in both
            // read masks.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
