// Stand-in for the AppLovin SDK: a reward video, ready once preloaded; show() tells the listeners
// at once that it was shown, played whole and hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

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

    /**
     * Ignores the reward listener and fires all callbacks at once, video fully watched; AppLovin
     * reports them as the ad plays.
     */
    public void show(Activity activity, Object rewardListener, AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener listener) {
        ready = false;
        if (listener != null) {
            listener.adDisplayed(this);
        }
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(this);
            playbackListener.videoPlaybackEnded(this, 100, true);
        }
        if (listener != null) {
            listener.adHidden(this);
        }
    }
}
