/*
 * Holds the parsed ul_cop.json and reads string values from it. Before init, or when the asset
 * cannot be read, every lookup gives its default.
 */
package cn.norrovia.base;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The online parameters, read from the asset ul_cop.json when the application starts.
 */
public class ULCop {
    public static final String ADV_H5_URL = "s_sdk_adv_h5_url";
    private static JsonObject copJsonObject = new JsonObject();

    static void init(Context context) {
        copJsonObject = ULConfig.readAssetJson(context, "ul_cop.json");
    }

    public static String getCopString(String key, String defaultValue) {
        // Numbers and booleans come back as their text; any other kind, or a missing key, gives
        // defaultValue.
        return ULTool.GetJsonVal(copJsonObject, key, defaultValue);
    }
}
