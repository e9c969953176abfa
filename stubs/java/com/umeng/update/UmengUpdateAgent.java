// Stand-in for the Umeng update agent (com.umeng.update.UmengUpdateAgent): instead of asking the Umeng
// update server, a check compares the app's versionCode with the newest version this process was told of
// through setNewestVersion (none until then). The update server and the download are not rebuilt.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static boolean sUpdateAutoPopup = true;
	private static UmengUpdateListener sUpdateListener;
	private static UpdateResponse sNewest;

	/** Tells the stand-in the newest published version, as the update server would. */
	public static void setNewestVersion(int versionCode, String versionName) {
		sNewest = new UpdateResponse(versionCode, versionName);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// the stand-in downloads nothing, so the network kind doesn't matter
	}

	public static void setUpdateUIStyle(int style) {
		// the stand-in always shows the dialog style
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sUpdateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/** Checks for a newer version. */
	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("新版本：" + updateInfo.versionName)
				.setPositiveButton("确定", null)
				.show();
	}

	private static void check(Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		UpdateResponse newer = sNewest != null && sNewest.versionCode > current ? sNewest : null;
		if (sUpdateListener != null) {
			sUpdateListener.onUpdateReturned(newer != null ? 0 : 1, newer);
		}
		if (newer != null && sUpdateAutoPopup) {
			showUpdateDialog(context, newer);
		}
	}
}
