/*
 * Runnable that reads ap's g() value and passes it with true and the activity's M field to
 * AppLovinInterstitialActivity.access$2800.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class ShowDelayTask implements Runnable
{
    final AppLovinInterstitialActivity activity;
    final ap ad;
    
    ShowDelayTask(final AppLovinInterstitialActivity activity, final ap ad) {
        this.activity = activity;
        this.ad = ad;
    }
    
    @Override
    public void run() {
        final long g = this.ad.g();
        AppLovinInterstitialActivity.access$2800(this.activity, this.activity.M, true, g);
    }
}
