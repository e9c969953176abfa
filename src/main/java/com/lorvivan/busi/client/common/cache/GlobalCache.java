/*
 * Points the base cache at a directory shared by all users: the app files directory followed by
 * cache/global.
 */
package com.lorvivan.busi.client.common.cache;

import com.lorvivan.busi.client.application.GlobalVars;

import java.io.File;

public class GlobalCache extends BaseCache {
    @Override
    protected String getTAG() {
        return "GlobalCache";
    }

    @Override
    protected String getCacheDir() {
        return GlobalVars.getAppFilesDir() + File.separator + "cache" + File.separator + "global";
    }
}
