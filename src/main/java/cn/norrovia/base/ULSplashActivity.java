/*
 * The launcher activity. It forwards its own lifecycle to modules implementing ULISplashLifeCycle,
 * requests the first splash ad, and leaves for the game's main activity. The static splashActivity
 * lets removeULSplash run from any caller. A failed answer for the splash advId triggers the exit,
 * as does having no splash advId. On any other answer, the exit waits for the ad module to call
 * removeULSplash.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The launcher activity. It opens the first splash advId of s_sdk_adv_info and leaves for the
 * game's main activity through removeULSplash(), which the splash's ad module calls, or which
 * runs when that request fails or there is none.
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    public static Activity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because removeULSplash reads it and may run before onCreate returns.
        splashActivity = this;
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashCreate);
        final String splashAdvId = getSplashAdvId();
        if (splashAdvId == null) {
            removeULSplash();
            return;
        }
        // Registered before the request, because openAdv runs synchronously inside the request's
        // dispatch and may answer "failed" at once. Registered later, the listener would miss that
        // answer and the splash would never leave.
        ULEventDispatcher.getInstance().addEventListener(ULModuleBaseAdv.OPEN_ADV + "Result", 0, event -> {
            JsonObject result = (JsonObject) event.data;
            if (splashAdvId.equals(ULTool.GetJsonVal(result, "advId", ""))
                    && "failed".equals(ULTool.GetJsonVal(result, "state", ""))) {
                removeULSplash();
            }
        });
        ULRequestManager.request(ULModuleBaseAdv.OPEN_ADV, new JsonObject().add("advId", splashAdvId));
    }

    private static String getSplashAdvId() {
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_adv_info", new JsonObject());
        // Follows the config's member order, so with two splash ids the first listed wins.
        for (String advId : advInfo.names()) {
            if ("splash".equals(ULModuleBaseAdv.getBaseAdvInfoTypeById(advId))) {
                return advId;
            }
        }
        return null;
    }

    /**
     * Starts the main activity named by s_sdk_main_activity and finishes the splash.
     */
    public static void removeULSplash() {
        String mainActivity = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_main_activity", "");
        ULLog.i(TAG, "removeULSplash: " + mainActivity);
        // The class name from config is resolved within the splash activity's own package.
        splashActivity.startActivity(new Intent().setClassName(splashActivity, mainActivity));
        splashActivity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashStop);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashRestart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, ULISplashLifeCycle::onSplashDestroy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorroViaManager.forEachModule(ULISplashLifeCycle.class,
                module -> module.onSplashActivityResult(requestCode, resultCode, data));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Modules see every touch before normal dispatch and cannot consume it, because the
        // callback returns nothing.
        NorroViaManager.forEachModule(ULISplashLifeCycle.class, module -> module.onSplashDispatchTouchEvent(ev));
        return super.dispatchTouchEvent(ev);
    }
}
