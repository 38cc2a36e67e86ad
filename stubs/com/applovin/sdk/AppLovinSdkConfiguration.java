// Stand-in for AppLovin's SDK configuration (an ad service, not part of this project).
package com.applovin.sdk;

/**
 * No fields here; the real configuration has getters.
 */
public class AppLovinSdkConfiguration {
}
