/*
 * Runnable that reads ap's h() value and passes it with false and the activity's M field to
 * AppLovinInterstitialActivity.access$2800.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class HideDelayTask implements Runnable
{
    final AppLovinInterstitialActivity activity;
    final ap ad;
    
    HideDelayTask(final AppLovinInterstitialActivity activity, final ap ad) {
        this.activity = activity;
        this.ad = ad;
    }
    
    @Override
    public void run() {
        final long h = this.ad.h();
        AppLovinInterstitialActivity.access$2800(this.activity, this.activity.M, false, h);
    }
}
