/*
 * Stand-in for the Burstly ad SDK's listener: the callbacks PrecachedInterstitial implements.
 */
package com.burstly.lib.ui;

public interface IBurstlyAdListener {
    void startRequestToServer();
    void finishRequestToServer();
    void attemptingToLoad(String adNetworkName);
    void didLoad(String adNetworkName, boolean isPrecache);
    void failedToLoad(String adNetworkName);
    void failedToDisplayAds();
    void didPrecacheAd(String adNetworkName);
    void adNetworkPresentFullScreen(String adNetworkName);
    void adNetworkDismissFullScreen(String adNetworkName);
    void adNetworkWasClicked(String adNetworkName);
    void requestThrottled(int timeToWaitMS);
}
