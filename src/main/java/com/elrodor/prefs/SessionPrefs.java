/*
 * Stores session flags and saved login details in one shared preferences file named "prefs",
 * reached through a lazily created singleton. Writers use apply, which updates the in-memory
 * values at once and writes to disk in the background. Most readers return a deferred Single that
 * reads the value when subscribed, not when the Single is created. Space credentials are kept
 * under a fixed prefix plus the space id, so each space has its own email and password entries.
 */
package com.elrodor.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import com.google.common.base.Optional;
import com.elrodor.OneCoApp;
import com.elrodor.models.MembershipLink;

import io.reactivex.Single;

import java.util.List;

public class SessionPrefs {

    private final static String KEY_FIRST_START_DONE_V3 = "first_start_v3";
    private final static String KEY_FACEBOOK_DATA_STORED = "fb_data_stored";
    private final static String KEY_COBOT_DATA_STORED = "cobot_data_stored";
    private final static String KEY_INTERCOM_INIT_DONE = "intercom_init";
    final static String KEY_USER_EMAIL_FOR_SPACE = "user_email_for_space_";
    final static String KEY_USER_PASS_FOR_SPACE = "user_pass_for_space_";
    private final static String KEY_USER_EMAIL_V3 = "user_email_v3";
    private final static String KEY_USER_PASS_V3 = "user_pass_v3";
    private final static String KEY_SHOW_CHECK_IN_DIALOG = "show_check_in_dialog";

    private SharedPreferences prefs;

    /**
     * MODE_MULTI_PROCESS is used from API 11 upward and MODE_PRIVATE below; the annotation
     * silences lint about the inlined API-11 constant.
     */
    @SuppressLint("InlinedApi")
    public SessionPrefs() {
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB)
            this.prefs = OneCoApp.getInstance().getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS);
        else
            this.prefs = OneCoApp.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * InstanceHolder creates the instance on the first call through class initialization, which
     * the JVM performs once.
     */
    public static SessionPrefs getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Checks only the email key, so a space with a saved email counts as having credentials.
     */
    public Single<Boolean> hasSpaceCredentials(String slug) {
        return Single.defer(() -> Single.just(prefs.contains(KEY_USER_EMAIL_FOR_SPACE + slug)));
    }

    /**
     * For each link the key is the prefix plus spaceId, so space id "abc" gives
     * "user_email_for_space_abc". Every link gets the same email and password, each through its
     * own editor and apply. An empty list writes nothing, and a repeated space id overwrites the
     * earlier entry.
     */
    public void saveSpaceCredentials(List<MembershipLink> links, String email, String pass) {
        for (MembershipLink link : links) {
            String slug = link.spaceId();
            SharedPreferences.Editor editor = prefs.edit().putString(KEY_USER_EMAIL_FOR_SPACE + slug, email);
            editor.putString(KEY_USER_PASS_FOR_SPACE + slug, pass);
            editor.apply();
        }
    }

    public void setShowCheckInDialog(boolean val) {
        prefs.edit().putBoolean(KEY_SHOW_CHECK_IN_DIALOG, val).apply();
    }

    /**
     * Returns an empty string, not an error, when nothing is saved for the space.
     */
    public Single<String> getSpaceEmail(String spaceId) {
        return Single.defer(() -> Single.just(prefs.getString(KEY_USER_EMAIL_FOR_SPACE + spaceId, "")));
    }

    /**
     * The key stores whether this is still the first start: marking done writes false, and
     * isFirstStart defaults to true until then.
     */
    public void markFirstStartDone() {
        prefs.edit().putBoolean(KEY_FIRST_START_DONE_V3, false).apply();
    }

    public Single<String> getSpacePassword(String spaceId) {
        return Single.defer(() -> Single.just(prefs.getString(KEY_USER_PASS_FOR_SPACE + spaceId, "")));
    }

    public boolean isFirstStart() {
        return prefs.getBoolean(KEY_FIRST_START_DONE_V3, true);
    }

    public void markFbDataStored() {
        prefs.edit().putBoolean(KEY_FACEBOOK_DATA_STORED, true).apply();
    }

    public void clearFbDataStored() {
        prefs.edit().putBoolean(KEY_FACEBOOK_DATA_STORED, false).apply();
    }

    public Single<Boolean> isFbDataStored() {
        return Single.defer(() -> Single.just(prefs.getBoolean(KEY_FACEBOOK_DATA_STORED, false)));
    }

    public void markCobotDataStored() {
        prefs.edit().putBoolean(KEY_COBOT_DATA_STORED, true).apply();
    }

    public Single<Boolean> isCobotDataStored() {
        return Single.defer(() -> Single.just(prefs.getBoolean(KEY_COBOT_DATA_STORED, false)));
    }

    public void markIntercomInit() {
        prefs.edit().putBoolean(KEY_INTERCOM_INIT_DONE, true).apply();
    }

    public Single<Boolean> isIntercomInit() {
        return Single.defer(() -> Single.just(prefs.getBoolean(KEY_INTERCOM_INIT_DONE, false)));
    }

    public Single<Boolean> hasUserEmail() {
        return Single.defer(() -> Single.just(prefs.contains(KEY_USER_EMAIL_V3)));
    }

    public Single<String> getUserEmail() {
        return Single.defer(() -> Single.just(prefs.getString(KEY_USER_EMAIL_V3, "")));
    }

    public Single<String> getUserPass() {
        return Single.defer(() -> Single.just(prefs.getString(KEY_USER_PASS_V3, "")));
    }

    /**
     * Defaults to true when never set, and the Optional is always present.
     */
    public Single<Optional<Boolean>> shouldShowCheckInDialog() {
        return Single.defer(() -> Single.just(Optional.of(prefs.getBoolean(KEY_SHOW_CHECK_IN_DIALOG, true))));
    }

    private static class InstanceHolder {
        static SessionPrefs instance = new SessionPrefs();
    }
}
