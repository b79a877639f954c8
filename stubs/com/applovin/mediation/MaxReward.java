/* Stand-in for the AppLovin MAX SDK: reward granted by a rewarded ad (always "coins" x 1 here). */
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();
    int getAmount();
}
