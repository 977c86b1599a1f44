/*
 * Builds and reads argument bundles for fragments and activities. Instance methods fill one
 * wrapped Bundle through chained with-calls, then attach it to a fragment or copy it into an
 * intent. Static getters read single values back from a fragment's arguments or an activity's
 * intent, using the same PARAM keys.
 */
package com.elrodor.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public class FragmentArgs {

    public final static String PARAM_SPACE = "space";
    public final static String PARAM_CHECK_IN = "checkIn";
    public final static String PARAM_CHECK_IN_OPTIONS = "checkInOptions";
    public final static String PARAM_VOUCHER = "voucher";
    public final static String PARAM_INFO_TEXT = "info_text";
    public final static String PARAM_INFO_ICON_RES_ID = "info_icon";
    private Bundle args;

    /**
     * Rejects null so every later put and attach works on a real bundle.
     */
    public FragmentArgs(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle must not be null.");
        }
        args = bundle;
    }

    /**
     * Returns null when the intent is missing or lacks the space extra.
     */
    public static Parcelable getSpaceFromIntent(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().hasExtra(PARAM_SPACE) ?
                activity.getIntent().getExtras().getParcelable(PARAM_SPACE) :
                null;
    }

    /**
     * Starts from an empty Bundle; each with-call then mutates it and returns the same instance
     * for chaining.
     */
    public static FragmentArgs newBuilder() {
        return fromBundle(new Bundle());
    }

    public static FragmentArgs fromBundle(Bundle bundle) {
        return new FragmentArgs(bundle);
    }

    private FragmentArgs putIntArg(String key, int val) {
        args.putInt(key, val);
        return this;
    }

    private FragmentArgs putParcelableArg(String key, Parcelable val) {
        args.putParcelable(key, val);
        return this;
    }

    private FragmentArgs putStringArg(String key, String val) {
        args.putString(key, val);
        return this;
    }

    /**
     * Like the other static getters, returns null when the fragment has no arguments or the key is
     * absent.
     */
    public static Parcelable getCheckInOptions(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getParcelable(PARAM_CHECK_IN_OPTIONS);
    }

    public static Parcelable getVoucher(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getParcelable(PARAM_VOUCHER);
    }

    public static Parcelable getSpace(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getParcelable(PARAM_SPACE);
    }

    public static Parcelable getCheckIn(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getParcelable(PARAM_CHECK_IN);
    }

    public static String getInfoText(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getString(PARAM_INFO_TEXT);
    }

    /**
     * Uses 0 as the missing value both when there are no arguments and when the key is absent.
     */
    public static int getInfoIcon(Fragment fragment) {
        return fragment.getArguments() == null ? 0 : fragment.getArguments().getInt(PARAM_INFO_ICON_RES_ID, 0);
    }

    /**
     * Sets the wrapped bundle as the fragment's arguments and returns the fragment with its own
     * type, so newBuilder().withSpace(s).attachTo(fragment) can be used inline.
     */
    public <T extends Fragment> T attachTo(T fragment) {
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentArgs withInfoIcon(int id) {
        return putIntArg(PARAM_INFO_ICON_RES_ID, id);
    }

    public FragmentArgs withCheckInOptions(Parcelable val) {
        return putParcelableArg(PARAM_CHECK_IN_OPTIONS, val);
    }

    public FragmentArgs withInfoText(String text) {
        return putStringArg(PARAM_INFO_TEXT, text);
    }

    /**
     * Adds all wrapped values to the intent's extras, where getSpaceFromIntent can read the space
     * back.
     */
    public void putInto(Intent intent) {
        intent.putExtras(args);
    }

    public FragmentArgs withVoucher(Parcelable val) {
        return putParcelableArg(PARAM_VOUCHER, val);
    }

    public FragmentArgs withSpace(Parcelable space) {
        return putParcelableArg(PARAM_SPACE, space);
    }

    public FragmentArgs withCheckIn(Parcelable val) {
        return putParcelableArg(PARAM_CHECK_IN, val);
    }
}
