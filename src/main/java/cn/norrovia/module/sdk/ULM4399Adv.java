/*
 * Connects the AdUnion ad SDK to the module framework's advert pipeline for splash, banner,
 * interstitial and rewarded video ads. Requests arrive as dispatcher events registered in
 * addListener. Each carries a JSON object whose "advId" selects a group id, with optional "tag",
 * "gravity" and "isStopDispatch" keys. Every show method logs a request record and checks
 * ApplicationULM4399Adv.isInitSuccess; it then either passes the request on through showNextAdv or
 * drives the SDK. SDK callbacks report back through the base class's showReady, showAdv,
 * showClicked, showClose and showFailed, and post statistic arrays. The splash path coordinates
 * with the splash-activity lifecycle through mCanJump.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULM4399Adv;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuSplashAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class ULM4399Adv extends ULModuleBaseAdv implements
        ULILifeCycle, ULISplashLifeCycle {

    private final static String TAG = "ULM4399Adv";
    /**
     * Kept so onSplashDestroy can release the splash loader; each showSplashAdv that reaches the
     * load branch replaces it.
     */
    private AdUnionSplash adUnionSplash;
    /**
     * Holds the most recently created banner loader; the per-advId loaders that removeBannerView
     * destroys live in bannerLoaderMap.
     */
    private AdUnionBanner adUnionBanner;

    /**
     * Splash exit gate shared by calcCanJump, onSplashResume and onSplashPause; it is set false
     * while the splash activity is paused.
     */
    private boolean mCanJump = false;
    /**
     * Full-screen overlay added once to the game activity and reused; every banner container is
     * placed inside it.
     */
    private RelativeLayout bannerRoot = null;
    /**
     * Banner containers keyed by advId; an entry is added only once a banner has loaded, and while
     * it exists a new request for that advId is rejected.
     */
    private Map<String, FrameLayout> bannerLayoutMap = new HashMap<>();
    /**
     * First request JSON seen for each advId; closeAdv uses it to report a failure for an
     * interrupted request, and later requests for the same advId do not replace it.
     */
    private Map<String, JsonObject> bannerJsonMap = new HashMap<>();
    /**
     * Banner loaders keyed by advId; removeBannerView destroys and removes the entry together with
     * its container.
     */
    private Map<String, AdUnionBanner> bannerLoaderMap = new HashMap<>();
    /**
     * Created once by the main-activity init event and reused for every later request.
     */
    private VideoAdvItem videoAdvItem;
    private InterAdvItem interAdvItem;
    /**
     * Placement ids drawn once in initModuleAdv from the configured lists; they stay empty if
     * initModuleAdv has not run.
     */
    private String videoId = "";
    private String interId = "";
    /**
     * Latest video and interstitial request JSON; SDK callbacks read these, so a newer request
     * changes what an earlier ad's callbacks report against.
     */
    JsonObject cacheVideoJson, cacheInterJson;
    boolean isVideoRequestConsumed = false;
    /**
     * Statistic fields for the latest video request (cacheAdv*) and interstitial request
     * (cacheInterAdv*), filled by showVideoAdv and showInterstitialAdv and read by the item
     * listeners.
     */
    String cacheAdvId, cacheAdvGroupId, cacheAdvEventDesc,
            cacheInterAdvId, cacheInterAdvGroupId, cacheInterAdvEventDesc;


    /**
     * Draws the video and interstitial placement ids and registers the event listeners. It must
     * run before the main-activity init event, because only the listener added here creates the
     * item objects that use these ids.
     */
    public void initModuleAdv() {
        ULLog.i(TAG, "initModuleAdv");
        // The regex "\\|" splits on a literal pipe; a bare "|" would be an empty alternation and
        // split between every character.
        videoId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_4399_videoid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_4399_videoid_probability", ""), "\\|");
        interId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_4399_interid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_4399_interid_probability", ""), "\\|");
        addListener();
    }

    public void onConstructorAdv() {
        // Disables URL, icon, gift and embedded ads in the base class; their show methods here are
        // empty.
        setDisableAdvPriority(advType.typeUrl, advType.typeIcon, advType.typeGift, advType.typeEmbedded);
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public void showSplashAdv(JsonValue paramInJson) {
        final JsonObject jsonObj = paramInJson.asObject();
        // "advId" is required: JsonObject.get returns null for a missing key, so asString would
        // throw.
        final String advId = jsonObj.get("advId").asString();
        final String advGroupId = getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(jsonObj, "tag", "");
        // A placement id is drawn anew for each splash request, and the same value goes into every
        // record posted for it.
        final String splashId = ULTool.getProbabilityParamBySplit(
                ULTool.getCopOrConfigString("s_sdk_adv_4399_splashid", ""),
                ULTool.getCopOrConfigString("s_sdk_adv_4399_splashid_probability", ""), "\\|");
        ULAccountTask.postData(new String[]{
                String.valueOf(3),
                TAG, "splash", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", splashId});
        // Read once here and captured by the listener, so a later failure callback forwards the
        // same flag to showNextAdv.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObj, "isStopDispatch", false);
        if (!ApplicationULM4399Adv.isInitSuccess) {
            showNextAdv(advType.typeSplash, jsonObj, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "adv init failed");
            ULAccountTask.postData(new String[]{String.valueOf(3),
                    TAG, "splash", "failed", "adv init failed", advGroupId, advId, advEventDesc, "", splashId});
        } else {
            adUnionSplash = new AdUnionSplash();
            // The container belongs to the splash activity, not the game activity, and nothing
            // here removes it.
            FrameLayout container = new FrameLayout(ULSplashActivity.splashActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ULSplashActivity.splashActivity.addContentView(container, params);
            adUnionSplash.loadSplashAd(ULSplashActivity.splashActivity, container, splashId, new OnAuSplashAdListener() {
                @Override
                public void onSplashExposure() {
                    ULLog.i(TAG, "showSplashAdv---onSplashExposure");
                    ULAccountTask.postData(new String[]{
                            String.valueOf(3),
                            TAG, "splash", "success", "", advGroupId, advId, advEventDesc, "", splashId});
                }

                @Override
                public void onSplashDismissed() {
                    ULLog.i(TAG, "showSplashAdv---onSplashDismissed");
                    // Dismissal is only one of the two conditions for leaving the splash;
                    // calcCanJump also waits on the activity being resumed.
                    calcCanJump();
                }

                @Override
                public void onSplashLoadFailed(String s) {
                    ULLog.e(TAG, "showSplashAdv----" + "onSplashLoadFailed:" + s);
                    showNextAdv(advType.typeSplash, jsonObj, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", s);
                    ULAccountTask.postData(new String[]{String.valueOf(3),
                            TAG, "splash", "failed", s, advGroupId, advId, advEventDesc, "", splashId});
                }

                @Override
                public void onSplashClicked() {
                    ULLog.i(TAG, "showSplashAdv---onSplashClicked");
                    ULAccountTask.postData(new String[]{
                            String.valueOf(3),
                            TAG, "splash", "clicked", "", advGroupId, advId, advEventDesc, "", splashId});
                }
            });
        }
    }

    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
    }

    private void addListener() {
        // The splash, interstitial and video handlers stop immediate propagation, so no later
        // listener for the same event runs. The banner and close handlers below let the event
        // propagate.
        ULEventDispatcher.getInstance().addEventListener("eventShowM4399SplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showSplashAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowM4399InterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowM4399VideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowM4399BannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                showBannerAdv((JsonValue) event.data);
            }
        });
        // closeAdv is reached through the shared "/c/closeAdv" event and acts only on advIds whose
        // type is banner.
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                closeAdv((JsonValue) event.data);
            }
        });
        // The loaders need the game activity, so they are built when this event fires. The null
        // checks make repeated events reuse the first instances and their placement ids.
        ULEventDispatcher.getInstance().addEventListener("eventOnInitSdkInMainActivity", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                if (videoAdvItem == null) {
                    videoAdvItem = new VideoAdvItem(NorroViaManager.getGameActivity(), videoId);
                }
                if (interAdvItem == null) {
                    interAdvItem = new InterAdvItem(NorroViaManager.getGameActivity(), interId);
                }
            }
        });
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public void onShowSuccess(advType type) {

    }

    @Override
    public void onShowFailed(advType type) {

    }

    @Override
    public void onShowCancel(advType type) {

    }

    @Override
    public void showBannerAdv(JsonValue paramInJson) {
        final JsonObject jsonObj = paramInJson.asObject();
        ULLog.i(TAG, jsonObj.toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = jsonObj.get("advId").asString();
                // Only the first request for an advId is kept, so the JSON closeAdv later reports
                // may carry an older tag.
                if (bannerJsonMap.get(advId) == null) {
                    bannerJsonMap.put(advId, jsonObj);
                }
                final String advGroupId = getBaseAdvInfoGroupIdById(advId);
                final String advEventDesc = ULTool.GetJsonVal(jsonObj, "tag", "");
                final String bannerId = ULTool.getProbabilityParamBySplit(
                        ULTool.getCopOrConfigString("s_sdk_adv_4399_bannerid", ""),
                        ULTool.getCopOrConfigString("s_sdk_adv_4399_bannerid_probability", ""), "\\|");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "banner", "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", bannerId));
                // One displayed banner per advId: a second request fails with showFailed, a
                // callback event and a "failed" record until the first is closed.
                if (bannerLayoutMap.get(advId) != null) {
                    ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "banner", "failed", "banner is currently on display", advGroupId, advId, advEventDesc, "", bannerId));
                    showFailed(advType.typeBanner, jsonObj);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "当前已有banner展示,请关闭后重新请求");
                    return;
                }
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObj, "isStopDispatch", false);
                // Created lazily once. setClickable(false) lets touches on its empty area pass to
                // the game views beneath.
                if (bannerRoot == null) {
                    bannerRoot = new RelativeLayout(NorroViaManager.getGameActivity());
                    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    NorroViaManager.getGameActivity().addContentView(bannerRoot, rootParams);
                    bannerRoot.setClickable(false);
                }
                // Raises the overlay above content views added to the activity after it.
                bannerRoot.bringToFront();
                adUnionBanner = new AdUnionBanner(NorroViaManager.getGameActivity(), bannerId, new OnAuBannerAdListener() {
                    @Override
                    public void onBannerLoaded(View view) {
                        ULLog.i(TAG, "showBannerAdv---onBannerLoaded:");
                        // Ready is reported before the view is attached, and show after, so
                        // showAdv runs with the banner already on screen.
                        showReady(advType.typeBanner, jsonObj);
                        addBannerView(jsonObj, view);
                        showAdv(advType.typeBanner, jsonObj);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                                String.valueOf(3),
                                TAG, "banner", "success", "", advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerFailed(String s) {
                        ULLog.e(TAG, "showBannerAdv---onBannerFailed:" + s);
                        // Passing false clears any container and loader for this advId without
                        // sending a close result; the caller is then offered the next provider.
                        removeBannerView(jsonObj, false);
                        showNextAdv(advType.typeBanner, jsonObj, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", s);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                                String.valueOf(3),
                                TAG, "banner", "failed", s, advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerClicked() {
                        ULLog.i(TAG, "showBannerAdv---onBannerClicked:");
                        showClicked(advType.typeBanner, jsonObj);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                                String.valueOf(3),
                                TAG, "banner", "clicked", "", advGroupId, advId, advEventDesc, "", bannerId));
                    }

                    @Override
                    public void onBannerClosed() {
                        ULLog.i(TAG, "showBannerAdv---onBannerClosed:");
                        // An SDK-side close cleans up the same way and then reports through
                        // showClose instead of a close result.
                        removeBannerView(jsonObj, false);
                        showClose(advType.typeBanner, jsonObj);
                    }
                });
                // Registered before loadAd so removeBannerView can destroy the loader even if the
                // request is closed before it loads.
                bannerLoaderMap.put(advId, adUnionBanner);
                adUnionBanner.loadAd();
            }
        });
    }

    /**
     * Wraps the loaded view in a wrap-content container placed in bannerRoot and records it under
     * the request's advId. Clearing bannerRoot first leaves one banner on screen across all
     * advIds; an earlier advId's container is detached but keeps its map entry.
     */
    private void addBannerView(JsonObject jsonObj, View bannerView) {
        String advId = jsonObj.get("advId").asString();
        bannerRoot.removeAllViews();
        // A view can have only one parent, and addView on a view that still has one throws
        // IllegalStateException.
        ViewGroup p = (ViewGroup) bannerView.getParent();
        if (p != null) {
            p.removeView(bannerView);
        }
        FrameLayout container = new FrameLayout(NorroViaManager.getGameActivity());
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Defaults to "bottom". Any other value, for example "top" or "center", aligns the
        // container to the top edge; it is always centered horizontally.
        String gravity = ULTool.GetJsonVal(jsonObj, "gravity", "bottom");
        containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if ("bottom".equals(gravity)) {
            containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            containerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        bannerRoot.addView(container, containerParam);
        container.addView(bannerView);
        bannerLayoutMap.put(advId, container);
    }

    /**
     * Runs on the main looper. It finds the container for the advId, empties and detaches it,
     * drops the map entries and destroys the loader. With isClientCloseBanner true it reports a
     * close result: success when a container existed, failure when none did. With false it reports
     * nothing.
     */
    private void removeBannerView(final JsonObject jsonObj, final boolean isClientCloseBanner) {
        ULLog.i(TAG, "移除bannerView");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(jsonObj, "advId", "");
                FrameLayout bannerContainer = bannerLayoutMap.get(advId);
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.removeAllViewsInLayout();
                    ViewGroup viewGroup = (ViewGroup) bannerContainer.getParent();
                    // A later banner's load may already have cleared this container from the root.
                    if (viewGroup != null) {
                        viewGroup.removeView(bannerContainer);
                    }
                    bannerLayoutMap.remove(advId);
                    if (bannerLoaderMap.get(advId) != null) {
                        // remove returns the loader, so it is unregistered and destroyed in one
                        // step.
                        bannerLoaderMap.remove(advId).onDestroy();
                    }
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(jsonObj);
                    }
                } else if (isClientCloseBanner) {
                    ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                    showCloseResultFailed(jsonObj);
                }
            }
        });
    }

    @Override
    public void showInterstitialAdv(JsonValue paramInJson) {
        cacheInterJson = paramInJson.asObject();
        cacheInterAdvId = cacheInterJson.get("advId").asString();
        cacheInterAdvGroupId = getBaseAdvInfoGroupIdById(cacheInterAdvId);
        cacheInterAdvEventDesc = ULTool.GetJsonVal(cacheInterJson, "tag", "");
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(cacheInterJson, "isStopDispatch", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "interstitial", "branchAdvRequest", "", cacheInterAdvGroupId, cacheInterAdvId, cacheInterAdvEventDesc, "", interId));
                if (!ApplicationULM4399Adv.isInitSuccess) {
                    showNextAdv(advType.typeInterstitial, cacheInterJson, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "adv init failed");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "interstitial", "failed", "adv init failed", cacheInterAdvGroupId, cacheInterAdvId, cacheInterAdvEventDesc, "", interId));
                } else {
                    // Copied onto the item because InterAdvItem.show reads it for its own fallback
                    // path.
                    interAdvItem.isStopDispatch = isStopDispatch;
                    interAdvItem.show();
                }
            }
        });
    }

    @Override
    public void showGiftAdv(JsonValue paramInJson) {

    }

    @Override
    public void showVideoAdv(JsonValue paramInJson) {
        isVideoRequestConsumed = false;
        cacheVideoJson = paramInJson.asObject();
        cacheAdvId = cacheVideoJson.get("advId").asString();
        cacheAdvGroupId = getBaseAdvInfoGroupIdById(cacheAdvId);
        cacheAdvEventDesc = ULTool.GetJsonVal(cacheVideoJson, "tag", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "video", "branchAdvRequest", "", cacheAdvGroupId, cacheAdvId, cacheAdvEventDesc, "", videoId));
                // Read from cacheVideoJson when the runnable runs, so it reflects whichever video
                // request was cached last.
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(cacheVideoJson, "isStopDispatch", false);
                if (!ApplicationULM4399Adv.isInitSuccess) {
                    ULLog.i(TAG, "sdk未初始化");
                    showNextAdv(advType.typeVideo, cacheVideoJson, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "adv init failed");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "video", "failed", "adv init failed", cacheAdvGroupId, cacheAdvId, cacheAdvEventDesc, "", videoId));
                } else {
                    videoAdvItem.show(cacheVideoJson);
                }
            }
        });
    }

    @Override
    public void showUrlAdv(JsonValue paramInJson) {

    }

    @Override
    public void showEmbeddedAdv(JsonValue paramInJson) {

    }

    @Override
    public void showIconAdv(JsonValue paramInJson) {

    }

    @Override
    public void closeAdv(JsonValue paramInJson) {
        String advId = ULTool.GetJsonVal(paramInJson.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        if ("banner".equals(advType)) {
            if (ULRequestManager.getRequestTaskState("/c/openAdv", paramInJson.asObject())) {
                ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                // bannerJsonMap.get returns null if no banner request was ever made for this
                // advId.
                showFailed(ULModuleBaseAdv.advType.typeBanner, bannerJsonMap.get(advId));
            }
            removeBannerView(paramInJson.asObject(), true);
        }
    }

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
    public void onDisposeModule() {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public void onSplashCreate() {
        ULLog.d(TAG, "onSplashCreate: ");
    }

    @Override
    public void onSplashStart() {
        ULLog.d(TAG, "onSplashStart: ");
    }

    /**
     * Resuming with mCanJump already true means the ad was dismissed while paused, so the splash
     * is left now. For example: pause sets false, dismissal sets true, and this resume calls
     * calcCanJump, which removes the splash. A first resume only sets the flag.
     */
    @Override
    public void onSplashResume() {
        ULLog.d(TAG, "onSplashResume: ");
        if (mCanJump) {
            calcCanJump();
        }
        mCanJump = true;
    }

    @Override
    public void onSplashPause() {
        ULLog.d(TAG, "onSplashPause: ");
        // Clearing the flag makes a dismissal during the pause only arm the gate instead of
        // leaving the splash.
        mCanJump = false;
    }

    @Override
    public void onSplashStop() {
        ULLog.d(TAG, "onSplashStop: ");
    }

    @Override
    public void onSplashRestart() {
        ULLog.d(TAG, "onSplashRestart: ");
    }

    @Override
    public void onSplashDestroy() {
        ULLog.d(TAG, "onSplashDestroy: ");
        // adUnionSplash is null if showSplashAdv never reached the load branch, for example when
        // init failed.
        if (adUnionSplash != null) {
            adUnionSplash.onDestroy();
        }
    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {
        ULLog.i(TAG, "onSplashActivityResult");
    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent ev) {
    }

    // Leaves the splash screen only once both the ad has been dismissed and the activity has resumed
    private void calcCanJump() {
        // The flag is true if the activity is resumed or the gate was already armed. Dismissal
        // while resumed leaves at once; dismissal while paused sets true so the next
        // onSplashResume leaves.
        if (mCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mCanJump = true;
        }
    }

    /**
     * Wraps one AdUnionVideo for the placement id chosen at init. Its listener reports show, click
     * and close against cacheVideoJson, the latest request. The "success" record is posted on
     * close, not on show, and a failure only dispatches the callback event.
     */
    class VideoAdvItem {
        AdUnionVideo videoAd;

        public VideoAdvItem(Activity activity, final String videoId) {
            videoAd = new AdUnionVideo(activity, videoId, new OnAuVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    ULLog.i(TAG, "showVideoAdv----onVideoAdLoaded: ");
                }

                @Override
                public void onVideoAdShow() {
                    ULLog.i(TAG, "showVideoAdv----onVideoAdShow: ");
                    showAdv(advType.typeVideo, cacheVideoJson);
                }

                @Override
                public void onVideoAdFailed(String s) {
                    ULLog.e(TAG, "showVideoAdv----onVideoAdFailed: " + s);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", s);
                }

                @Override
                public void onVideoAdClicked() {
                    ULLog.i(TAG, "showVideoAdv----onVideoAdClicked: ");
                    showClicked(advType.typeVideo, cacheVideoJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "video", "clicked", "", cacheAdvGroupId, cacheAdvId, cacheAdvEventDesc, "", videoId));
                }

                @Override
                public void onVideoAdClosed() {
                    ULLog.i(TAG, "showVideoAdv----onVideoAdClosed: ");
                    showClose(advType.typeVideo, cacheVideoJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "video", "success", "", cacheAdvGroupId, cacheAdvId, cacheAdvEventDesc, "", videoId));
                }

                @Override
                public void onVideoAdComplete() {
                    ULLog.i(TAG, "showVideoAdv----onVideoAdComplete: ");
                }
            });
        }

        public void show(final JsonObject jsonObj) {
            // Shows only when the SDK reports a ready ad. Otherwise it sends "adv not ready",
            // posts a "failed" record and offers the request to showNextAdv with the flag read
            // from jsonObj.
            if (videoAd != null && videoAd.isReady()) {
                videoAd.show();
            } else {
                boolean isStopDispatch = ULTool.GetJsonValBoolean(jsonObj, "isStopDispatch", false);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "adv not ready");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "video", "failed", "adv failed", cacheAdvGroupId, cacheAdvId, cacheAdvEventDesc, "", videoId));
                showNextAdv(advType.typeVideo, jsonObj, isStopDispatch);
            }
        }
    }

    /**
     * Wraps one AdUnionInterstitial for the placement id chosen at init. isAdLoaded is set by the
     * listener's load callbacks and consumed by show. Click and close report against
     * cacheInterJson, the latest request.
     */
    class InterAdvItem {

        AdUnionInterstitial adUnionInterstitial;
        boolean isStopDispatch = false;
        boolean isAdLoaded = false;

        public InterAdvItem(Activity activity, final String interId) {
            adUnionInterstitial = new AdUnionInterstitial(activity, interId, new OnAuInterstitialAdListener() {

                @Override
                public void onInterstitialLoaded() {
                    ULLog.i(TAG, "showInterstitialAdv----onInterstitialLoaded");
                    // Marks the ad as showable; show checks this flag, not an SDK readiness query.
                    isAdLoaded = true;
                }

                @Override
                public void onInterstitialLoadFailed(String s) {
                    ULLog.e(TAG, "showInterstitialAdv----" + "onInterstitialLoadFailed:" + s);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", s);
                    isAdLoaded = false;
                }

                @Override
                public void onInterstitialClicked() {
                    ULLog.i(TAG, "showInterstitialAdv----onInterstitialClicked");
                    showClicked(advType.typeInterstitial, cacheInterJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                            String.valueOf(3),
                            TAG, "interstitial", "clicked", "", cacheInterAdvGroupId, cacheInterAdvId, cacheInterAdvEventDesc, "", interId));
                }

                @Override
                public void onInterstitialClosed() {
                    ULLog.i(TAG, "showInterstitialAdv----onInterstitialClosed");
                    showClose(advType.typeInterstitial, cacheInterJson);
                    // Closing clears readiness, so show takes the fallback branch until
                    // onInterstitialLoaded fires again.
                    isAdLoaded = false;
                }
            });
        }

        public void show() {
            if (adUnionInterstitial != null && isAdLoaded) {
                // Cleared before showing, so a second request before the next onInterstitialLoaded
                // takes the fallback branch.
                isAdLoaded = false;
                adUnionInterstitial.show();
                // showAdv and the "success" record are sent right after show is called, not from
                // an exposure callback.
                showAdv(advType.typeInterstitial, cacheInterJson);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "interstitial", "success", "", cacheInterAdvGroupId, cacheInterAdvId, cacheInterAdvEventDesc, "", interId));
            } else {
                ULLog.e(TAG, "ad not ready");
                // Uses the isStopDispatch that showInterstitialAdv copied onto this item for the
                // current request.
                showNextAdv(advType.typeInterstitial, cacheInterJson, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowM4399AdvCallBack", "ad not ready");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(
                        String.valueOf(3),
                        TAG, "interstitial", "failed", "ad not ready", cacheInterAdvGroupId, cacheInterAdvId, cacheInterAdvEventDesc, "", interId));
            }
        }
    }
}
