// Stand-in for the AdColony SDK: the callbacks an interstitial gives.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
}
