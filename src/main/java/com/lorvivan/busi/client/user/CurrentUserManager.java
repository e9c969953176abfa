/*
 * Stores, reads and clears the current UserInfo in the global cache under one fixed key, so all
 * callers share a single entry. setCurrentUser returns its argument so calls can be chained.
 */
package com.lorvivan.busi.client.user;

import com.lorvivan.busi.client.common.cache.CacheManager;

public class CurrentUserManager {

    public static final String CACHE_KEY_CURRENT_USER = "current_user";

    public static void clearCurrentUser(){
        CacheManager.getGlobalCache().remove(CACHE_KEY_CURRENT_USER);
    }

    public static UserInfo setCurrentUser(UserInfo userInfo){
        CacheManager.getGlobalCache().putCache(CACHE_KEY_CURRENT_USER, userInfo);
        return userInfo;
    }

    public static UserInfo getCurrentUser(){
        // The cast throws ClassCastException if anything other than a UserInfo was stored under
        // this key.
        return (UserInfo)CacheManager.getGlobalCache().getCache(CACHE_KEY_CURRENT_USER);
    }

}
