// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface): keeps the alias and the
// push stopped/resumed state in this process instead of registering with the JPush servers. Pushes reach
// the app as broadcasts with the ACTION_* actions below (PushReceiver is registered for them).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static String sAlias;
	private static boolean sPushStopped;

	public static void setDebugMode(boolean debug) {
		// the stand-in writes no debug log
	}

	public static void init(Context context) {
		// no push service to start: pushes arrive as broadcasts
	}

	/** Keeps the alias, then answers the callback on the main thread, as the asynchronous SDK does. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		sAlias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void stopPush(Context context) {
		sPushStopped = true;
	}

	public static void resumePush(Context context) {
		sPushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return sPushStopped;
	}

	public static String getAlias() {
		return sAlias;
	}
}
