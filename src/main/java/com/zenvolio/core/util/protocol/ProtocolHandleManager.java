package com.zenvolio.core.util.protocol;

import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.MyGsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The jump protocol: an action ({"action": type, "id": .., "title": .., ...}) names a screen or
 * page to open. The screens are the app's, so the app hands its dispatcher over once at start.
 */
public class ProtocolHandleManager {

    /** Opens what the action of a message ({"action": {...}}) names. */
    public interface Dispatcher {
        void jumpToNextPage(SuperActivity activity, JSONObject json);
    }

    private static Dispatcher dispatcher;

    public static void setDispatcher(Dispatcher dispatcher) {
        ProtocolHandleManager.dispatcher = dispatcher;
    }

    /**
     * Opens what the action names.
     *
     * @param json a page's message {"action": {...}}, or the action itself
     */
    public static void jumpNextPageEvent(SuperActivity activity, JSONObject json) {
        if (json == null || dispatcher == null) {
            return;
        }
        try {
            if (json.optJSONObject("action") == null) {
                json = new JSONObject().put("action", json);
            }
        } catch (JSONException e) {
            return;
        }
        dispatcher.jumpToNextPage(activity, json);
    }

    /**
     * Opens what an action held by a bean names.
     *
     * @param action the action as a JSONObject, its JSON text, or an object Gson writes as it
     */
    public static void handleEvent(SuperActivity activity, Object action) {
        if (action == null) {
            return;
        }
        try {
            jumpNextPageEvent(activity, action instanceof JSONObject ? (JSONObject) action
                    : new JSONObject(action instanceof String ? (String) action : MyGsonUtils.toJson(action)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
