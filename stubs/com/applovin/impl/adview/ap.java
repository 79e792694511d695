// Stand-in for the AppLovin SDK: an ad's settings, g() the close button's show delay and h() its
// hide delay, in milliseconds.
package com.applovin.impl.adview;

public class ap {
    private final long showDelay;
    private final long hideDelay;

    public ap(long showDelay, long hideDelay) {
        this.showDelay = showDelay;
        this.hideDelay = hideDelay;
    }

    public long g() {
        return showDelay;
    }

    public long h() {
        return hideDelay;
    }
}
