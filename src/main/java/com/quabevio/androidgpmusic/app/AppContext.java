/*
 * Application subclass that stores itself in a static field at startup and then initializes the
 * Facebook SDK and the ads. getAppContext returns null if it is called before onCreate.
 */
package com.quabevio.androidgpmusic.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.quabevio.androidgpmusic.admediation.AdmobManager;

public class AppContext extends Application {
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls, so anything those calls trigger can already use getAppContext.
        sContext = this;
        FacebookSdk.sdkInitialize(this);
        AdmobManager.initAds(this);
    }
}
