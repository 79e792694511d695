// Stand-in for the AppLovin SDK: a reward video, ready once preloaded; show() tells the display
// listener at once that it was shown and hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinIncentivizedInterstitial implements AppLovinAd {
    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        ready = true;
        if (listener != null) {
            listener.adReceived(this);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Activity activity, Object rewardListener, Object playbackListener, AppLovinAdDisplayListener listener) {
        ready = false;
        if (listener != null) {
            listener.adDisplayed(this);
            listener.adHidden(this);
        }
    }
}
