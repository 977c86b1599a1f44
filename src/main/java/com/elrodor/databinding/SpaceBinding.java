/*
 * Gives the space detail screen typed access to its CoordinatorLayout root and seventeen views
 * found by id. bind verifies the root tag, and the constructor resolves every view once through
 * mapBindings using the slot numbers in sViewsWithIds. executeBindings only clears the dirty flag,
 * since no view is tied to a variable or observable.
 */
package com.elrodor.databinding;

import com.elrodor.R;

/**
 * Binds the space detail screen (layout activity_space). It has no variables or observed fields
 * and only exposes the views the screen fills and listens to.
 */
public class SpaceBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each put gives a view id its slot in the array mapBindings returns, and the constructor
     * casts that slot to the field's type; a slot and cast that disagree throw ClassCastException.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.image_pager, 3);
        sViewsWithIds.put(R.id.page_indicator, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.check_in_button, 7);
        sViewsWithIds.put(R.id.check_in_label, 8);
        sViewsWithIds.put(R.id.check_in_progress, 9);
        sViewsWithIds.put(R.id.checked_in_indicator, 10);
        sViewsWithIds.put(R.id.ticket_button, 11);
        sViewsWithIds.put(R.id.wifi_button, 12);
        sViewsWithIds.put(R.id.coffee_button, 13);
        sViewsWithIds.put(R.id.print_button, 14);
        sViewsWithIds.put(R.id.static_map, 15);
        sViewsWithIds.put(R.id.address, 16);
        // Adding an id here as slot 18 would also need the mapBindings count raised from 18 to 19.
        sViewsWithIds.put(R.id.opening_hours, 17);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * The views found by id keep their own tags; only the root's layout tag is cleared in the
     * constructor.
     */
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    public final android.support.v4.view.ViewPager imagePager;
    public final com.pageindicator.PageIndicatorView pageIndicator;
    public final android.widget.ImageView logo;
    public final android.widget.TextView description;
    public final android.widget.FrameLayout checkInButton;
    public final android.widget.TextView checkInLabel;
    public final android.widget.ProgressBar checkInProgress;
    public final android.widget.ImageView checkedInIndicator;
    public final android.widget.Button ticketButton;
    public final android.widget.Button wifiButton;
    public final android.widget.Button coffeeButton;
    public final android.widget.Button printButton;
    public final android.widget.ImageView staticMap;
    public final android.widget.TextView address;
    public final android.widget.TextView openingHours;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;

    public SpaceBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 0 observable fields are tracked, so no change listener is registered and onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        // The CoordinatorLayout root is at index 0; the views with ids follow at 1 to 17.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clearing the matched layout tag means a second bind on the same root sees null and
        // throws.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[2];
        this.imagePager = (android.support.v4.view.ViewPager) bindings[3];
        this.pageIndicator = (com.pageindicator.PageIndicatorView) bindings[4];
        this.logo = (android.widget.ImageView) bindings[5];
        this.description = (android.widget.TextView) bindings[6];
        this.checkInButton = (android.widget.FrameLayout) bindings[7];
        this.checkInLabel = (android.widget.TextView) bindings[8];
        this.checkInProgress = (android.widget.ProgressBar) bindings[9];
        this.checkedInIndicator = (android.widget.ImageView) bindings[10];
        this.ticketButton = (android.widget.Button) bindings[11];
        this.wifiButton = (android.widget.Button) bindings[12];
        this.coffeeButton = (android.widget.Button) bindings[13];
        this.printButton = (android.widget.Button) bindings[14];
        this.staticMap = (android.widget.ImageView) bindings[15];
        this.address = (android.widget.TextView) bindings[16];
        this.openingHours = (android.widget.TextView) bindings[17];
        // Records this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    public static SpaceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // This is the exact string getLayoutId maps to activity_space; a root from any other
        // layout is rejected with its tag in the message.
        if (!"layout/activity_space_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SpaceBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset happen under the lock that invalidateAll also takes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables, every id, including ui's 2, returns false.
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next executeBindings.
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
