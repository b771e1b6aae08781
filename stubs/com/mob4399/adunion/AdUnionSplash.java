package com.mob4399.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

/**
 * Stand-in for the AdUnion ad SDK's splash (the ad service is not part of this project). An empty
 * id fails; any other shows at once a green placeholder in the container, which reports a click
 * when clicked and is dismissed DISMISS_DELAY_MS after it shows.
 */
public class AdUnionSplash {
    public static final long DISMISS_DELAY_MS = 3000;
    private boolean isDestroyed = false;

    public void loadSplashAd(Activity activity, ViewGroup container, String splashId, OnAuSplashAdListener listener) {
        AdPlaceholder.mainHandler().post(() -> {
            if (isDestroyed) {
                return;
            }
            if (splashId == null || splashId.isEmpty()) {
                listener.onSplashLoadFailed("empty splash id");
                return;
            }
            container.addView(AdPlaceholder.create(activity, "Splash ad", 0xFF2E7D32, v -> listener.onSplashClicked()),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashExposure();
            AdPlaceholder.mainHandler().postDelayed(() -> {
                if (!isDestroyed) {
                    container.removeAllViews();
                    listener.onSplashDismissed();
                }
            }, DISMISS_DELAY_MS);
        });
    }

    public void onDestroy() {
        isDestroyed = true;
    }
}
