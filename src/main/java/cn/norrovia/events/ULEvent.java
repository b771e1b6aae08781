/*
 * One event passed through ULEventDispatcher to every listener of its type. Any listener can stop
 * the rest from seeing it.
 */
package cn.norrovia.events;

/**
 * One dispatched event: its type and the data it carries.
 */
public class ULEvent {
    public final String type;
    public final Object data;
    /**
     * Read by ULEventDispatcher after each listener returns.
     */
    boolean isPropagationStopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Listeners after the current one do not receive this event.
     */
    public void stopImmediatePropagation() {
        isPropagationStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
