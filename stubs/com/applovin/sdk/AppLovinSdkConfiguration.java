/* Stand-in for the AppLovin MAX SDK: configuration handed to SdkInitializationListener (carries no data). */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
