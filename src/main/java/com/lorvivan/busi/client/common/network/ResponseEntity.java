/*
 * Parses a server reply once into JSON and reads its fields leniently.
 */
package com.lorvivan.busi.client.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: {"success": ..., "errorMessage": ..., "data": {...}}.
 */
public class ResponseEntity {
    private final JSONObject mJson;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public ResponseEntity(String text) throws JSONException {
        mJson = new JSONObject(text);
    }

    /**
     * Returns false when the key is absent or cannot be read as a boolean.
     */
    public boolean isSuccess() {
        return mJson.optBoolean("success");
    }

    public String getErrorMessage() {
        return mJson.optString("errorMessage");
    }

    /**
     * Returns null when data is absent or is not an object.
     */
    public JSONObject getDataObject() {
        return mJson.optJSONObject("data");
    }
}
