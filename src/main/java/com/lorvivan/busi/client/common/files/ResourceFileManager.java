/*
 * Builds the database folder path under the app's private files directory, which needs
 * GlobalVars.init first.
 */
package com.lorvivan.busi.client.common.files;

import com.lorvivan.busi.client.application.GlobalVars;

import java.io.File;

public class ResourceFileManager {
    public static String getPublicDatabaseDir() {
        return GlobalVars.getAppFilesDir() + File.separator + "database";
    }
}
