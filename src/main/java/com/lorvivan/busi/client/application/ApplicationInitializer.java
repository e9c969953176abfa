package com.lorvivan.busi.client.application;

import com.lorvivan.busi.client.common.files.ResourceFileManager;

import java.io.File;

public class ApplicationInitializer {
    /**
     * Makes the folder that the users' databases are copied to; the caches make their own.
     */
    public static void doInitialize() {
        new File(ResourceFileManager.getPublicDatabaseDir()).mkdirs();
    }
}
