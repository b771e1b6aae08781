/*
 * Base of the modules that handle payment, exit and more-games. NorroViaManager compares each
 * module's ULPriority with PAY_PRIORITY_CHANNEL to pick the one that gets /c/openPay. The module
 * reports its outcome through payResult, which ends the game's pending request. getBasePayInfo
 * feeds the channel info answer.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of a pay module. The module with PAY_PRIORITY_CHANNEL receives the game's /c/openPay
 * requests as the event eventShowChannelPay.
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    public static final String OPEN_PAY = "/c/openPay";
    public static final int PAY_PRIORITY_CHANNEL = 1;

    public enum payState {paySuccess, payFailed, payCancel}

    // Nothing here exits the game or sorts modules by level.
    public enum exitState {}

    public enum sortLoopLevel {}

    /**
     * Starts at pay priority 0, so a module gets channel pay only after it sets
     * PAY_PRIORITY_CHANNEL, before a /c/openPay request arrives.
     */
    protected final ULPriority ulPriority = new ULPriority();

    public abstract void onOpenPay(JsonValue parms);

    public abstract JsonObject getPayInfoObj();

    public abstract void onExitGame(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    public abstract sortLoopLevel getSortLevel();

    /**
     * Tells the module, then answers the game's pay request for parms' payId.
     */
    public void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
        onPayResult(state);
        // paySuccess answers "success", payFailed answers "failed" and payCancel answers "cancel".
        // The answer is always final, so it ends the pending request for that payId.
        String result = state == payState.paySuccess ? "success" : state == payState.payFailed ? "failed" : "cancel";
        ULRequestManager.answer(OPEN_PAY, "payId", parms, result, true);
    }

    /**
     * The config's pay points (s_sdk_pay_info), prices in fen; null when absent.
     */
    public static JsonObject getBasePayInfo() {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_info", null);
    }
}
