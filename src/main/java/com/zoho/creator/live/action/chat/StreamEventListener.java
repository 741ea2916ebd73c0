/*
 * Callback contract for streamed responses: named events, completion, error message.
 */
package com.zoho.creator.live.action.chat;

import org.json.JSONObject;

public interface StreamEventListener {
    void onEvent(String eventName, JSONObject data);
    void onComplete();
    void onError(String errorMessage);
}
