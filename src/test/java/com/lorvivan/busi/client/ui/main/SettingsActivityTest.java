/*
 * Signs in, puts a banner entry into the public data cache, then clears the cache from the
 * settings screen. The clear must remove that entry but keep the current user. Afterwards the
 * password row must start UpDatePasswordActivity.
 */
package com.lorvivan.busi.client.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.user.CurrentUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void clearsThePublicCacheKeepingTheUserAndOpensPasswordChange() {
        TestSupport.signIn();
        // The same key the home screen caches its banners under, as SignedInTest checks.
        CacheManager.getPublicDataCache().putCache("HOME_BANNER_ITEMS", "banners");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("示例商铺", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.ll_clear).performClick();
        // Polls for the done toast, because it may appear after the click has returned.
        TestSupport.waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheManager.getPublicDataCache().getCache("HOME_BANNER_ITEMS"));
        // Clearing the public cache must not sign the user out.
        assertEquals("示例商铺", CurrentUserManager.getCurrentUser().getName());

        activity.findViewById(R.id.ll_updatePwd).performClick();
        assertEquals(UpDatePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
