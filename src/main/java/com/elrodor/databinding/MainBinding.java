/*
 * Wraps the main layout, exposing its DrawerLayout root and the NavigationDrawer inside it as
 * typed fields. bind verifies the root tag, and the constructor resolves the two views through
 * mapBindings. Later binding passes only clear the dirty flag because no data is bound.
 */
package com.elrodor.databinding;

import com.elrodor.R;

/**
 * Binds the main screen. It has no variables or observed fields and only exposes the drawer layout
 * at the root and the navigation drawer inside it.
 */
public class MainBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.navigation_view, 1);
    }
    // views
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final com.elrodor.views.NavigationDrawer navigationView;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MainBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Two views: the DrawerLayout root at index 0 and the navigation drawer at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Clearing the layout tag makes a second bind on this root fail its tag check.
        this.drawerLayout.setTag(null);
        this.navigationView = (com.elrodor.views.NavigationDrawer) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static MainBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag is the one getLayoutId maps to activity_main.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted, so every id returns false.
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Becomes false once executeBindings resets the flags to 0.
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass through the base class.
        requestRebind();
    }
}
