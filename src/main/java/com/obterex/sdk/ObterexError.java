/*
 * Holds an error code and message for the delegate and serializes them to JSON under "code" and
 * "message"; a JSON failure is rethrown unchecked.
 */
package com.obterex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexError {
    private final int code;
    private final String message;

    public ObterexError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
