/*
 * Covers the outside services the screens use: the Umeng update check when the home screen starts
 * and when the settings button is clicked, the appkefu customer-service workgroup and nickname,
 * and the WeChat callback screen. A newest version set through UmengUpdateAgent controls whether
 * an update dialog appears. tearDown clears that version and the update listener, because both are
 * static and would otherwise carry into the next test. signIn runs before each test so the screens
 * have a current user.
 */
package com.lorvivan.busi.client.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.appkefu.lib.interfaces.KFAPIs;
import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.wxapi.WXEntryActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Before
	public void setUp() {
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		UmengUpdateAgent.setNewestVersion(0, null);
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Test
	public void homeScreenChecksForUpdate() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// With the version left at 0 and no name, starting the home screen shows no update dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting version 2 makes the next home screen start show the update dialog.
		UmengUpdateAgent.setNewestVersion(2, "2.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void settingsChecksForUpdateOnDemand() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.ll_update).performClick();
		// showedToast finds the start message among all the toasts, while the latest toast is the
		// up-to-date message.
		assertTrue(ShadowToast.showedToast("开始检测新版本..."));
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		UmengUpdateAgent.setNewestVersion(2, "2.0");
		settings.findViewById(R.id.ll_update).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void customServiceChatsAsTheStore() {
		for (String field : new String[] {"sNickname", "sCheckedWorkgroup", "sChatWorkgroup"}) {
			// Clears KFAPIs' static state so values left by an earlier test cannot satisfy the
			// assertions below.
			ReflectionHelpers.setStaticField(KFAPIs.class, field, null);
		}
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Lets the online check's callback run on the main looper before its results are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("connected: the online check ran", "lorvivan_busi_kefu", KFAPIs.getCheckedWorkgroup());
		// The first KFLog entry must report the workgroup's online state.
		assertTrue(ShadowLog.getLogsForTag("KFLog").get(0).msg.contains("lorvivan_busi_kefu 在线状态:online"));

		settings.findViewById(R.id.ll_customService).performClick();
		// The chat uses the store's name from signIn as its nickname.
		assertEquals("示例商铺", KFAPIs.getNickname());
		assertEquals("lorvivan_busi_kefu", KFAPIs.getChatWorkgroup());
	}

	@Test
	public void weChatCallbackClosesAtOnce() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lorvivan.busi.client.wxapi.WXEntryActivity");
		// A null result would mean no activity is declared under this class name, which is the
		// name the callback intent is addressed to.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
