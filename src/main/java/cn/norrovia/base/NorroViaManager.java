/*
 * Builds the module list once at application start from the config key s_sdk_modules, runs each
 * module's application hook, and registers the routers that turn the game's requests into module
 * calls or answers. The static list is shared by every lookup here, by ULModuleBaseAdv when it
 * picks an ad source, and by ULSplashActivity. initApplication must run before anything reads the
 * list. init must run once the game's main activity exists. The lifecycle methods then forward
 * that activity's callbacks, in config order, to the modules that implement ULILifeCycle.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Creates the modules of the config key s_sdk_modules when the application starts, registers the
 * request routers, and hands the game activity's lifecycle to the modules.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static List<ULModuleBase> modules = new ArrayList<>();
    private static Activity gameActivity;

    static void initApplication(Application application) {
        // Config and online parameters are loaded first, because the module list is read from the
        // config and the modules created next may read both.
        ULConfig.init(application);
        ULCop.init(application);
        // A fresh list, filled in the order of the s_sdk_modules members. A member "ULM4399Adv":
        // "m4399" creates cn.norrovia.module.sdk.ULM4399Adv with sourceName m4399, then looks for
        // the hook cn.norrovia.module.application.ApplicationULM4399Adv.
        modules = new ArrayList<>();
        JsonObject moduleNames = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_modules", new JsonObject());
        for (JsonObject.Member member : moduleNames) {
            // A class created here must extend ULModuleBase, or this cast throws; when the class
            // cannot be created, both the module and its hook are skipped.
            ULModuleBase module = (ULModuleBase) createByName("cn.norrovia.module.sdk." + member.getName());
            if (module == null) {
                continue;
            }
            // The member's value must be a JSON string, because asString throws for any other
            // kind.
            module.sourceName = member.getValue().asString();
            modules.add(module);
            ULIApplication applicationHook = (ULIApplication) createByName(
                    "cn.norrovia.module.application.Application" + member.getName());
            if (applicationHook != null) {
                applicationHook.onApplicationCreate(application);
            }
        }
        // Ad modules are initialised only after every module exists and every hook has run.
        forEachModule(ULModuleBaseAdv.class, ULModuleBaseAdv::initModuleAdv);
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        // All routers listen at priority 0, so listeners added with a lower priority on the same
        // event run before them. This event's data must be a String[].
        dispatcher.addEventListener("eventULAccountTask", 0, event -> ULAccountTask.postData((String[]) event.data));
        dispatcher.addEventListener(ULModuleBaseAdv.OPEN_ADV, 0, event -> ULModuleBaseAdv.openAdv((JsonObject) event.data));
        dispatcher.addEventListener(ULModuleBaseSdk.OPEN_PAY, 0, event -> openPay((JsonObject) event.data));
        dispatcher.addEventListener("/c/channelInfo", 0, event -> answerChannelInfo());
    }

    /**
     * Any reflective failure gives null after a debug log: a missing class, no no-arg constructor,
     * one that is not accessible, or one that throws.
     */
    private static Object createByName(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            ULLog.d(TAG, className + " not created: " + e);
            return null;
        }
    }

    /**
     * Matches on the source name from the config value, not on the class name, and the first match
     * in list order wins; null when no module has that source.
     */
    static ULModuleBaseAdv getAdvModule(String sourceName) {
        for (ULModuleBase module : modules) {
            if (module instanceof ULModuleBaseAdv && module.sourceName.equals(sourceName)) {
                return (ULModuleBaseAdv) module;
            }
        }
        return null;
    }

    /**
     * Only the first module with the channel pay priority gets the request. With none, the request
     * is answered at once with a final {"payId": ..., "state": "failed"}.
     */
    private static void openPay(JsonObject data) {
        for (ULModuleBase module : modules) {
            if (module instanceof ULModuleBaseSdk
                    && ((ULModuleBaseSdk) module).ulPriority.getPayPriority() == ULModuleBaseSdk.PAY_PRIORITY_CHANNEL) {
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", data);
                return;
            }
        }
        ULRequestManager.answer(ULModuleBaseSdk.OPEN_PAY, "payId", data, "failed", true);
    }

    /**
     * Each module amends the same object in turn, in list order, and what onResultChannelInfo
     * returns is ignored. The answer is final, under the task key "/c/channelInfo:" because the
     * result holds no advId or payId.
     */
    private static void answerChannelInfo() {
        JsonObject channelSetting = new JsonObject();
        JsonObject basePayInfo = ULModuleBaseSdk.getBasePayInfo();
        if (basePayInfo != null) {
            channelSetting.set("payInfo", basePayInfo);
        }
        for (ULModuleBase module : modules) {
            module.onResultChannelInfo(channelSetting);
        }
        ULRequestManager.answer("/c/channelInfo", channelSetting, true);
    }

    /**
     * Called from the game's main activity once it is created.
     */
    public static void init(Activity activity) {
        // Stored before onInitModule runs, so modules can already reach the activity through
        // getGameActivity.
        gameActivity = activity;
        for (ULModuleBase module : modules) {
            module.onInitModule();
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnInitSdkInMainActivity", activity);
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Calls back each module of the given kind, in the order of s_sdk_modules.
     */
    static <T> void forEachModule(Class<T> kind, Consumer<T> callback) {
        for (ULModuleBase module : modules) {
            if (kind.isInstance(module)) {
                callback.accept(kind.cast(module));
            }
        }
    }

    private static void forEachLifeCycle(Consumer<ULILifeCycle> callback) {
        forEachModule(ULILifeCycle.class, callback);
    }

    public static void onCreate() {
        forEachLifeCycle(ULILifeCycle::onCreate);
    }

    public static void onStart() {
        forEachLifeCycle(ULILifeCycle::onStart);
    }

    public static void onResume() {
        forEachLifeCycle(ULILifeCycle::onResume);
    }

    public static void onPause() {
        forEachLifeCycle(ULILifeCycle::onPause);
    }

    public static void onStop() {
        forEachLifeCycle(ULILifeCycle::onStop);
    }

    public static void onRestart() {
        forEachLifeCycle(ULILifeCycle::onRestart);
    }

    /**
     * After the modules' onDestroy, each module is disposed.
     */
    public static void onDestroy() {
        forEachLifeCycle(ULILifeCycle::onDestroy);
        for (ULModuleBase module : modules) {
            // Every module is disposed here, not only those that implement ULILifeCycle.
            module.onDisposeModule();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachLifeCycle(module -> module.onActivityResult(requestCode, resultCode, data));
    }

    public static void onBackPressed() {
        forEachLifeCycle(ULILifeCycle::onBackPressed);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        forEachLifeCycle(module -> module.onConfigurationChanged(newConfig));
    }

    public static void onNewIntent(Intent intent) {
        forEachLifeCycle(module -> module.onNewIntent(intent));
    }

    public static void onAttachedToWindow() {
        forEachLifeCycle(ULILifeCycle::onAttachedToWindow);
    }
}
