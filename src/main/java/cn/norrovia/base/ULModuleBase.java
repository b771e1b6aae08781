/*
 * The abstract base that NorroViaManager creates by reflection, disposes in onDestroy, and asks to
 * amend the channel info. Ad and pay behaviour come from its two subclasses.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * What every module listed in the config key s_sdk_modules offers NorroViaManager.
 */
public abstract class ULModuleBase {
    // The module's source name from s_sdk_modules, e.g. "m4399".
    String sourceName = "";

    /**
     * Called from NorroViaManager.init after the game activity is stored, once per module in
     * config order.
     */
    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String jsonStr);

    /**
     * Amends the channel setting in place.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject channelSetting);

    public abstract String onJsonRpcCall(String jsonRpcStr);
}
