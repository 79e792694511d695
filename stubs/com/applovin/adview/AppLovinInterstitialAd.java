// Stand-in for the AppLovin SDK: makes the interstitial dialog of an SDK instance.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.isCreated();
    }
}
