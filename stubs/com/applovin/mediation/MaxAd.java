// Stand-in for AppLovin MAX's ad (an ad service, not part of this project).
package com.applovin.mediation;

/**
 * A class here; AppLovin's MaxAd is an interface.
 */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
