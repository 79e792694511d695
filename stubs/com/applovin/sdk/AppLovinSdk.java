// Stand-in for the AppLovin SDK: one instance, and its interstitial is ready once it exists.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static boolean isCreated() {
        return instance != null;
    }
}
