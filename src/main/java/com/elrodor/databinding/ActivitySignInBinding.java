/*
 * Wraps the sign-in layout so its progress bar, control container and button can be used as typed
 * fields. The constructor finds the three id-bearing views at fixed slots through mapBindings and
 * clears the root's layout tag. executeBindings only resets the dirty flag, since no view takes
 * its value from a variable or observable.
 */
package com.elrodor.databinding;

import com.elrodor.R;

/**
 * Binds the sign-in screen. It has no variables or observed fields and only exposes the progress
 * bar, the container of the sign-in controls and the sign-in button.
 */
public class ActivitySignInBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 here match the casts of bindings[1] to bindings[3] in the constructor; changing
     * one without the other makes the cast throw ClassCastException.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.sign_in_container, 2);
        sViewsWithIds.put(R.id.sign_in_button, 3);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.LinearLayout signInContainer;
    public final android.widget.Button signInButton;
    private long mDirtyFlags = -1L;

    public ActivitySignInBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 is the count of observable fields this binding tracks.
        super(bindingComponent, root, 0);
        // Four views: the FrameLayout root at index 0 and the three views with ids at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.signInContainer = (android.widget.LinearLayout) bindings[2];
        this.signInButton = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySignInBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not inflated from activity_sign_in, and also a root already bound,
        // whose tag the constructor set to null.
        if (!"layout/activity_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignInBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset under the same lock invalidateAll takes, so each bit it sets is either
        // consumed here or left for the next pass.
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
