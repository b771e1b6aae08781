/*
 * Shows a URL ad as a web page when the "eventShowUlurlUrlAdv" event fires. initModuleAdv
 * registers the listener, and onConstructorAdv disables every other ad type. showUrlAdv sends a
 * request account task, loads the configured H5 address into a web view, marks the ad as shown and
 * sends a success task. All other hooks are empty or return null.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.ULCop;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULWebView;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULUrlAdv extends ULModuleBaseAdv  implements ULILifeCycle {

    @Override
    public void initModuleAdv() {
        addListener();
    }

    /**
     * The listener is registered at priority -1 and, unlike the 4399 pay listeners, does not stop
     * propagation, so any later listeners for the event still run.
     */
    private void addListener() {
        //注意，这里的名称一定要一致。
        ULEventDispatcher.getInstance().addEventListener("eventShowUlurlUrlAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                JsonValue parms = (JsonValue) event.data;
                showUrlAdv(parms);
            }
        });
    }

    @Override
    public void onConstructorAdv() {
        //禁用除url以外的广告类型
        setDisableAdvPriority(advType.typeBanner,advType.typeEmbedded,advType.typeGift,
                advType.typeIcon,advType.typeInterstitial,advType.typeSplash,advType.typeVideo);

    }

    //====不需要改动的内容====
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

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonAPI(String jsonStr) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelSetting) {
        return null;
    }

    @Override
    public void onShowSuccess(advType adId) {

    }

    @Override
    public void onShowFailed(advType adId) {

    }

    @Override
    public void onShowCancel(advType adId) {

    }

    @Override
    public void showSplashAdv(JsonValue parms) {

    }

    @Override
    public void showVideoAdv(JsonValue parms) {

    }

    @Override
    public void showBannerAdv(JsonValue parms) {

    }

    @Override
    public void showInterstitialAdv(JsonValue parms) {

    }

    @Override
    public void showEmbeddedAdv(JsonValue parms) {

    }

    @Override
    public void showGiftAdv(JsonValue parms) {

    }

    @Override
    public void showIconAdv(JsonValue parms) {

    }

    @Override
    public void showUrlAdv(JsonValue parms) {
        //开发者在此触发广告
        JsonObject showUrlAdvJson = parms.asObject();
        // advId is required; it also looks up the group id that both account-task events carry.
        String advId = showUrlAdvJson.get("advId").asString();
        String advGroupId = getBaseAdvInfoGroupIdById(advId);
        // The optional "tag" becomes the event description and is empty when absent.
        String advEventDesc = ULTool.GetJsonVal(showUrlAdvJson, "tag", "");

        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("3", "ULUrlAdv", "url", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", ""));


        // The address comes from ULCop with an empty default and overwrites any "url" already in
        // the params, which are then passed whole to the web view.
        String url = ULCop.getCopString(ULCop.ADV_H5_URL,"");
        showUrlAdvJson.set("url",url);
        ULWebView.ulWebView(showUrlAdvJson);
        //只在广告成功展示后调用广告展示成功的方法。
        showAdv(advType.typeUrl,showUrlAdvJson);
        // The success task is sent straight after showAdv, without waiting for any page-load
        // result, and carries the same group, id and tag as the request task.
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("3", "ULUrlAdv", "url", "success", "", advGroupId, advId, advEventDesc, "", ""));        

    }

    @Override
    public void closeAdv(JsonValue parms) {

    }

    @Override
    public String onJsonRpcCall(String jsonrpcStr) {
        return null;
    }
}
