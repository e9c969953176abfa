/*
 * Keeps one shared SQLiteDatabase handle for the logged-in user. DBManager opens it on demand, and
 * closeDbInstance releases it and resets it so that a later open reopens it.
 */
package com.lorvivan.busi.client.db;

import android.database.sqlite.SQLiteDatabase;

import com.lorvivan.busi.client.user.CurrentUserManager;

public class DBHelper {
	protected static SQLiteDatabase mDbInstance;

	public static void openDbInstance() {
		if (CurrentUserManager.getCurrentUser() != null && mDbInstance == null) {
			mDbInstance = DBManager.getUserDatabase(CurrentUserManager.getCurrentUser().getUserId());
		}
	}

	public static void closeDbInstance() {
		if (mDbInstance != null) {
			mDbInstance.close();
			mDbInstance = null;
		}
	}
}
