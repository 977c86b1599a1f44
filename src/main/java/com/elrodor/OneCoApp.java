/*
 * On creation, stores itself for getInstance, plants a Timber debug tree for logging and
 * initializes the image loader with this context.
 */
package com.elrodor;

import android.app.Application;

import com.elrodor.util.ImageLoaderSetup;

import timber.log.Timber;

public class OneCoApp extends Application {

    private static OneCoApp instance;

    public static OneCoApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
        ImageLoaderSetup.initImageLoader(this);
    }
}
