/*
 * Bridges the game's pay requests to the 4399 single-player recharge SDK. onInitModule reads the
 * app key, name and orientation from config, initialises the SDK with a recharge listener, and
 * registers two event listeners that both lead into onOpenPay. onOpenPay stores the request in
 * mParms and isStopDispatch, converts the pay point's price from fen to whole yuan and starts a
 * recharge. The SDK then calls back into the listener, which reports through payResult, and
 * onPayResult turns each state into an account-task event priced from mPrice. getPayInfoObj
 * supplies the pay points, preferring the config entry over a filtered copy of the base pay info.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lifecycle hook is empty apart from onDestroy, which uses mOpeCenter, so onInitModule must
 * have run before the activity is destroyed.
 */
public class ULM4399 extends ULModuleBaseSdk implements ULILifeCycle {
    private final static String TAG = "ULM4399";
    private boolean isStopDispatch;
    /**
     * Request of the latest onOpenPay call; the recharge callbacks read this and isStopDispatch,
     * so they report against whichever request was stored last.
     */
    private JsonObject mParms;//支付传参

    private SingleOperateCenter mOpeCenter;
    private JsonObject m4399PayInfoObj = null;//m4399的付费点

    /**
     * Price in fen of the latest pay point, kept as a string for onPayResult; it is "0" when the
     * pay point has no price.
     */
    private String mPrice = "";

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        mOpeCenter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(ULModuleBaseSdk.PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(-2);
        addListener();
        // Missing config keys fall back to "000000" for both key and name, and to orientation 0.
        String s_sdk_pay_4399_appkey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_appkey", "000000");
        String s_sdk_pay_4399_appname = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_4399_appname", "000000");
        int screenOrientation = ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(),"s_sdk_pay_4399_screenOrientation",0);
        mOpeCenter = SingleOperateCenter.getInstance();
        OperateCenterConfig.Builder ocBuilder = new OperateCenterConfig.Builder(NorroViaManager.getGameActivity());
        ocBuilder.setDebugEnabled(false)
                .setOrientation(screenOrientation)
                .setSupportExcess(false)
                .setGameKey(s_sdk_pay_4399_appkey)
                .setGameName(s_sdk_pay_4399_appname)
                .build();

        // Both callbacks report with the mParms and isStopDispatch that onOpenPay stored before
        // starting the recharge.
        SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {
            @Override
            public void onRechargeFinished(boolean isSuccess, String detailMessage) {
                // Reports payCancel only when the recharge did not succeed. Only notifyDeliverGoods
                // reports success or failure.
                ULLog.e(TAG, "Pay: [" + detailMessage + "]");
                if (!isSuccess) {
                    payResult(payState.payCancel, mParms, isStopDispatch);
                }
            }

            @Override
            public synchronized boolean notifyDeliverGoods(boolean deliverable, RechargeOrder order) {
                // A deliverable order is reported as success and true goes back to the SDK;
                // otherwise the pay is reported as failed, eventOpenM4399PayCallBack fires with
                // "no reason", and false is returned.
                if (deliverable) {
                    payResult(payState.paySuccess, mParms, isStopDispatch);
                    return true;
                } else {
                    ULLog.w(TAG, "单机充值查询到的订单状态不正常，建议不要发放物品");
                    payResult(payState.payFailed, mParms, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "no reason");
                    return false;
                }
            }
        };

        mOpeCenter.init(NorroViaManager.getGameActivity(), singleRechargeListener);
    }

    /**
     * Both events are registered at priority -1 and share one body; each stops propagation and
     * hands event.data, expected to be a JsonValue, to onOpenPay.
     */
    private void addListener() {
        //两个事件不一样，但是代码一样
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();//如果不需要让下一个继续处理 第一个 addEventListener 后面可以加个 -1 优先级，然后 用 stopImmediatePropagation 中断剩下的

                JsonValue parms = (JsonValue) event.data;
                onOpenPay(parms);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenM4399Pay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();//如果不需要让下一个继续处理 第一个 addEventListener 后面可以加个 -1 优先级，然后 用 stopImmediatePropagation 中断剩下的


                JsonValue parms = (JsonValue) event.data;
                onOpenPay(parms);
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
        // Dispose clears the cached pay points and destroys and drops the SDK instance, so
        // onInitModule must run again before another pay.
        m4399PayInfoObj = null;
        mOpeCenter.destroy();
        mOpeCenter = null;
    }

    @Override
    public String onJsonAPI(String jsonStr) {
        // 开放Json数据API
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelSetting) {
        // When the channel settings already carry payInfo, this module's pay points are merged
        // into it; otherwise they become the whole payInfo if any exist. The settings object is
        // changed in place and null is always returned.
        JsonObject payInfo = ULTool.GetJsonValObject(channelSetting, "payInfo", null);
        if (payInfo != null) {
            JsonObject mergeResult = ULTool.mergeJson(payInfo, getPayInfoObj(), false);
            channelSetting.set("payInfo", mergeResult);
        } else {//如果一个渠道都没找到 尝试查找m4399一个渠道的支付点
            if (getPayInfoObj() != null) {
                channelSetting.set("payInfo", getPayInfoObj());
            }
        }
        return null;
    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        //主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The requestPay task goes out before the params are read, so it is sent even when
                // the price check below rejects the pay.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("2", "", "", "", "requestPay"));

                mParms = parms.asObject();
                isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);


                // payId must be present in the params; it selects the pay point from
                // getPayInfoObj.
                String payId = mParms.get("payId").asString();
                JsonObject payInfoObj = getPayInfoObj();

                JsonObject payIdData = ULTool.GetJsonValObject(payInfoObj, payId, null);

                String price = ULTool.GetJsonVal(payIdData, "price", "0");
                mPrice = ULTool.GetJsonVal(payIdData, "price", "0");
                String proName = ULTool.GetJsonVal(payIdData, "proName", "");

                // Prices are in fen: "600" gives money 600 and rmb "6", and "150" gives "1"
                // because integer division drops the remainder. Below 100, for example "50", the
                // pay is reported as failed with a message and the SDK is never called.
                int money = Integer.parseInt(price);

                if (money < 100) {
                    payResult(payState.payFailed, mParms, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenM4399PayCallBack", "4399只支持1元以上支付");
                } else {
                    String rmb = String.valueOf(money / 100);
                    mOpeCenter.recharge(NorroViaManager.getGameActivity(), rmb, proName);
                }
            }
        });
    }


    @Override
    public JsonObject getPayInfoObj() {
        // The result is cached only when the config entry is used. The filtered base fallback is
        // rebuilt on every call.
        if (m4399PayInfoObj == null) {
            m4399PayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_m4399_pay_info", null);
            JsonObject basePayInfo = getBasePayInfo();
            if (basePayInfo == null) {
                return m4399PayInfoObj;
            }
            // Reparsing the text gives a separate copy, so removing keys leaves the base pay info
            // untouched.
            JsonObject newBasePayInfo = JsonObject.readFrom(basePayInfo.toString());
            //过滤付费类型为2的key,单机不可用SDK不允许使用的(2)
            List<String> list = new ArrayList<>();
            for (JsonObject.Member member : newBasePayInfo) {
                String key = member.getName();
                JsonValue value = member.getValue();
                String payPolicy = ULTool.GetJsonVal(value.asObject(), "payPolicy", "");
                if ("2".equals(payPolicy)) {
                    list.add(key);
                }
            }
            for (String s : list) {
                newBasePayInfo.remove(s);
            }
            // The config entry is kept only if it has at least one key and its first key is not
            // "0"; otherwise the cache is cleared and the filtered base is returned.
            if (m4399PayInfoObj == null || m4399PayInfoObj.names().size() < 1 || "0".equals(m4399PayInfoObj.names().get(0))){
                m4399PayInfoObj = null;
                return newBasePayInfo;
            }
        }
        return m4399PayInfoObj;
    }

    @Override
    public void onExitGame(JsonValue parms) {

    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    /**
     * 内置支付结果通知
     */
    @Override
    public void onPayResult(payState state) {
        switch (state) {
            case paySuccess:
                // mPrice in fen is reported in yuan as a float string, so "600" becomes "6.0"; the
                // three cases differ only in the status word.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("2", "ULM4399", "", String.valueOf(Float.parseFloat(mPrice) / 100), "success"));
                break;
            case payFailed:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("2", "ULM4399", "", String.valueOf(Float.parseFloat(mPrice) / 100), "failed"));
                break;
            case payCancel:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("2", "ULM4399", "", String.valueOf(Float.parseFloat(mPrice) / 100), "cancel"));
                break;
        }
    }

    /**
     * 内置退出结果通知
     */
    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonrpcStr) {
        return null;
    }
}
