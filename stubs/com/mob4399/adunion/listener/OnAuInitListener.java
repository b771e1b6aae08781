package com.mob4399.adunion.listener;

/**
 * Stand-in for the AdUnion ad SDK's init result (AdUnionSDK.init).
 */
public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String message);
}
