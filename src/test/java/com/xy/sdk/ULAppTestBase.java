/*
 * Gives the app tests shared helpers. Listeners added before every test turn each Result answer
 * into a "cmd id state" line that states() filters. Each activity is built by hand from the intent
 * the previous one started. The main looper only advances when a test idles, so posted callbacks
 * run at known points. After each test, reflection resets the dispatcher singleton and
 * ULRequestManager's pending tasks.
 */
package com.xy.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.norrovia.base.ULRequestManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.mob4399.adunion.AdUnionSplash;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Starts the app as Android does, from the manifest's launcher, and records the answers the game
 * gets. Robolectric keeps one JVM for all tests, so the SDK's process-wide state ends with each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ULAppTestBase {
    /**
     * Only these commands get their <cmd>Result events recorded; answers to any other command are
     * not kept.
     */
    protected static final String[] COMMANDS = {"/c/openAdv", "/c/closeAdv", "/c/openPay", "/c/channelInfo"};
    // "cmd id state", in the order answered.
    protected final List<String> answers = new ArrayList<>();
    protected JsonObject channelInfo;

    @Before
    public void listenForAnswers() {
        for (String cmd : COMMANDS) {
            // The dispatcher runs lower numbers first, so priority 100 puts this recorder after
            // listeners with lower numbers.
            ULEventDispatcher.getInstance().addEventListener(cmd + "Result", 100, event -> {
                JsonObject result = (JsonObject) event.data;
                if (cmd.equals("/c/channelInfo")) {
                    channelInfo = result;
                }
                // The id is advId, else payId, else empty. A failed pay of 1001 becomes
                // "/c/openPay 1001 failed", and a missing state leaves a trailing space.
                answers.add(cmd + " " + ULTool.GetJsonVal(result, "advId", ULTool.GetJsonVal(result, "payId", ""))
                        + " " + ULTool.GetJsonVal(result, "state", ""));
            });
        }
    }

    @After
    public void endProcess() throws Exception {
        // Clears the dispatcher singleton field, so this test's listeners, which hold this test's
        // answers list, can't be reached through it in the next test.
        Field dispatcher = ULEventDispatcher.class.getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
        // Pending tasks left when a test ends are cleared, so none of them carries over into the
        // next test.
        Field pendingTasks = ULRequestManager.class.getDeclaredField("pendingTasks");
        pendingTasks.setAccessible(true);
        ((Set<?>) pendingTasks.get(null)).clear();
    }

    protected static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // The intent must name its component class, as an explicit intent does; otherwise
        // getComponent() is null and this throws. setup() then takes the activity through create,
        // start and resume and makes it visible.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static Activity startNextActivity(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : startActivity(intent);
    }

    protected static Activity launchSplash() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the test starts at
        // whatever activity that entry names, here the splash.
        return startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Launches the app and waits out the splash ad; returns the activity the splash started.
     */
    protected static Activity startApp() throws ClassNotFoundException {
        Activity splash = launchSplash();
        // Idling past the dismiss delay lets the splash finish and start the next activity.
        idleFor(AdUnionSplash.DISMISS_DELAY_MS);
        Activity main = startNextActivity(splash);
        // idleFor(0) runs only tasks that are already due, here what the new activity posted while
        // starting.
        idleFor(0);
        return main;
    }

    protected static void idleFor(long millis) {
        // Robolectric's paused looper runs the tasks due within this span and moves its clock
        // forward, so delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends the requests one after the other, then runs what they posted to the main looper.
     */
    protected static void request(String cmd, String... jsons) {
        for (String json : jsons) {
            // All requests are sent before any of their posted work runs, so a later request can
            // find an earlier one still in progress.
            ULRequestManager.request(cmd, JsonObject.readFrom(json));
        }
        idleFor(0);
    }

    protected List<String> states(String cmd, String id) {
        // The trailing space keeps id 1 from matching 10. For example, "/c/openAdv video1 close"
        // gives "close".
        String prefix = cmd + " " + id + " ";
        return answers.stream().filter(a -> a.startsWith(prefix)).map(a -> a.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    /**
     * The ULAccountTask records that hold the given part, e.g. "banner, branchAdvRequest".
     */
    protected static List<String> accountRecords(String part) {
        // Logs pile up through a test, so counts include records from its earlier steps.
        return ShadowLog.getLogsForTag("ULAccountTask").stream().map(log -> log.msg)
                .filter(msg -> msg.contains(part)).collect(Collectors.toList());
    }
}
