/*
 * Holds the toolbar and web view of a screen layout without binding any data. It has no variables
 * and no observed fields, and its dirty flags only track whether the single initial pass has run.
 */
package com.elrodor.databinding;

import com.elrodor.R;

public class ActivityWebViewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The toolbar and web view are found by their resource ids at indices 1 and 2, while the root
     * container at index 0 is found by its layout tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }
    // views
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.webkit.WebView webView;
    private final android.widget.LinearLayout container;
    private long mDirtyFlags = -1L;

    public ActivityWebViewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 passed here matches onFieldChange, which handles no fields and always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        // Only the tagged root has its tag cleared. toolbar and webView, found by id, keep
        // whatever tag they carry.
        this.webView = (android.webkit.WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityWebViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws, so only a root inflated from this layout is
        // accepted.
        if (!"layout/activity_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebViewBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bindings are applied here. The flags are only cleared, so hasPendingBindings() reports clean after one
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call returns false and stores nothing.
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
