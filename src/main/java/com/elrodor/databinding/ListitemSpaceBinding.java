/*
 * Holds the views of a space list item, an image and three text views under a RelativeLayout root,
 * without binding any data. No variables are accepted, and each pass only clears the dirty flags.
 */
package com.elrodor.databinding;

import com.elrodor.R;

public class ListitemSpaceBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.listitem_image, 1);
        sViewsWithIds.put(R.id.listitem_space_title, 2);
        sViewsWithIds.put(R.id.listitem_space_district, 3);
        // The four child views are found by resource id at indices 1 to 4, and only the root at
        // index 0 is found by its layout tag.
        sViewsWithIds.put(R.id.listitem_checkin_count, 4);
    }
    // views
    public final android.widget.TextView checkInCount;
    public final android.widget.ImageView image;
    public final android.widget.TextView district;
    public final android.widget.TextView title;
    private final android.widget.RelativeLayout root;
    private long mDirtyFlags = -1L;

    public ListitemSpaceBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkInCount = (android.widget.TextView) bindings[4];
        this.image = (android.widget.ImageView) bindings[1];
        this.district = (android.widget.TextView) bindings[3];
        this.title = (android.widget.TextView) bindings[2];
        this.root = (android.widget.RelativeLayout) bindings[0];
        // this.root is the RelativeLayout field, while the setRootTag call below uses the
        // constructor's root parameter, the view passed in, because the parameter shadows the
        // field.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ListitemSpaceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListitemSpaceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on listitem_space producing this binding type, and the three-argument
        // overload forwards here with the default component.
        return (ListitemSpaceBinding) android.databinding.DataBindingUtil.inflate(inflater, com.elrodor.R.layout.listitem_space, root, attachToRoot, bindingComponent);
    }

    public static ListitemSpaceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or other tag throws, so only the root of listitem_space can be bound.
        if (!"layout/listitem_space_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemSpaceBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are only read and zeroed. After this, hasPendingBindings returns false until
        // invalidateAll sets 0x1 again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
