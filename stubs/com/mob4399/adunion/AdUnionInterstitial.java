package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

/**
 * Stand-in for the AdUnion ad SDK's interstitial (the ad service is not part of this project). It
 * loads when built: an empty id fails, any other loads at once. show() of a loaded ad reports it
 * closed, then loads again.
 */
public class AdUnionInterstitial {
    private final String interId;
    private final OnAuInterstitialAdListener listener;
    private boolean isLoaded = false;

    public AdUnionInterstitial(Activity activity, String interId, OnAuInterstitialAdListener listener) {
        this.interId = interId;
        this.listener = listener;
        load();
    }

    private void load() {
        AdPlaceholder.mainHandler().post(() -> {
            if (interId == null || interId.isEmpty()) {
                listener.onInterstitialLoadFailed("empty interstitial id");
            } else {
                isLoaded = true;
                listener.onInterstitialLoaded();
            }
        });
    }

    public void show() {
        if (!isLoaded) {
            return;
        }
        isLoaded = false;
        AdPlaceholder.mainHandler().post(() -> {
            listener.onInterstitialClosed();
            load();
        });
    }
}
