/*
 * Holds the parsed ul_config.json for the whole process. Until init runs, getConfigJsonObject
 * returns an empty object, so readers get their defaults. readAssetJson is shared with ULCop.
 */
package cn.norrovia.base;

import android.content.Context;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The SDK config, read from the asset ul_config.json when the application starts.
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static JsonObject configJsonObject = new JsonObject();

    static void init(Context context) {
        configJsonObject = readAssetJson(context, "ul_config.json");
    }

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }

    static JsonObject readAssetJson(Context context, String fileName) {
        // The reader is closed on both paths, and the asset is decoded as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return Json.parse(reader).asObject();
        } catch (IOException e) {
            // Only an I/O failure, such as a missing asset, becomes an empty object. A parse
            // error, or a top-level value that is not an object, is not caught here.
            ULLog.e(TAG, fileName + " not read: " + e);
            return new JsonObject();
        }
    }
}
