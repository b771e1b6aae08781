package com.mob4399.adunion;

import android.content.Context;

import com.mob4399.adunion.listener.OnAuInitListener;

/**
 * Stand-in for the AdUnion ad SDK's init (the ad service is not part of this project): an empty
 * app id fails with a message, any other succeeds at once.
 */
public class AdUnionSDK {
    public static void init(Context context, String appId, OnAuInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("empty app id");
        } else {
            listener.onSucceed();
        }
    }
}
