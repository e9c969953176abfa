/*
 * Holds the signed-in store user's profile as a bean filled through setters, and toJson turns it
 * into a JSON object with one key per field. Because it is Serializable with a fixed
 * serialVersionUID, the cache layer can write it with Java serialization and read it back after
 * changes that keep the stored fields compatible.
 */
package com.lorvivan.busi.client.user;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Fixed so that stored users still deserialize after compatible edits. If it changes, cached
     * users fail to deserialize and BaseCache.getCache returns null for them.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * RequestHelper sends this as the sessionId form field on every request while this user is
     * current.
     */
    private String sessionId;
    private String name;
    private String storeLevel;
    private String storeLevelName;
    private String levelUpDateProgress;
    private String avator;
    private String storeId;
    /**
     * A primitive, so it is false until set and always appears in toJson.
     */
    private boolean authenticate;

    /**
     * JSONObject.put with a null value removes the key, so string fields that were never set are
     * left out of the result rather than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("sessionId", sessionId);
        json.put("name", name);
        json.put("storeLevel", storeLevel);
        json.put("storeLevelName", storeLevelName);
        json.put("levelUpDateProgress", levelUpDateProgress);
        json.put("avator", avator);
        json.put("storeId", storeId);
        json.put("authenticate", authenticate);
        return json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreLevel(String storeLevel) {
        this.storeLevel = storeLevel;
    }

    public void setStoreLevelName(String storeLevelName) {
        this.storeLevelName = storeLevelName;
    }

    public void setLevelUpDateProgress(String levelUpDateProgress) {
        this.levelUpDateProgress = levelUpDateProgress;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(boolean authenticate) {
        this.authenticate = authenticate;
    }
}
