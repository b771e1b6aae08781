/*
 * Follows a cold start. The launcher activity shows a splash ad and records its success, then
 * finishes once the dismiss delay has passed and starts MainActivity. After that, a video request
 * answers success and then close.
 */
package com.xy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.ULSplashActivity;

import com.mob4399.adunion.AdUnionSplash;

import org.junit.Test;

import java.util.List;

public class StartTest extends ULAppTestBase {

    @Test
    public void splashAdShowsThenLeavesForMainActivityWhichInitsTheModules() throws Exception {
        Activity splash = launchSplash();
        assertTrue(splash instanceof ULSplashActivity);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad container is the last child added to the content view, and the placeholder view
        // is its first child.
        ViewGroup adContainer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Splash ad", ((TextView) adContainer.getChildAt(0)).getText().toString());
        assertEquals(1, accountRecords("splash, success").size());

        idleFor(AdUnionSplash.DISMISS_DELAY_MS);
        assertTrue(splash.isFinishing());
        Activity main = startNextActivity(splash);
        assertTrue(main instanceof MainActivity);
        // idleFor(0) runs what MainActivity posted while starting, before the video request is
        // sent.
        idleFor(0);

        // The video loader is built when eventOnInitSdkInMainActivity reaches ULM4399Adv.
        request("/c/openAdv", "{\"advId\":\"video1\"}");
        assertEquals(List.of("success", "close"), states("/c/openAdv", "video1"));
    }
}
