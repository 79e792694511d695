// Stand-in for the AppLovin SDK: an ad that was loaded.
package com.applovin.sdk;

public interface AppLovinAd {
}
