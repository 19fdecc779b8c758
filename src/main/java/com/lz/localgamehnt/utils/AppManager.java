/*
 * Process-wide singleton list of activities in the order they were added, with no duplicates;
 * lookups scan from the newest end. Only getInstance is synchronized. BaseActivity changes the
 * list from its lifecycle callbacks, which Android runs on the main thread.
 */
package com.lz.localgamehnt.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live activities in the order they were created; BaseActivity adds and removes itself.
 */
public class AppManager {
    private static AppManager mInstance;
    private List<Activity> mListActivity = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        // Null and an activity already in the list are ignored, so a second onCreate call for the
        // same instance adds nothing.
        if (activity != null && !mListActivity.contains(activity)) {
            mListActivity.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mListActivity.remove(activity);
    }

    /**
     * 获取指定类的Activity，最近添加的优先；没有则返回null
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = mListActivity.size() - 1; i >= 0; i--) {
            Activity activity = mListActivity.get(i);
            // An exact class match, so a subclass of cls is not found. The newest of several
            // instances wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 当前Activity（最后添加的），没有则返回null
     */
    public Activity currentActivity() {
        if (mListActivity.isEmpty()) {
            return null;
        }
        return mListActivity.get(mListActivity.size() - 1);
    }
}
