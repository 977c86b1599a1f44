package com.elrodor;

import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.SharedPreferences;

import com.elrodor.prefs.SessionPrefs;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;

import timber.log.Timber;

/**
 * The host's part: Android starts the manifest's content providers before the application's
 * onCreate, Robolectric does not. Robolectric runs the app with this subclass of OneCoApp, which
 * starts lifecycle-extensions' ProcessLifecycleOwnerInitializer (it drives the lifecycles of the
 * screens that keep their own LifecycleRegistry). Robolectric keeps static fields across the
 * applications it makes in one run, so the dispatcher's once-per-process flag is cleared first,
 * the preferences that the SessionPrefs singleton holds from an earlier application are emptied,
 * and the log trees of earlier applications are uprooted.
 */
public class TestOneCoApp extends OneCoApp {

    @Override
    public void onCreate() {
        try {
            // The flag is cleared before the provider starts so the dispatcher registers again for
            // this application instead of keeping the one from an earlier application.
            Field initialized = Class.forName("android.arch.lifecycle.LifecycleDispatcher")
                    .getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            // Trees are uprooted before super.onCreate, so only the trees it plants remain.
            Timber.uprootAll();
            super.onCreate();
            // The preferences are cleared after super.onCreate, so anything onCreate itself stored
            // there is wiped as well.
            Field prefs = SessionPrefs.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            ((SharedPreferences) prefs.get(SessionPrefs.getInstance())).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
