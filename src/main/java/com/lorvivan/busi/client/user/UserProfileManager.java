/*
 * Keeps an application context taken from GlobalVars when the class loads, and a private accessor
 * that fetches the user cache from CacheManager on each call.
 */
package com.lorvivan.busi.client.user;

import android.content.Context;

import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.common.cache.UserCache;

/**
 * 对UserCache进行更多的封装
 */
public class UserProfileManager {

    private static Context sContext = GlobalVars.getContext();

    private static UserCache getCache(){
        return CacheManager.getUserCache();
    }

}
