/*
 * Wraps an inflated QR code scanner layout so the scanner view can be reached as a typed field.
 * bind checks the root tag, and the constructor resolves both views once through mapBindings.
 * Because nothing is bound from data, a binding pass only clears the dirty flag.
 */
package com.elrodor.databinding;

import com.elrodor.R;

/**
 * Binds the QR code scanner screen (layout activity_qr_code_scanner). It has no variables or
 * observed fields and only exposes the scanner view.
 */
public class ActivityQrCodeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tells mapBindings which slot the view with each id goes to; the slot must match the cast in
     * the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scanner_view, 1);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    public final com.budiyev.android.codescanner.CodeScannerView scannerView;
    private long mDirtyFlags = -1L;

    public ActivityQrCodeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Two views: the FrameLayout root at index 0 and the scanner view at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The layout tag is cleared once matched, so calling bind again on the same root sees a
        // null tag and throws.
        this.mboundView0.setTag(null);
        this.scannerView = (com.budiyev.android.codescanner.CodeScannerView) bindings[1];
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    public static ActivityQrCodeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_qr_code_scanner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQrCodeBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables registered, no change can mark this binding dirty.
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
