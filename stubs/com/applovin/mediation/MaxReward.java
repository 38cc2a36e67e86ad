// Stand-in for AppLovin MAX's reward (an ad service, not part of this project).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's has label and amount.
 */
public class MaxReward {
}
