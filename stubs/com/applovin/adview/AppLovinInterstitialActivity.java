// Stand-in for the AppLovin SDK: the screen an interstitial plays in; M is its close button,
// which ShowDelayTask and HideDelayTask fade in and out.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AppLovinInterstitialActivity extends Activity {
    public View M;

    static void access$2800(AppLovinInterstitialActivity activity, View view, boolean show, long duration) {
        AlphaAnimation fade = show ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
        fade.setDuration(duration);
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        view.startAnimation(fade);
    }
}
