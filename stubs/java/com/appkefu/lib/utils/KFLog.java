// Stand-in for the AppKefu chat SDK's KFLog: debug logging over android.util.Log.
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {
	private static final String TAG = "KFLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
