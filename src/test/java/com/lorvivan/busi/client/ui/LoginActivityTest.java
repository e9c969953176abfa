/*
 * Drives LoginActivity and ForgetPasswordActivity by typing into their fields and clicking, with
 * the local BackendServer answering their requests. The first test starts the server only partway
 * through, so the failed-request path is seen before the wrong-password and success paths. Answers
 * arrive on other threads, so toasts and started screens are awaited with TestSupport.waitFor. The
 * static helpers login, type and waitForStart are public and SignedInTest reuses them; tearDown
 * stops the server only if a test started one.
 */
package com.lorvivan.busi.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.ui.main.MainActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Stays null until a test starts the backend, which is why tearDown checks it.
	 */
	private BackendServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void signInChecksFieldsAndPasswordThenOpensTheStore() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are rejected on the screen itself, so these toasts are read at once without
		// waiting.
		login(activity, "", "");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login(activity, "store01", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		login(activity, "store01", "123456");
		// No server is running yet, so the request fails and only the general failure toast
		// appears.
		TestSupport.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

		server = TestSupport.startBackend();
		login(activity, "store01", "654321");
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected password must not leave a current user behind.
		assertNull(CurrentUserManager.getCurrentUser());

		login(activity, "store01", "123456");
		Intent main = waitForStart(activity, MainActivity.class);
		// A successful sign-in starts MainActivity and finishes the sign-in screen.
		assertTrue(activity.isFinishing());
		assertEquals("1001", CurrentUserManager.getCurrentUser().getStoreId());
		// Sign-in also registers a fixed alias with JPush, which is compared as it stands.
		assertEquals("B8C37E33DEFDE51CF91E1E03E51657DA", JPushInterface.getAlias());
		// Builds the home screen from the intent the sign-in started, so it sees exactly what the
		// sign-in passed on.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("示例商铺", ((TextView) home.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		server = TestSupport.startBackend();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget_password).performClick();
		Activity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(activity, R.id.et_phone, "13800000001");
		activity.findViewById(R.id.tv_getCode).performClick();
		TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.et_newPwd, "abc123");
		// The server keeps each code it sends in smsCodes under the phone number, so the test
		// types the same code a user would receive.
		type(activity, R.id.et_code, server.smsCodes.get("13800000001"));
		activity.findViewById(R.id.btn_new_pwd).performClick();

		// Resetting the password returns to a new sign-in screen, and the new password "abc123"
		// must then be accepted.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, waitForStart(activity, LoginActivity.class)).setup().get();
		login(again, "store01", "abc123");
		waitForStart(again, MainActivity.class);
	}

	/**
	 * Only types and clicks; callers wait for whatever answer they expect.
	 */
	public static void login(LoginActivity activity, String user, String password) {
		type(activity, R.id.txt_username, user);
		type(activity, R.id.txt_password, password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for the activity to start the next screen, checks which one and returns its intent. */
	public static Intent waitForStart(Activity activity, Class<?> expected) {
		// peek leaves the intent in place so the poll can repeat it, and the following get then
		// consumes it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}
}
