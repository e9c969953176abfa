/*
 * Holds the application Context and the server base address as static state, filled once by init
 * and read everywhere through static getters. init must run before any getter: until then
 * getContext and getAppServerUrl return null, and getAppFilesDir throws a NullPointerException.
 */
package com.lorvivan.busi.client.application;

import android.content.Context;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalVars {
    private static Context sContext;
    private static String sAppServerUrl;

    /**
     * Keeps the context and reads the backend's base address from res/raw/config.
     */
    public static void init(Context context) {
        sContext = context;
        Properties config = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
            config.load(in);
        } catch (IOException e) {
            LogUtil.error("GlobalVars", e);
        }
        // Stays null if the load failed or the file has no server_url key.
        sAppServerUrl = config.getProperty("server_url");
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppFilesDir() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static String getAppServerUrl() {
        return sAppServerUrl;
    }
}
