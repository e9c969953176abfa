/*
 * Builds MainActivity for the signed-in store01 and checks its header, the avatar request, and the
 * screen each navigation button starts. It also sends the in-app notice broadcasts that
 * PushReceiver sends, and checks the dot, the message icon and the extras the talent and my-store
 * buttons then pass. ImageLoader is paused in setUp and resumed in tearDown around each test.
 * click() consumes the started intent, so each button is checked in turn.
 */
package com.lorvivan.busi.client.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.common.network.UrlConstants;
import com.lorvivan.busi.client.ui.discovery.QRCodeScanActivity;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WWW = "file:///android_asset/www/";

    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn();
        ImageLoader.getInstance().pause(); // holds the avatar's download, so its request stays readable
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // ImageLoader is a shared singleton, so leaving it paused would hold image loads in later
        // tests.
        ImageLoader.getInstance().resume();
    }

    @Test
    public void homeShowsTheStoreAndOpensItsPages() {
        assertEquals("示例商铺", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // Only the prefix is compared, so anything the loader appends after the thumbnail address
        // is allowed.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) activity.findViewById(R.id.img_head))
                .startsWith(UrlConstants.getImageThumbUrl("avatar01")));

        assertEquals(WWW + "cheaplist/index.html", page(R.id.nav_btn_manage));
        assertEquals(WWW + "servicetrack/index.html", page(R.id.nav_btn_service));
        // hasInfo is empty until an info notice arrives; after one it becomes 1.
        assertEquals(WWW + "gettalent/index.html?hasInfo=", page(R.id.nav_btn_talent));
        Intent myStore = click(R.id.nav_btn_myStore);
        assertEquals(MyStoreActivity.class.getName(), myStore.getComponent().getClassName());
        // Before any news notice the my-store screen gets an empty hasNews extra.
        assertEquals("", myStore.getStringExtra("hasNews"));
        assertEquals(QRCodeScanActivity.class.getName(), click(R.id.nav_btn_scan).getComponent().getClassName());
    }

    @Test
    public void pushNoticesShowTheDotAndGoAlongToTheirPages() {
        push("com.lorvivan.busi.info");
        assertEquals(WWW + "gettalent/index.html?hasInfo=1", page(R.id.nav_btn_talent));
        // Opening the talent page after an info notice hides the dot again.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_dot2).getVisibility());

        push("com.lorvivan.busi.news");
        // After a news notice the my-store button passes "hasNews" instead of the empty string.
        assertEquals("hasNews", click(R.id.nav_btn_myStore).getStringExtra("hasNews"));
    }

    /** Broadcasts the notice as PushReceiver does; the dot and the message icon show. */
    private void push(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Runs the receiver the activity registered before the dot is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_dot2).getVisibility());
        ImageView message = (ImageView) activity.findViewById(R.id.iv_msg);
        // Compares the resource the icon's drawable was created from, since the drawable object
        // itself cannot be compared.
        assertEquals(R.drawable.icon_message, shadowOf(message.getDrawable()).getCreatedFromResId());
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click starts nothing, so a caller then fails on the missing
        // component.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The address the click opens in the web screen. */
    private String page(int id) {
        Intent intent = click(id);
        assertEquals(SimpleWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
