/*
 * Wraps a list header layout whose root view is itself the single TextView, exposed as headerText.
 * No data is bound, so this class never sets its text.
 */
package com.elrodor.databinding;

public class ListitemCityHeaderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView headerText;
    private long mDirtyFlags = -1L;

    public ListitemCityHeaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // With sViewsWithIds null, mapBindings finds the one view by its layout tag. Index 0 is
        // the root, which is why headerText is cast from it.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.headerText = (android.widget.TextView) bindings[0];
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ListitemCityHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListitemCityHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on listitem_city_header producing this binding type.
        return (ListitemCityHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater, com.elrodor.R.layout.listitem_city_header, root, attachToRoot, bindingComponent);
    }

    public static ListitemCityHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or other tag throws, so the view must be the root of listitem_city_header.
        if (!"layout/listitem_city_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemCityHeaderBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are ever registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply. The pass only resets the flags, after which hasPendingBindings() returns
        // false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call returns false.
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
            // One bit is enough to mark the single pass as pending, and executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
