/*
 * Robolectric tests of application start-up and cache persistence, run against the manifest's
 * Application and resources. The first test checks that with no signed-in user push is stopped and
 * the launcher activity shows the sign-in fields, and it prints that activity's view tree. The
 * second caches a user, stops push and closes the database, then reruns Application.onCreate and
 * expects that user's database file under files/database and push running again. The third shows
 * that cache entries are files, so a new GlobalCache object reads the stored user, and that
 * clearing public data leaves the user in place.
 */
package com.lorvivan.busi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvivan.busi.client.application.MApplication;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.common.cache.GlobalCache;
import com.lorvivan.busi.client.db.DBHelper;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric builds this Application from the manifest and runs its onCreate before each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The README's start command: the manifest's Application, then its launcher activity. */
    @Test
    public void launcherShowsSignIn() throws Exception {
        assertTrue(app instanceof MApplication);
        // Runs everything posted to the main looper during start-up, so that work has finished
        // before the push state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nobody signed in: push stopped", JPushInterface.isPushStopped(app));

        // Resolves the manifest's MAIN/LAUNCHER activity instead of naming a class, so the test
        // follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives create, start, post-create, resume and visible, so the layout is attached
        // to a window and isShown can be true.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(activity.getClass().getName());
        // Prints the content view tree for inspection only; nothing is asserted on it.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");

        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        for (int id : new int[] {R.id.txt_username, R.id.txt_password, R.id.btn_login, R.id.tv_forget_password}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void restartWithCachedUserOpensItsDatabaseAndResumesPush() {
        UserInfo user = new UserInfo();
        user.setUserId("store01");
        CurrentUserManager.setCurrentUser(user);
        JPushInterface.stopPush(app);
        // Together with stopPush, this sets up a start with a cached user, push stopped and no
        // open database.
        DBHelper.closeDbInstance();

        // Calling onCreate a second time on the same Application acts as the restart, and it must
        // pick up the cached user set above.
        app.onCreate();

        // The file name comes from the user id: "store01" gives files/database/store01.db, inside
        // the folder that getPublicDatabaseDir builds.
        assertTrue(new File(app.getFilesDir(), "database/store01.db").exists());
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void cachesOutliveTheirObjectsAndClearingPublicDataKeepsTheUser() {
        UserInfo user = new UserInfo();
        user.setName("示例商铺");
        CurrentUserManager.setCurrentUser(user);
        // Stored under files/cache/public, apart from the user entry.
        CacheManager.getPublicDataCache().putCache("HOME_BANNER_ITEMS", "banners");

        // A new GlobalCache instance reads the same file, which shows the entry lives on disk
        // rather than in the object.
        assertEquals("示例商铺", ((UserInfo) new GlobalCache().getCache(CurrentUserManager.CACHE_KEY_CURRENT_USER)).getName());
        // True only if every file in the public directory was deleted.
        assertTrue(CacheManager.getPublicDataCache().clearPubData());
        assertNull(CacheManager.getPublicDataCache().getCache("HOME_BANNER_ITEMS"));
        // The user survives because its entry is outside the public directory that clearPubData
        // empties.
        assertEquals("示例商铺", CurrentUserManager.getCurrentUser().getName());
    }

    private static void print(View view, String indent) {
        // The id name is looked up only for views that have one. An empty field prints as EditText
        // #txt_username "".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Recurses into the children, indenting each level by two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
