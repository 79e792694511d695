// Stand-in for the AppLovin SDK: show() tells the listener at once that the ad was shown and hidden.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog implements AppLovinAd {
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.adDisplayed(this);
            listener.adHidden(this);
        }
    }
}
