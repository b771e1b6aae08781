package com.mob4399.adunion.listener;

/**
 * Stand-in for the AdUnion ad SDK's video ad callbacks.
 */
public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String message);

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdComplete();
}
