/*
 * Keeps one listener list per event type, sorted by priority, in a single lazily created instance
 * shared by the whole program. addEventListener inserts in sorted place under the lock, and
 * dispatchEventWith walks a snapshot of the list.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronous event bus. Listeners of a type run on the dispatching thread in ascending priority,
 * ties in the order they were added, until one stops the propagation.
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;
    private final Map<String, List<Listener>> listenerMap = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = listenerMap.computeIfAbsent(type, k -> new ArrayList<>());
        int index = 0;
        // Walks past every listener whose priority is lower or equal. With priorities [0, 0, 5],
        // adding 0 inserts at index 2, after both zeros and before 5.
        while (index < listeners.size() && listeners.get(index).priority <= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    public void dispatchEventWith(String type, Object data) {
        List<Listener> listeners;
        // A copy, so listeners may add listeners while the event is dispatched.
        synchronized (this) {
            listeners = new ArrayList<>(listenerMap.getOrDefault(type, new ArrayList<>()));
        }
        ULEvent event = new ULEvent(type, data);
        // Callbacks run outside the lock, so a callback can add listeners or dispatch other
        // events. Listeners added now only receive later events, and a type with no listeners does
        // nothing.
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isPropagationStopped) {
                break;
            }
        }
    }

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
