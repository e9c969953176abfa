/*
 * Opens the user's own SQLite file, named after the user ID, in the public database directory. If
 * that file does not exist yet, it is first copied from the bundled template asset.
 */
package com.lorvivan.busi.client.db;

import android.database.sqlite.SQLiteDatabase;

import com.lorvivan.busi.client.common.files.ResourceFileManager;
import com.lorvivan.busi.client.common.utils.FileUtils;

import java.io.File;

public class DBManager {
	public static SQLiteDatabase getUserDatabase(String userId) {
		String databaseDir = ResourceFileManager.getPublicDatabaseDir();
		File userDb = new File(databaseDir + File.separator + userId + ".db");
		if (!userDb.exists()) {
			FileUtils.copyFileFromAssets("database/user_profile.db", userDb.getAbsolutePath());
		}
		
		return SQLiteDatabase.openDatabase(userDb.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
}
