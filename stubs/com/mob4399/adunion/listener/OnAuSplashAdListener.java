package com.mob4399.adunion.listener;

/**
 * Stand-in for the AdUnion ad SDK's splash ad callbacks.
 */
public interface OnAuSplashAdListener {
    void onSplashExposure();

    void onSplashDismissed();

    void onSplashLoadFailed(String message);

    void onSplashClicked();
}
