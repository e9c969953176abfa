package com.lorvivan.busi.client.common.cache;

import com.lorvivan.busi.client.application.GlobalVars;

import java.io.File;

public class PublicDataCache extends BaseCache {
    @Override
    protected String getTAG() {
        return "PublicDataCache";
    }

    @Override
    protected String getCacheDir() {
        // Apart from GlobalCache's directory, so clearing it keeps the signed-in user.
        return GlobalVars.getAppFilesDir() + File.separator + "cache" + File.separator + "public";
    }

    /**
     * Deletes every entry; true once all are gone.
     */
    public boolean clearPubData() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    return false;
                }
            }
        }
        return true;
    }
}
