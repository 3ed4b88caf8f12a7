// Stand-in for com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil (Mriver container): keep-alive rules for
// apps. Keep-alive is off in this container (its app contexts keep no app in the background), so apps are
// never kept or reused; the plain helpers (parameter comparison, intent flags, task moves) do their work.
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase;

import java.util.Objects;

public final class MRKeepAliveUtil {
    private MRKeepAliveUtil() {
    }

    public static boolean enableKeepAlive(String appId, Bundle startParams) {
        return false;
    }

    public static boolean enableReuse(App app, Bundle oldStartParams, Bundle newStartParams) {
        return false;
    }

    public static boolean needKeepAliveLong(String appId) {
        return false;
    }

    public static boolean supportFragmentAlive() {
        return false;
    }

    /** The configured keep-alive screen class: none. */
    public static Class hasKeepAliveClass() {
        return null;
    }

    public static void checkBaseMainActivity() {
    }

    public static void checkDestroyAliveApp(App app) {
    }

    public static boolean moveToBackground(App app, Activity activity, boolean keepLong) {
        return false;
    }

    public static boolean moveToForeground(Context context, Activity activity, Bundle bundle) {
        return false;
    }

    /** True when both hold the same keys with equal values (null and empty count as equal). */
    public static boolean isStartParamsEqual(Bundle a, Bundle b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        if (b == null || !a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!Objects.equals(String.valueOf(a.get(key)), String.valueOf(b.get(key)))) {
                return false;
            }
        }
        return true;
    }

    /** True when the new start asks for a page other than the one the app was started on. */
    public static boolean needRefreshPage(StartClientBundle startClientBundle, App app) {
        String page = startClientBundle.startParams == null ? null : startClientBundle.startParams.getString("page");
        String oldPage = app == null || app.getStartParams() == null ? null : app.getStartParams().getString("page");
        return !TextUtils.isEmpty(page) && !TextUtils.equals(page, oldPage);
    }

    /** The class of the screen the app is shown in, or null. */
    public static Class getAppBaseStackActivityClass(App app, boolean check) {
        Activity activity = app == null || app.getAppContext() == null ? null : app.getAppContext().getActivity();
        return activity == null ? null : activity.getClass();
    }

    /** Whether the task with this base screen class is one apps are kept alive in. */
    public static boolean isKeepAliveStack(String stack) {
        return stack != null && stack.startsWith(FragmentKeepAliveBase.class.getName() + "$");
    }

    /** Starting from a non-Activity context needs a new task. */
    public static void setIntentFlags(Context from, Intent intent) {
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /** Brings the task to the front. */
    public static void moveTaskToFrontImpl(ActivityManager activityManager, Activity activity,
                                           ActivityManager.RunningTaskInfo task, boolean foregroundBack,
                                           boolean withHome, Bundle options, boolean noAnim, boolean fromBackground) {
        activityManager.moveTaskToFront(task.id, 0, options);
    }
}
