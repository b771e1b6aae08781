package com.mob4399.adunion;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

/**
 * Stand-in for the AdUnion ad SDK's banner (the ad service is not part of this project). An empty
 * id fails; any other loads at once a blue placeholder view that reports a click when clicked.
 */
public class AdUnionBanner {
    private final Activity activity;
    private final String bannerId;
    private final OnAuBannerAdListener listener;
    private boolean isDestroyed = false;

    public AdUnionBanner(Activity activity, String bannerId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.bannerId = bannerId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.mainHandler().post(() -> {
            if (isDestroyed) {
                return;
            }
            if (bannerId == null || bannerId.isEmpty()) {
                listener.onBannerFailed("empty banner id");
                return;
            }
            TextView view = AdPlaceholder.create(activity, "Banner ad", 0xFF1565C0, v -> listener.onBannerClicked());
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            listener.onBannerLoaded(view);
        });
    }

    public void onDestroy() {
        isDestroyed = true;
    }
}
