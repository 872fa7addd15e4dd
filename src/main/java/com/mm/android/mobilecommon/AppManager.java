/*
 * Process-wide, eagerly created registry of live activities; add and remove are synchronized so
 * screens can register from any thread, and removing an activity not in the stack leaves it
 * unchanged.
 */
package com.mm.android.mobilecommon;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that are alive, in the order they were created. BaseActivity adds each
 * screen in onCreate and removes it in onDestroy.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
