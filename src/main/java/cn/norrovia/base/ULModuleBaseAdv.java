/*
 * Routes the game's ad requests to ad modules and turns each module's outcome into answers. The
 * config's s_sdk_adv_info gives each advId a type and a "|"-separated source list. openAdv tries
 * the sources in order, and a module that fails calls showNextAdv, which resumes after the source
 * recorded in the shared sourceIndexMap. The show* helpers answer through ULRequestManager:
 * "success" and "failed" are final answers, while "ready", "clicked" and "close" leave the request
 * pending.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of an ad module. An advId of the config key s_sdk_adv_info names its type and its sources
 * ("m4399|ulurl"); a /c/openAdv request goes to the first source whose module serves the type, as
 * the event "eventShow" + source + type + "Adv", and a failed source hands it to the next one.
 */
public abstract class ULModuleBaseAdv extends ULModuleBase {
    public static final String OPEN_ADV = "/c/openAdv";
    public static final String CLOSE_ADV = "/c/closeAdv";

    public enum advType {
        typeSplash("splash"), typeBanner("banner"), typeInterstitial("inter"), typeVideo("video"),
        typeUrl("url"), typeEmbedded("embedded"), typeGift("gift"), typeIcon("icon");

        /**
         * Compared with the config's "type" value, so "inter" selects typeInterstitial.
         */
        final String typeName;

        advType(String typeName) {
            this.typeName = typeName;
        }
    }

    // advId -> index in its source list of the source that has its request now.
    private static final Map<String, Integer> sourceIndexMap = new HashMap<>();
    /**
     * Per module instance: types added through setDisableAdvPriority are skipped for this module
     * only, and nothing here removes them again.
     */
    private final Set<advType> disabledTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        // Runs from the base constructor, before the subclass's field initialisers and before
        // NorroViaManager sets sourceName, which is still "" at this point.
        onConstructorAdv();
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract void showSplashAdv(JsonValue parms);

    public abstract void showBannerAdv(JsonValue parms);

    public abstract void showInterstitialAdv(JsonValue parms);

    public abstract void showVideoAdv(JsonValue parms);

    public abstract void showUrlAdv(JsonValue parms);

    public abstract void showEmbeddedAdv(JsonValue parms);

    public abstract void showGiftAdv(JsonValue parms);

    public abstract void showIconAdv(JsonValue parms);

    public abstract void closeAdv(JsonValue parms);

    /**
     * Requests of these types skip this module.
     */
    public void setDisableAdvPriority(advType... types) {
        disabledTypes.addAll(Arrays.asList(types));
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoById(advId), "type", "");
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoById(advId), "groupId", "");
    }

    private static JsonObject getBaseAdvInfoById(String advId) {
        JsonObject advInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_adv_info", null);
        return ULTool.GetJsonValObject(advInfo, advId, null);
    }

    /**
     * The /c/openAdv router: the first serving source gets the request, else it is answered failed.
     */
    static void openAdv(JsonObject json) {
        // A missing advId, or one absent from s_sdk_adv_info, gives type "", which matches no
        // advType.
        String type = getBaseAdvInfoTypeById(ULTool.GetJsonVal(json, "advId", ""));
        for (advType value : advType.values()) {
            // At most one value has this type name, so only that value tries the sources, starting
            // from index 0.
            if (value.typeName.equals(type) && showFromSource(value, json, 0)) {
                return;
            }
        }
        // Reached when the type is unknown or no source has a module serving it.
        ULRequestManager.answer(OPEN_ADV, "advId", json, "failed", true);
    }

    private static boolean showFromSource(advType type, JsonObject json, int fromIndex) {
        String advId = ULTool.GetJsonVal(json, "advId", "");
        String[] sources = ULTool.GetJsonVal(getBaseAdvInfoById(advId), "source", "").split("\\|");
        for (int i = fromIndex; i < sources.length; i++) {
            ULModuleBaseAdv module = NorroViaManager.getAdvModule(sources[i]);
            // Sources without a loaded module are skipped, and so are modules that disabled this
            // type.
            if (module != null && !module.disabledTypes.contains(type)) {
                // Recorded before the dispatch, because a module may fail synchronously inside it
                // and call showNextAdv, which reads this index. There is one entry per advId, so a
                // later request of the same advId overwrites it.
                sourceIndexMap.put(advId, i);
                // Source "m4399" with type "inter" dispatches "eventShowM4399InterAdv"; "ulurl"
                // with "video" dispatches "eventShowUlurlVideoAdv".
                ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + capitalize(sources[i])
                        + capitalize(type.typeName) + "Adv", json);
                return true;
            }
        }
        return false;
    }

    private static String capitalize(String name) {
        // Only the first character changes, so "m4399" becomes "M4399"; "" stays "".
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * Hands the request to the next serving source of its advId; fails it when isStopDispatch is
     * set or none is left.
     */
    public void showNextAdv(advType type, JsonObject json, boolean isStopDispatch) {
        Integer index = sourceIndexMap.get(ULTool.GetJsonVal(json, "advId", ""));
        // With sources "m4399|ulurl" and index 0 recorded, the search resumes at "ulurl". With
        // index 1 the loop is empty and the request fails. A null index means this advId never
        // reached a source.
        if (isStopDispatch || index == null || !showFromSource(type, json, index + 1)) {
            showFailed(type, json);
        }
    }

    public void showReady(advType type, JsonObject json) {
        ULRequestManager.answer(OPEN_ADV, "advId", json, "ready", false);
    }

    public void showAdv(advType type, JsonObject json) {
        // The final answer goes out before the module's own onShowSuccess hook runs.
        ULRequestManager.answer(OPEN_ADV, "advId", json, "success", true);
        onShowSuccess(type);
    }

    public void showFailed(advType type, JsonObject json) {
        ULRequestManager.answer(OPEN_ADV, "advId", json, "failed", true);
        onShowFailed(type);
    }

    public void showClicked(advType type, JsonObject json) {
        ULRequestManager.answer(OPEN_ADV, "advId", json, "clicked", false);
    }

    public void showClose(advType type, JsonObject json) {
        ULRequestManager.answer(OPEN_ADV, "advId", json, "close", false);
    }

    public void showCloseResultSuccess(JsonObject json) {
        ULRequestManager.answer(CLOSE_ADV, "advId", json, "success", true);
    }

    public void showCloseResultFailed(JsonObject json) {
        ULRequestManager.answer(CLOSE_ADV, "advId", json, "failed", true);
    }
}
