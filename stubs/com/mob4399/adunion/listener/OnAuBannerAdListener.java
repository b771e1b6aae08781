package com.mob4399.adunion.listener;

import android.view.View;

/**
 * Stand-in for the AdUnion ad SDK's banner ad callbacks.
 */
public interface OnAuBannerAdListener {
    void onBannerLoaded(View view);

    void onBannerFailed(String message);

    void onBannerClicked();

    void onBannerClosed();
}
