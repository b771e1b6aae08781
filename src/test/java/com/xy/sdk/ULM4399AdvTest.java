/*
 * Drives the ad module with real requests against the AdUnion stubs. When the ad SDK's init flag
 * is off, the splash fails but still leaves. Banners load into a root over the content view at a
 * gravity and close on request. A source that fails hands the request to the next source in the
 * ad's list. Interstitials and videos asked twice before reloading report not ready. A URL ad
 * opens the H5 page.
 */
package com.xy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULCop;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.ULWebView;
import cn.norrovia.module.application.ApplicationULM4399Adv;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.util.List;

public class ULM4399AdvTest extends ULAppTestBase {

    private static void setSource(String advId, String source) {
        // Edits the loaded config in place, so the change applies only to later requests.
        // "m4399|m4399" gives m4399 two tries, in order.
        JsonObject advInfo = ULConfig.getConfigJsonObject().get("s_sdk_adv_info").asObject();
        advInfo.get(advId).asObject().set("source", source);
    }

    @Test
    public void splashFailsAndStillLeavesWhenTheAdSdkInitFailed() throws Exception {
        // Set before launch so that the splash sees the ad SDK as not initialised.
        ApplicationULM4399Adv.isInitSuccess = false;
        Activity splash = launchSplash();
        assertEquals(List.of("failed"), states("/c/openAdv", "splash1"));
        assertEquals(1, accountRecords("splash, failed, adv init failed").size());
        assertTrue(startNextActivity(splash) instanceof MainActivity);
    }

    @Test
    public void bannerShowsAtItsGravityOnceUntilTheGameClosesIt() throws Exception {
        Activity main = startApp();
        request("/c/openAdv", "{\"advId\":\"banner1\"}");
        // A single open answers twice: ready, then success.
        assertEquals(List.of("ready", "success"), states("/c/openAdv", "banner1"));
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner root is the content view's last child, and the ad's container is the root's
        // first child.
        ViewGroup bannerRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup container = (ViewGroup) bannerRoot.getChildAt(0);
        assertEquals("Banner ad", ((TextView) container.getChildAt(0)).getText().toString());
        int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
        // With no gravity given, the banner aligns to the bottom.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        container.getChildAt(0).performClick();
        request("/c/openAdv", "{\"advId\":\"banner1\"}");
        // The click answers clicked. Reopening banner1 while it is shown answers failed.
        assertEquals(List.of("ready", "success", "clicked", "failed"), states("/c/openAdv", "banner1"));

        request("/c/closeAdv", "{\"advId\":\"banner1\"}");
        assertEquals(List.of("success"), states("/c/closeAdv", "banner1"));
        // Closing empties the root but keeps it. A second close then has nothing to close and
        // answers failed.
        assertEquals(0, bannerRoot.getChildCount());
        request("/c/closeAdv", "{\"advId\":\"banner1\"}");
        assertEquals(List.of("success", "failed"), states("/c/closeAdv", "banner1"));

        request("/c/openAdv", "{\"advId\":\"banner2\",\"gravity\":\"top\"}");
        rules = ((RelativeLayout.LayoutParams) bannerRoot.getChildAt(0).getLayoutParams()).getRules();
        // Gravity top aligns the container to the parent's top instead.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        // banner1's load clears banner2's container from the root; banner2 still closes.
        request("/c/openAdv", "{\"advId\":\"banner1\"}");
        request("/c/closeAdv", "{\"advId\":\"banner2\"}");
        assertEquals(List.of("success"), states("/c/closeAdv", "banner2"));
        // Closing banner1 while banner2 loads releases banner1's loader, not banner2's.
        ULRequestManager.request("/c/openAdv", JsonObject.readFrom("{\"advId\":\"banner2\"}"));
        request("/c/closeAdv", "{\"advId\":\"banner1\"}");
        // Both opens of banner2 answer ready and success, so closing banner1 left banner2's loader
        // working.
        assertEquals(List.of("ready", "success", "ready", "success"), states("/c/openAdv", "banner2"));
    }

    @Test
    public void aFailedSourceHandsTheRequestToTheNextSourceThatServesTheType() throws Exception {
        startApp();
        // With an empty banner id, every m4399 banner load fails with "empty banner id".
        ULConfig.getConfigJsonObject().set("s_sdk_adv_4399_bannerid", "");
        setSource("banner2", "m4399|m4399");
        request("/c/openAdv", "{\"advId\":\"banner2\"}");
        // Two records, one for each m4399 entry in banner2's list; the game then gets a single
        // failed.
        assertEquals(2, accountRecords("banner, failed, empty banner id").size());
        assertEquals(List.of("failed"), states("/c/openAdv", "banner2"));

        // ULUrlAdv, the source after m4399 here, disabled banners.
        request("/c/openAdv", "{\"advId\":\"banner1\"}");
        // banner1's list tries m4399 once, bringing the count to 3, and the next source serves no
        // banners.
        assertEquals(3, accountRecords("banner, failed, empty banner id").size());
        assertEquals(List.of("failed"), states("/c/openAdv", "banner1"));

        request("/c/openAdv", "{\"advId\":\"unknown\"}");
        // An advId missing from the ad info fails at once.
        assertEquals(List.of("failed"), states("/c/openAdv", "unknown"));
    }

    @Test
    public void interstitialAndVideoShowOrWhenNotLoadedGoOnUnlessStopped() throws Exception {
        startApp();
        setSource("inter1", "m4399|m4399");
        request("/c/openAdv", "{\"advId\":\"inter1\"}");
        // The stub reports closed right after showing, so one open answers success and then close.
        assertEquals(List.of("success", "close"), states("/c/openAdv", "inter1"));

        // A second request before the ad loads again: not loaded.
        request("/c/openAdv", "{\"advId\":\"inter1\"}", "{\"advId\":\"inter1\",\"isStopDispatch\":true}");
        // The first request of the pair shows the ad. The second is not ready and stops with
        // isStopDispatch, so it is not passed on. That makes 1 + 1 + 1 = 3 records.
        assertEquals(3, accountRecords("interstitial, branchAdvRequest").size());
        request("/c/openAdv", "{\"advId\":\"inter1\"}", "{\"advId\":\"inter1\"}");
        // Without the stop, the not-ready request goes on to the second m4399 entry, which is not
        // ready either, adding 1 + 2 = 3 records. "ad not ready" reaches 3: one from before and
        // two now.
        assertEquals(6, accountRecords("interstitial, branchAdvRequest").size());
        assertEquals(3, accountRecords("interstitial, failed, ad not ready").size());

        setSource("video1", "m4399|m4399");
        request("/c/openAdv", "{\"advId\":\"video1\"}", "{\"advId\":\"video1\"}");
        assertEquals(3, accountRecords("video, branchAdvRequest").size());
        // The not-ready request tries both entries but answers the game only once, with failed,
        // after its last source fails: 1 + 2 = 3 records.
        assertEquals(List.of("success", "close", "failed"), states("/c/openAdv", "video1"));
        request("/c/openAdv", "{\"advId\":\"video1\"}", "{\"advId\":\"video1\",\"isStopDispatch\":true}");
        // With the stop, the second request ends after one try, so the count is 3 + 1 + 1 = 5.
        assertEquals(5, accountRecords("video, branchAdvRequest").size());
    }

    @Test
    public void urlAdOpensTheH5PageInULWebView() throws Exception {
        Activity main = startApp();
        request("/c/openAdv", "{\"advId\":\"url1\"}");
        // A URL ad answers success on its own, with no close.
        assertEquals(List.of("success"), states("/c/openAdv", "url1"));
        Activity page = startNextActivity(main);
        assertTrue(page instanceof ULWebView);
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the URL stored under ULCop.ADV_H5_URL.
        assertEquals(ULCop.getCopString(ULCop.ADV_H5_URL, ""), shadowOf(webView).getLastLoadedUrl());
        // ULUrlAdv records the request and then the success, each carrying g_url and url1.
        assertEquals(List.of("[3, ULUrlAdv, url, branchAdvRequest, , g_url, url1, , , ]",
                "[3, ULUrlAdv, url, success, , g_url, url1, , , ]"), accountRecords("ULUrlAdv"));
    }
}
