// Stand-in for the Chartboost SDK: the callbacks its ads give.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
