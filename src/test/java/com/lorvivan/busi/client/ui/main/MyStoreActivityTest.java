/*
 * Checks MyStoreActivity for the signed-in store: its name, the web page each row opens, the
 * settings row, the verified badge and the news dot. setUp keeps the UserInfo from signIn so a
 * test can change it and store it again. open() builds the screen with an empty hasNews extra the
 * way the home screen does before any news. The dot is checked against a pushed news notice,
 * against news stored in NewsDao, and against a start with no extra at all.
 */
package com.lorvivan.busi.client.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyStoreActivityTest {
    private static final String WWW = "file:///android_asset/www/";

    /**
     * The same object signIn stored, changed and stored again by the badge test.
     */
    private UserInfo user;

    @Before
    public void setUp() {
        user = TestSupport.signIn();
    }

    @Test
    public void showsTheStoreAndOpensItsPages() {
        MyStoreActivity activity = open();
        assertEquals("示例商铺", ((TextView) activity.findViewById(R.id.tv_storeName)).getText().toString());

        assertEquals(WWW + "seller/index.html", page(activity, R.id.ll_saller));
        assertEquals(WWW + "publishinfo/index.html", page(activity, R.id.ll_publish_info));
        // The storeId "1001" from signIn is passed to the shop-info page as its query.
        assertEquals(WWW + "shopinfo/index.html?storeId=1001", page(activity, R.id.ll_modify_store));
        assertEquals(WWW + "news/index.html", page(activity, R.id.ll_news));
        activity.findViewById(R.id.ll_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeShowsOnlyForAVerifiedStore() {
        MyStoreActivity activity = open();
        TextView badge = (TextView) activity.findViewById(R.id.tv_authentication);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("认证商家", badge.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_medal).getVisibility());

        // Changes the stored user and opens a new screen, because the badge is checked only on a
        // screen built after the change.
        user.setAuthenticate(false);
        CurrentUserManager.setCurrentUser(user);
        activity = open();
        // An unverified store gets INVISIBLE rather than GONE, so the badge keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_authentication).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_medal).getVisibility());
    }

    @Test
    public void newsDotShowsForStoredOrPushedNews() {
        MyStoreActivity activity = open();
        // Empty hasNews and nothing in NewsDao leave the dot GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_dot2).getVisibility());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lorvivan.busi.news"));
        shadowOf(Looper.getMainLooper()).idle();
        // The news notice broadcast shows the dot on a screen that is already open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_dot2).getVisibility());

        new NewsDao(RuntimeEnvironment.getApplication()).add("news01");
        // One stored news entry is enough to show the dot on a new screen even with an empty
        // hasNews extra.
        assertEquals(View.VISIBLE, open().findViewById(R.id.iv_dot2).getVisibility());
        // As a page opens it through showNativeActivity, with no "hasNews" extra.
        activity = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_dot2).getVisibility());
    }

    /** As the home screen opens it, with no news pushed since. */
    private static MyStoreActivity open() {
        // The empty hasNews extra matches what MainActivityTest sees the home screen pass before
        // any news.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class).putExtra("hasNews", "");
        return Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
    }

    private static String page(MyStoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
