/* Stand-in for the AppLovin MAX SDK: ad formats. */
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, LEADER, MREC, INTERSTITIAL, REWARDED
}
