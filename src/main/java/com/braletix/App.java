/*
 * Keeps process-wide state that the rest of the app reads through two static getters. When the
 * application starts, it stores itself as the shared Context, opens the ObjectBox store once, then
 * initializes Firebase and the PayMe SDK in production mode. Both getters return null until
 * onCreate has run.
 */
package com.braletix;

import app.media.CacheUtils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.braletix.Objects.ObjectBoxModelBuilder;
import com.paymeservice.android.PayMe;
import com.paymeservice.android.model.Settings;

import com.google.firebase.FirebaseApp;

import io.objectbox.BoxStore;

@SuppressLint("Registered")
public class App extends Application {

    /**
     * Stays null if building the store throws, so callers of getBoxStore must cope with null.
     */
    private static BoxStore boxStore;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
    public static BoxStore getBoxStore() {
        return boxStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that code run during the steps below can already read the
        // context.
        appContext = this;

        // A failure to open the store is swallowed here, and startup carries on to Firebase and
        // PayMe.
        try {
            boxStore = ObjectBoxModelBuilder.builder().androidContext(App.this).build();
        } catch (Exception e) {
            CacheUtils.clearCacheIfLarge(getApplicationContext());
        }

        FirebaseApp.initializeApp(this);

        PayMe.initialize(new Settings("YOUR_PAYME_SELLER_KEY", Settings.Environment.PRODUCTION));

    }
}
