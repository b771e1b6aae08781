/*
 * Drives the app with the same launch and idle helpers the tests use, but prints instead of
 * asserting. After each request the main looper gets a second of time, and any activity the
 * request started is launched.
 */
package com.xy.sdk;

import android.app.Activity;

import cn.norrovia.base.ULRequestManager;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import org.junit.Test;

import java.io.FileReader;
import java.io.Reader;

/**
 * The README's start command, not a test: launches the app under Robolectric from the manifest's
 * launcher, through the splash to MainActivity, then sends each request of the JSON file named by
 * -Drequests through ULRequestManager.request and prints every answer (log lines go to stdout with
 * -Drobolectric.logging=stdout).
 */
public class StartApp extends ULAppTestBase {

    @Test
    public void start() throws Exception {
        Activity main = startApp();
        System.out.println("started: " + main.getClass().getName());
        for (String cmd : COMMANDS) {
            // This printer has the same priority, 100, as the base class's recorder, which was
            // added first in @Before, so it runs after that recorder for each Result event.
            ULEventDispatcher.getInstance().addEventListener(cmd + "Result", 100,
                    event -> System.out.println("answer " + cmd + ": " + event.data));
        }
        try (Reader reader = new FileReader(System.getProperty("requests"))) {
            for (JsonValue request : Json.parse(reader).asArray()) {
                String cmd = request.asObject().get("cmd").asString();
                System.out.println("request " + cmd + ": " + request.asObject().get("data"));
                ULRequestManager.request(cmd, request.asObject().get("data").asObject());
                // One second of looper time lets posted and delayed answers arrive before the next
                // request is sent.
                idleFor(1000);
                // A request can start an activity; a URL ad, for example, opens ULWebView. Only
                // the first such start per request is launched here, and its extras are printed.
                Activity started = startNextActivity(main);
                if (started != null) {
                    System.out.println("started: " + started.getClass().getName() + " " + started.getIntent().getExtras());
                }
            }
        }
        System.out.println("done");
    }
}
