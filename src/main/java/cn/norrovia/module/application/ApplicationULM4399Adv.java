/*
 * An application hook for the ULM4399Adv module that starts AdUnionSDK with the appid from config.
 * Its result is recorded in a static flag that other code can read.
 */
package cn.norrovia.module.application;

import android.app.Application;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;

/**
 * Initialises the AdUnion SDK with s_sdk_adv_4399_appid when the application starts.
 */
public class ApplicationULM4399Adv implements ULIApplication {
    private static final String TAG = "ApplicationULM4399Adv";
    /**
     * Written only by the init callbacks below, and false until onSucceed runs.
     */
    public static boolean isInitSuccess = false;

    @Override
    public void onApplicationCreate(Application application) {
        String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_4399_appid", "");
        AdUnionSDK.init(application, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                ULLog.i(TAG, "AdUnion init succeeded");
                isInitSuccess = true;
            }

            @Override
            public void onFailed(String message) {
                ULLog.e(TAG, "AdUnion init failed: " + message);
                isInitSuccess = false;
            }
        });
    }
}
