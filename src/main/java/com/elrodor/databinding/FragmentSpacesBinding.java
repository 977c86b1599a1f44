/*
 * Holds the views of a spaces fragment layout, a toolbar and a check-in button under a coordinator
 * layout, without binding any data. No variables are accepted, and executeBindings only clears the
 * dirty flags.
 */
package com.elrodor.databinding;

import com.elrodor.R;

public class FragmentSpacesBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        // The toolbar and check-in button are found by resource id at indices 1 and 2. Only the
        // root at index 0 is found by layout tag, so only it has its tag cleared below.
        sViewsWithIds.put(R.id.check_in, 2);
    }
    // views
    public final android.widget.Button checkInButton;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    public final android.support.v7.widget.Toolbar toolbar;
    private long mDirtyFlags = -1L;

    public FragmentSpacesBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkInButton = (android.widget.Button) bindings[2];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentSpacesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSpacesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Both inflate overloads end here, and the cast relies on fragment_spaces producing this
        // binding type.
        return (FragmentSpacesBinding) android.databinding.DataBindingUtil.inflate(inflater, com.elrodor.R.layout.fragment_spaces, root, attachToRoot, bindingComponent);
    }

    public static FragmentSpacesBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or other tag throws, so only a root inflated from fragment_spaces can be bound.
        if (!"layout/fragment_spaces_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSpacesBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the only effect of a pass. After it, hasPendingBindings returns
        // false until invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so callers cannot attach data to this layout.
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
            // The single bit 0x1 is enough to make hasPendingBindings() report pending work once.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
