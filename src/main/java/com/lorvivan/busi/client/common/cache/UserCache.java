/*
 * Points the base cache at a per-user directory: the app files directory followed by userprofile
 * and the current user's id.
 */
package com.lorvivan.busi.client.common.cache;

import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.user.CurrentUserManager;

import java.io.File;

public class UserCache extends BaseCache {
    /**
     * Read once at construction, so a logged-in user must exist by then. A later user switch does
     * not change this instance's directory.
     */
    private String mCurrentUserId = CurrentUserManager.getCurrentUser().getUserId();

    @Override
    protected String getTAG() {
        return "UserCache";
    }

    @Override
    protected String getCacheDir() {
        return GlobalVars.getAppFilesDir() + File.separator + "userprofile" + File.separator + mCurrentUserId;
    }

    public String getUserId() {
        return mCurrentUserId;
    }
}
