/*
 * Sends JPush broadcasts through the Robolectric application and checks how the app's push
 * receiver reacts. A received notification is stored in NewsDao only while someone is signed in,
 * and it is answered with an in-app notice broadcast chosen by its type. An opened notification
 * starts SimpleWebActivity on a page chosen by its type. A session-expired message stops push and
 * signs out, but only for the matching session. Every push idles the main looper so the receiver
 * has run before the assertions.
 */
package com.lorvivan.busi.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private static final String WWW = "file:///android_asset/www/";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void receivedNotificationIsStoredAndAnnounced() {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msgId\":\"n0\",\"type\":\"clientStoreActivity\"}");
		// With no current user the receiver must not store the message, so "n0" is never found.
		assertFalse("nobody signed in: not stored", new NewsDao(app).find("n0"));

		TestSupport.signIn();
		// A notification with no extra must not throw and must not be stored; the count at the end
		// relies on this.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msgId\":\"n1\",\"type\":\"clientStoreActivity\"}");
		assertTrue(new NewsDao(app).find("n1"));
		// The last broadcast can only be this one if the receiver rebroadcast after the push,
		// because push() itself records its own intent first.
		assertEquals("com.lorvivan.busi.news", lastBroadcast());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msgId\":\"n2\",\"type\":\"clientStoreCheapTime\"}");
		assertEquals("com.lorvivan.busi.news", lastBroadcast());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msgId\":\"n3\",\"type\":\"clientStoreApplyPosition\"}");
		// Only the position-application type maps to the info notice; the other two types map to
		// the news notice.
		assertEquals("com.lorvivan.busi.info", lastBroadcast());
		// n1, n2 and n3 are stored, while n0 (no user) and the null extra are not, giving 3.
		assertEquals(3, new NewsDao(app).num());
	}

	@Test
	public void openedNotificationOpensItsPage() {
		assertEquals(WWW + "news/index.html", opened("{\"type\":\"clientStoreActivity\"}"));
		// The cheapId field of the extra becomes the id parameter, so "7" gives id=7&state=1.
		assertEquals(WWW + "sale/index.html?id=7&state=1", opened("{\"type\":\"clientStoreCheapTime\",\"cheapId\":\"7\"}"));
		assertEquals(WWW + "gettalent/index.html?hasInfo=1", opened("{\"type\":\"clientStoreApplyPosition\"}"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
		// An opened notification with no extra starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void expiredSessionSignsOutOnlyItsOwnUser() {
		shadowOf(Looper.getMainLooper()).idle();
		// Resumes push first so that the stopped check below starts from a running state.
		JPushInterface.resumePush(app);
		TestSupport.signIn();

		// A session id other than the signed-in user's session01 must leave both push and the user
		// alone.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"session_expired\",\"sessionId\":\"other\"}");
		assertFalse(JPushInterface.isPushStopped(app));
		assertNotNull(CurrentUserManager.getCurrentUser());

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"session_expired\",\"sessionId\":\"session01\"}");
		assertTrue(JPushInterface.isPushStopped(app));
		assertNull(CurrentUserManager.getCurrentUser());

		// After sign-out, a plain message of a news type is still rebroadcast as the news notice.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"clientStoreActivity\"}");
		assertEquals("com.lorvivan.busi.news", lastBroadcast());
	}

	private void push(String action, String extra) {
		app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastBroadcast() {
		// The list is never empty here, because push() always records at least its own broadcast.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	private String opened(String extra) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
		// getNextStartedActivity consumes the intent, so each call to opened() sees only its own
		// started screen.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SimpleWebActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("url");
	}
}
