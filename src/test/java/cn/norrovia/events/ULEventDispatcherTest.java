/*
 * Pins how ULEventDispatcher orders listeners. Those of one type run lowest priority number first,
 * and equal priorities run in the order they were added. Listeners of other types are not called.
 */
package cn.norrovia.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ULEventDispatcherTest {

    @Test
    public void listenersRunInPriorityOrderUntilOneStopsThePropagation() {
        ULEventDispatcher dispatcher = new ULEventDispatcher();
        List<String> calls = new ArrayList<>();
        dispatcher.addEventListener("e", 0, event -> calls.add("0a:" + event.data));
        dispatcher.addEventListener("e", -1, event -> calls.add("-1:" + event.data));
        dispatcher.addEventListener("e", 0, event -> calls.add("0b:" + event.data));
        dispatcher.addEventListener("other", -5, event -> calls.add("other"));
        dispatcher.dispatchEventWith("e", "x");
        assertEquals(List.of("-1:x", "0a:x", "0b:x"), calls);

        calls.clear();
        // This second -1 listener runs after the first one, so y is still logged before the stop
        // skips both 0 listeners.
        dispatcher.addEventListener("e", -1, event -> event.stopImmediatePropagation());
        dispatcher.dispatchEventWith("e", "y");
        assertEquals(List.of("-1:y"), calls);
    }
}
