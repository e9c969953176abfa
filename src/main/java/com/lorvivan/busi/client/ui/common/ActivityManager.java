/*
 * Keeps one shared list of activities: they join on create and leave on destroy, so popAllActivity
 * can finish every registered one in a single call.
 */
package com.lorvivan.busi.client.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities, so that all of them can be finished at once.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void popAllActivity() {
        // Iterating over a copy keeps the loop valid even if removeActivity changes the list
        // meanwhile.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        // The list is cleared at once, because onDestroy, which would remove each activity, runs
        // later.
        mActivities.clear();
    }
}
