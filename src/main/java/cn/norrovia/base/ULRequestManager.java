/*
 * Tracks which game requests still wait for a final answer and sends requests and answers over the
 * event bus. Both sides build the same task key, cmd + ":" + the advId or else the payId, so an
 * answer clears the entry its request added.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The game's requests and their answers. A request is dispatched as the event named by its
 * command; an answer is dispatched as the event command + "Result".
 */
public class ULRequestManager {
    private static final Set<String> pendingTasks = new HashSet<>();

    public static void request(String cmd, JsonObject data) {
        // Added before the dispatch, because a listener may answer synchronously inside it. A
        // final answer sent before this line would leave a stale entry.
        pendingTasks.add(getTaskKey(cmd, data));
        ULEventDispatcher.getInstance().dispatchEventWith(cmd, data);
    }

    /**
     * True while a request of cmd for the same advId (or payId) waits for its final answer.
     */
    public static boolean getRequestTaskState(String cmd, JsonObject data) {
        return pendingTasks.contains(getTaskKey(cmd, data));
    }

    /**
     * Answers with the id under idKey taken from data, and the state. A final answer ends the
     * request.
     */
    public static void answer(String cmd, String idKey, JsonObject data, String state, boolean isFinal) {
        JsonObject result = new JsonObject()
                .add(idKey, ULTool.GetJsonVal(data, idKey, ""))
                .add("state", state);
        answer(cmd, result, isFinal);
    }

    public static void answer(String cmd, JsonObject result, boolean isFinal) {
        if (isFinal) {
            pendingTasks.remove(getTaskKey(cmd, result));
        }
        ULEventDispatcher.getInstance().dispatchEventWith(cmd + "Result", result);
    }

    private static String getTaskKey(String cmd, JsonObject data) {
        // request("/c/openAdv", {"advId":"a1"}) gives "/c/openAdv:a1", and so does the answer
        // {"advId":"a1","state":"failed"}. When both ids are present, advId wins.
        return cmd + ":" + ULTool.GetJsonVal(data, "advId", ULTool.GetJsonVal(data, "payId", ""));
    }
}
