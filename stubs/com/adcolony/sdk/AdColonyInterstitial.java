// Stand-in for the AdColony SDK: an interstitial ad.
package com.adcolony.sdk;

public class AdColonyInterstitial {
}
