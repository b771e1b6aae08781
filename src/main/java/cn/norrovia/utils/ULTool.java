/*
 * Static helpers shared by the modules. The typed JSON readers never throw on a null object or a
 * missing key. mergeJson combines objects without touching its inputs. getProbabilityParamBySplit
 * does a weighted random pick. getCopOrConfigString checks the online parameters before the
 * config.
 */
package cn.norrovia.utils;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULCop;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Helpers the modules share. The JSON readers give the default for a null object, a missing key
 * or a value of the wrong kind.
 */
public class ULTool {

    private static JsonValue getJsonValue(JsonObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.get(key);
    }

    /**
     * A string value, or the text of a number or boolean.
     */
    public static String GetJsonVal(JsonObject jsonObject, String key, String defaultValue) {
        JsonValue value = getJsonValue(jsonObject, key);
        // A JSON null, array or object is not a string, so those fall through to the default.
        if (value != null && value.isString()) {
            return value.asString();
        }
        if (value != null && (value.isNumber() || value.isBoolean())) {
            // {"n": 5} gives "5" and {"b": true} gives "true".
            return value.toString();
        }
        return defaultValue;
    }

    public static int GetJsonValInt(JsonObject jsonObject, String key, int defaultValue) {
        JsonValue value = getJsonValue(jsonObject, key);
        return value != null && value.isNumber() ? value.asInt() : defaultValue;
    }

    public static boolean GetJsonValBoolean(JsonObject jsonObject, String key, boolean defaultValue) {
        JsonValue value = getJsonValue(jsonObject, key);
        return value != null && value.isBoolean() ? value.asBoolean() : defaultValue;
    }

    public static JsonObject GetJsonValObject(JsonObject jsonObject, String key, JsonObject defaultValue) {
        JsonValue value = getJsonValue(jsonObject, key);
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    /**
     * A copy of a with the members of b added. On a clash, b's value wins only when cover is true.
     */
    public static JsonObject mergeJson(JsonObject a, JsonObject b, boolean cover) {
        // A new object in every case, so a, b and result can be changed separately at the top
        // level.
        JsonObject result = a == null ? new JsonObject() : new JsonObject(a);
        if (b != null) {
            for (JsonObject.Member member : b) {
                // With a {"x":1} and b {"x":2,"y":3}: cover false gives {"x":1,"y":3}, and cover
                // true gives {"x":2,"y":3}.
                if (cover || result.get(member.getName()) == null) {
                    result.set(member.getName(), member.getValue());
                }
            }
        }
        return result;
    }

    public static String[] getStrArray(String... strings) {
        // Returns the varargs array itself; with no arguments, an empty array.
        return strings;
    }

    /**
     * Picks one of params at random, each with the chance its weight gives. When the weights are
     * missing or do not match the params in count, each param is equally likely.
     */
    public static String getProbabilityParamBySplit(String params, String weights, String splitRegex) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        String[] paramArray = params.split(splitRegex);
        String[] weightArray = weights == null || weights.isEmpty() ? new String[0] : weights.split(splitRegex);
        // If the counts differ, for example three params against two weights, every weight becomes
        // 1.
        boolean isWeighted = weightArray.length == paramArray.length;
        double[] weightValues = new double[paramArray.length];
        double total = 0;
        for (int i = 0; i < paramArray.length; i++) {
            // A weight that is not a number makes parseDouble throw.
            weightValues[i] = isWeighted ? Double.parseDouble(weightArray[i].trim()) : 1;
            total += weightValues[i];
        }
        double random = Math.random() * total;
        for (int i = 0; i < paramArray.length; i++) {
            random -= weightValues[i];
            // With params "a,b", weights "1,3" and split ",", total is 4. A draw below 1 picks "a"
            // (25%); any other draw picks "b".
            if (random < 0) {
                return paramArray[i];
            }
        }
        // Reached when every weight is 0, since total and the draw are both 0 and never drop below
        // 0.
        return paramArray[paramArray.length - 1];
    }

    /**
     * The online parameter when it is set and not empty, else the config value, else the default.
     */
    public static String getCopOrConfigString(String key, String defaultValue) {
        String copValue = ULCop.getCopString(key, "");
        // An empty online value counts as unset, so it cannot override the config value.
        return copValue.isEmpty() ? GetJsonVal(ULConfig.getConfigJsonObject(), key, defaultValue) : copValue;
    }
}
