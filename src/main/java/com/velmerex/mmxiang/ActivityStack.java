/*
 * Keeps an ordered list of the app's live activities, fed by lifecycle callbacks that the
 * Application registers: creation appends an activity, destruction removes it. Lookups scan from
 * the newest entry backwards, and AppManager finishes every tracked activity to close the app. The
 * list is one static ArrayList shared by every caller of this class.
 */
package com.velmerex.mmxiang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of the app's live activities. AppContext registers {@link #CALLBACKS}, so every activity
 * is added when created and removed when destroyed.
 */
public class ActivityStack {

    /**
     * Creation order is kept, so the last element is the most recently created activity that has
     * not yet been destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /** 返回该类最近创建且仍存在的Activity，没有时返回null */
    public static <T extends Activity> Activity getActivity(Class<T> cls) {
        // Walking from the end returns the newest match; with two live instances of one screen,
        // the later one is returned unless it is already finishing, in which case the earlier one
        // is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Exact class comparison, so an instance of a subclass of cls does not match.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static class AppManager {

        /** 结束所有Activity */
        public static void finishAll() {
            // Iterates over a copy, so removals made by onActivityDestroyed while the loop runs
            // cannot disturb the iteration.
            for (Activity activity : new ArrayList<>(activities)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        /** 结束所有Activity并清空记录（退出应用） */
        public static void exitApp() {
            finishAll();
            // Clearing drops the references right away rather than waiting for each
            // onActivityDestroyed; the later destroy callbacks then find nothing to remove.
            activities.clear();
        }
    }
}
