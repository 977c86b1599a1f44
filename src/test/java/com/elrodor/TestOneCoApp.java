package com.elrodor;

import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

/**
 * The host's part: Android starts the manifest's content providers before the application's
 * onCreate, Robolectric does not. Robolectric runs the app with this subclass of OneCoApp, which
 * starts lifecycle-extensions' ProcessLifecycleOwnerInitializer (it drives the lifecycles of the
 * screens that keep their own LifecycleRegistry).
 */
public class TestOneCoApp extends OneCoApp {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        super.onCreate();
    }
}
