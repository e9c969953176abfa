/*
 * Collects request parameters through chained append calls. toHashMap returns the live map, so
 * later appends change what the caller already holds.
 */
package com.lorvivan.busi.client.common.network;

import java.util.HashMap;

public class RequestParam {
    private final HashMap<String, String> mParams = new HashMap<String, String>();

    public RequestParam append(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public HashMap<String, String> toHashMap() {
        return mParams;
    }
}
