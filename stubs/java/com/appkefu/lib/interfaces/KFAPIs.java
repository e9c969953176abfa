// Stand-in for the AppKefu chat SDK (com.appkefu.lib.interfaces.KFAPIs): no XMPP server is reached; it keeps
// the nickname and the workgroups asked for, and sends the broadcasts the SDK sends
// (connection changed to connected, workgroup online). The chat screen is not rebuilt.
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class KFAPIs {
	private static String sNickname;
	private static String sCheckedWorkgroup;
	private static String sChatWorkgroup;

	/** Broadcasts the visitor's connection as connected (state 3). */
	public static void visitorLogin(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
				intent.putExtra("new_state", 3);
				context.sendBroadcast(intent);
			}
		});
	}

	/** Broadcasts the workgroup's online status: "online". */
	public static void checkKeFuIsOnlineAsync(final String workgroup, final Context context) {
		sCheckedWorkgroup = workgroup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
				intent.putExtra("from", workgroup);
				intent.putExtra("onlinestatus", "online");
				context.sendBroadcast(intent);
			}
		});
	}

	public static void setTagNickname(String nickname, Context context) {
		sNickname = nickname;
	}

	/** Keeps the workgroup the chat was started for; the other arguments only shape the chat screen. */
	public static void startChat(Context context, String workgroup, String title, String text,
			boolean option1, int option2, boolean option3, Object option4) {
		sChatWorkgroup = workgroup;
	}

	public static void clearMessageRecords(String workgroup, Context context) {
		// no message records are kept
	}

	public static String getNickname() {
		return sNickname;
	}

	public static String getCheckedWorkgroup() {
		return sCheckedWorkgroup;
	}

	public static String getChatWorkgroup() {
		return sChatWorkgroup;
	}
}
