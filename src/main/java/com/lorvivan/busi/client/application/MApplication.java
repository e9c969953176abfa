/*
 * Sets up process-wide services when the app process starts, before any activity runs. onCreate
 * installs a crash handler, keeps the telephony and activity managers in static fields for the
 * static getters, initializes shared variables, image loading, app setup and the database, then
 * starts push messaging. Push is kept on or stopped depending on whether a current user exists.
 */
package com.lorvivan.busi.client.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvivan.busi.client.common.utils.ImageLoadUtil;
import com.lorvivan.busi.client.common.utils.LogUtil;
import com.lorvivan.busi.client.db.DBHelper;
import com.lorvivan.busi.client.user.CurrentUserManager;

import java.util.Set;

import org.apache.commons.lang.exception.ExceptionUtils;

public class MApplication extends Application {
	private static TelephonyManager sTelephonyManager;
	private static ActivityManager sActivityManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Any uncaught exception on a thread without its own handler is logged with its full stack
		// trace, then the process exits with status 0.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				LogUtil.error("UncaughtException", ExceptionUtils.getFullStackTrace(ex));
				System.exit(0);
			}
		});

		sTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		sActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		// This runs first so the later initializers can read the shared application state.
		GlobalVars.init(getApplicationContext());
		ImageLoadUtil.initialize(this);

		ApplicationInitializer.doInitialize();

		DBHelper.openDbInstance();

		JPushInterface.setDebugMode(false); // 关闭 JPush 调试日志
		JPushInterface.init(this); // 初始化 JPush

		// A null current user means no one is logged in. The alias call's result callback then
		// stops push, whatever result code it receives.
		if (CurrentUserManager.getCurrentUser() == null) {
			// 未登录时停止推送
			JPushInterface.setAlias(this, null, new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					JPushInterface.stopPush(getApplicationContext());
				}
			});
		} else {
			JPushInterface.resumePush(this);
		}
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static TelephonyManager getTelephonyManager() {
		return sTelephonyManager;
	}

	public static ActivityManager getActivityManager() {
		return sActivityManager;
	}
}
