/*
 * Starts the local BackendServer and signs in locally before each test, and stops the server after
 * it. It reuses the typing, sign-in and start-waiting helpers from LoginActivityTest. The tests
 * cover a password change confirmed with an SMS code, sign-out on both an unknown and a live
 * session, and home banners that come from the server and then from the cache once the server is
 * gone.
 */
package com.lorvivan.busi.client.ui.main;

import static com.lorvivan.busi.client.ui.LoginActivityTest.login;
import static com.lorvivan.busi.client.ui.LoginActivityTest.type;
import static com.lorvivan.busi.client.ui.LoginActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import backend.BackendServer;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.ui.LoginActivity;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.user.CurrentUserManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignedInTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startBackend();
		// Stores session01 only on the device, and the server does not know that session until a
		// real sign-in.
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void changePasswordWithSmsCodeReturnsToSignIn() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.ll_updatePwd).performClick();
		// Builds the password screen from the intent settings started, as a click would.
		Activity activity = Robolectric.buildActivity(UpDatePasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		type(activity, R.id.et_phone, "13800000001");
		activity.findViewById(R.id.tv_getCode).performClick();
		TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.et_oldPwd, "123456");
		type(activity, R.id.et_newPwd, "abc123");
		// Types the code the server recorded when it sent the SMS to this phone.
		type(activity, R.id.et_code, server.smsCodes.get("13800000001"));
		activity.findViewById(R.id.btn_new_pwd).performClick();
		waitForStart(activity, LoginActivity.class);
		// The success toast is read only after the sign-in screen has been started.
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutEmptiesNewsAndUserThenOpensSignIn() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.findViewById(R.id.ll_logout).performClick();
		TestSupport.waitFor(() -> "会话已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The server rejects the locally stored session, so sign-out stops there and the settings
		// screen stays open.
		assertFalse("a session the server doesn't know stays signed in", activity.isFinishing());

		LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A real sign-in gives the server a session it knows, so the next sign-out goes through.
		login(signIn, "store01", "123456");
		waitForStart(signIn, MainActivity.class);
		NewsDao news = new NewsDao(activity);
		news.add("news01");
		activity.findViewById(R.id.ll_logout).performClick();
		waitForStart(activity, LoginActivity.class);
		assertTrue(activity.isFinishing());
		// Sign-out must empty the stored news, so the count drops from 1 to 0.
		assertEquals(0, news.num());
		assertNull(CurrentUserManager.getCurrentUser());
	}

	@Test
	public void homeShowsServerBannersThenCachedOnesOnNextStart() {
		ViewGroup banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.layout_banner);
		// The banner layout fills in once the server's answer arrives, one child for each of its 3
		// items.
		TestSupport.waitFor(() -> banner.getChildCount() == 3);
		// The same 3 items are written to the public cache under HOME_BANNER_ITEMS.
		assertEquals(3, ((List<?>) CacheManager.getPublicDataCache().getCache("HOME_BANNER_ITEMS")).size());

		server.stop();
		// Setting server to null stops tearDown from stopping the server a second time.
		server = null;
		ViewGroup again = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.layout_banner);
		// With no server, the 3 banners can only come from the cache, and they are there right
		// after setup without waiting.
		assertEquals(3, again.getChildCount());
	}
}
