package com.mob4399.adunion.listener;

/**
 * Stand-in for the AdUnion ad SDK's interstitial ad callbacks.
 */
public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String message);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
