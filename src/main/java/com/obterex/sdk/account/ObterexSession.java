/*
 * Read-only view of the server's session JSON; a missing fpid or session_key reads as an empty
 * string, and missing accounts reads as null.
 */
package com.obterex.sdk.account;

import org.json.JSONObject;

public class ObterexSession {
    private final JSONObject json;

    ObterexSession(JSONObject json) {
        this.json = json;
    }

    public String getFpid() {
        return json.optString("fpid");
    }

    public String getSessionKey() {
        return json.optString("session_key");
    }

    public JSONObject getBoundAccounts() {
        return json.optJSONObject("accounts");
    }

    public String toJsonString() {
        return json.toString();
    }
}
