package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

/**
 * Stand-in for the AdUnion ad SDK's rewarded video (the ad service is not part of this project).
 * It loads when built: an empty id fails, any other is ready at once. show() of a ready video
 * reports it shown, complete and closed, then loads again.
 */
public class AdUnionVideo {
    private final String videoId;
    private final OnAuVideoAdListener listener;
    private boolean isReady = false;

    public AdUnionVideo(Activity activity, String videoId, OnAuVideoAdListener listener) {
        this.videoId = videoId;
        this.listener = listener;
        load();
    }

    private void load() {
        AdPlaceholder.mainHandler().post(() -> {
            if (videoId == null || videoId.isEmpty()) {
                listener.onVideoAdFailed("empty video id");
            } else {
                isReady = true;
                listener.onVideoAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return isReady;
    }

    public void show() {
        if (!isReady) {
            return;
        }
        isReady = false;
        AdPlaceholder.mainHandler().post(() -> {
            listener.onVideoAdShow();
            listener.onVideoAdComplete();
            listener.onVideoAdClosed();
            load();
        });
    }
}
