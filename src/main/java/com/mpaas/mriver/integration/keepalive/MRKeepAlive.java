/*
 * Keeps an internal list of resumed activities, each tagged with the base-activity class name of
 * its task, and fills it through lifecycle callbacks that init registers at most once. When an
 * activity resumed right after a keep-alive (mini-app) activity sits in a different task, it
 * records that mini-app task. It also records it when the app goes to background with a mini-app
 * on top. Later, when the earlier same-task activity returns, or when the app comes back to
 * foreground, it finds the running task by base class name and asks MRKeepAliveUtil to bring it to
 * front. All state is static and is updated from lifecycle callbacks.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪Activity所在的任务栈，在离开小程序所在的栈后将小程序的栈唤回前台
 */
public class MRKeepAlive {

    // 当前处于started状态的Activity数量
    private static int sForegroundActivityCount;
    // 创建时需要将前一个小程序栈移至前台的activity类名列表
    private static List<String> sUnVisibleActivityList;

    /**
     * Built in onActivityStopped when the app goes to background with a mini-app on top. It is
     * consumed only by the next onActivityStarted at zero started activities, and every start,
     * stop and resume clears it.
     */
    private static ActivityItemInfo sForegroundBack2MiniappItem;
    /**
     * Set when an activity that left a mini-app finishes. When this earlier item is resumed again,
     * the task named in its mMiniAppStack is brought forward. Every resume clears it.
     */
    private static ActivityItemInfo sNeedBack2MiniappItem;
    /**
     * Ordered by latest resume, so the last element is the activity resumed most recently. Entries
     * leave on finish, on destroy or through onMiniapp2Background.
     */
    private static List<ActivityItemInfo> sActivityStack = new ArrayList<>();//内部栈
    /**
     * Set even when fragment keep-alive makes init return early, so the second call to either
     * overload never registers the callbacks.
     */
    private static boolean sHasInit = false;

    static class ActivityItemInfo {
        WeakReference<Activity> mCurActivity;
        String mStack;//最底层的task的整个栈名字
        boolean mStackChanged;//当前栈是否有变化（eg:从小程序跳外部入口，有新的activity和小程序一个栈中）
        String mMiniAppStack;//需要返回小程序的栈名字
        ActivityItemInfo mStackPreItem;//栈内这条item之前一个item

        /**
         * Equality compares only the referenced activity instance. This lets a fresh item that
         * wraps the same activity act as the key for indexOf and remove. Two items whose
         * references have been cleared also compare equal, because both get() calls return null.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ActivityItemInfo)) {
                return false;
            }
            ActivityItemInfo item = (ActivityItemInfo) obj;
            return item.mCurActivity != null && mCurActivity != null && mCurActivity.get() == item.mCurActivity.get();
        }
    }

    private static Application.ActivityLifecycleCallbacks sKeepAliveLifeCycleListener = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            List<String> unvisibleList = sUnVisibleActivityList;
            // Acts only on activity classes in the configured list, and only while at least one
            // activity is tracked.
            if (null == unvisibleList || unvisibleList.isEmpty() || sActivityStack.isEmpty()) {
                return;
            }
            String className = activity.getClass().getName();
            if (!unvisibleList.contains(className)) {
                return;
            }
            String topStack = getStackBase(activity);
            int size = sActivityStack.size();

            ActivityItemInfo preItem = sActivityStack.get(size - 1);
            // Example: the last resumed item has base "K", which is a keep-alive stack, and the
            // new activity's task has base "B". The two differ, so the earlier items are searched
            // for one whose stack is "B".
            boolean preAndCurInDifferentStack = MRKeepAliveUtil.isKeepAliveStack(preItem.mStack) && !TextUtils.equals(preItem.mStack, topStack);
            if (preAndCurInDifferentStack) {//此处移动前一个小程序的栈至前台
                ActivityItemInfo findItem = null;
                // Starts at size-2 so that the last item, whose stack is known to differ, is
                // skipped.
                for (int i = sActivityStack.size() - 2; i >= 0; i--) {//寻找与当前activity同栈的item
                    ActivityItemInfo tempItem = sActivityStack.get(i);
                    if (TextUtils.equals(topStack, tempItem.mStack)) {
                        findItem = tempItem;
                        break;
                    }
                }
                // If no earlier tracked activity shares the new activity's task, no task is moved.
                if (null == findItem) {
                    return;
                }
                final ActivityItemInfo preItemF = preItem;
                // Posting to the main looper runs the move after the current onActivityCreated
                // callback has returned.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> runningTasks = getRunningTasks(activityManager);
                        ActivityManager.RunningTaskInfo findTask = null;
                        if (null != runningTasks) {
                            List<ActivityManager.RunningTaskInfo> temp = runningTasks;
                            for (ActivityManager.RunningTaskInfo runningTaskInfo : temp) {
                                // Matches on the previous item's stack, which is the keep-alive
                                // task found above.
                                if (TextUtils.equals(runningTaskInfo.baseActivity.getClassName(), preItemF.mStack)) {
                                    findTask = runningTaskInfo;
                                    break;
                                }
                            }
                        }
                        if (null != findTask) {
                            MRKeepAliveUtil.moveTaskToFrontImpl(activityManager, activity, findTask, false, true, null, false, false);
                        }
                    }
                });
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // A count of zero means no activity was started, so this start is a return from
            // background. The check runs only when the config switch is on.
            if (sForegroundActivityCount == 0 && checkForegroundChanged()) {//后台切前台
                if (sForegroundBack2MiniappItem != null) {//后台切前台，判断是否为小程序
                    if (null == sNeedBack2MiniappItem) {
                        // Brings the mini-app back only when the starting activity sits in the
                        // same task as the item that lay under the mini-app at the time of going
                        // to background.
                        if (sForegroundBack2MiniappItem.mStackPreItem != null && TextUtils.equals(sForegroundBack2MiniappItem.mStackPreItem.mStack, MRKeepAlive.getStackBase(activity))) {
                            //之前的一条item是当前前台的item，则需要将小程序移置前台
                            moveBack2MiniappItem(activity, sForegroundBack2MiniappItem, true);
                        }
                    }
                }
            }

            // Cleared on every start, so a record from an earlier background switch cannot fire on
            // a later start.
            sForegroundBack2MiniappItem = null;

            // Incremented after the check, so only the first start after background sees zero.
            sForegroundActivityCount++;
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            onActivityResumedInner(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // Pauses that do not finish the activity leave the list unchanged.
            if (activity.isFinishing()) {
                ActivityItemInfo activityItem = new ActivityItemInfo();
                activityItem.mCurActivity = new WeakReference<Activity>(activity);
                final int index = sActivityStack.indexOf(activityItem);
                if (index >= 0) {
                    activityItem = sActivityStack.get(index);
                    if (activityItem.mStackChanged) {//在小程序中跳转出去了，回来需要唤到最近的一个小程序
                        // Returning here skips the removal below, so the item stays in the list
                        // until onActivityDestroyed removes it.
                        if (activityItem.mStackPreItem == null) {//前一个item不存在，不做处理
                            return;
                        }

                        // The mini-app task name passes to the earlier same-task item, so
                        // onActivityResumedInner brings the mini-app back when that item resumes.
                        sNeedBack2MiniappItem = activityItem.mStackPreItem;
                        if (sNeedBack2MiniappItem != null) {
                            sNeedBack2MiniappItem.mMiniAppStack = activityItem.mMiniAppStack;
                        }
                    }
                    sActivityStack.remove(activityItem);
                }
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // Decremented before the check, so stopping the last started activity gives zero.
            sForegroundActivityCount--;
            sForegroundBack2MiniappItem = null;
            // Treated as going to background only with the config switch on, no started activities
            // and at least two tracked items.
            if (checkForegroundChanged() && sForegroundActivityCount == 0 && sActivityStack.size() > 1) {
                int size = sActivityStack.size();
                ActivityItemInfo preItem = sActivityStack.get(size - 2);
                ActivityItemInfo curItem = sActivityStack.get(size - 1);
                //切后台时
                boolean isMiniApp = MRKeepAliveUtil.isKeepAliveStack(curItem.mStack);
                // Example: tracked items are [X in base "P", Y in base "K"], and "K" is a
                // keep-alive stack. The record gets mMiniAppStack "K" and mStackPreItem X.
                if (isMiniApp && !TextUtils.equals(preItem.mStack, curItem.mStack)) {
                    sForegroundBack2MiniappItem = new ActivityItemInfo();
                    sForegroundBack2MiniappItem.mMiniAppStack = curItem.mStack;
                    sForegroundBack2MiniappItem.mStackPreItem = preItem;
                    sForegroundBack2MiniappItem.mStackChanged = true;
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Removes the entry on destroy whether or not the pause path already removed it. A
            // fresh item works as the key because equality goes by activity.
            ActivityItemInfo activityItem = new ActivityItemInfo();
            activityItem.mCurActivity = new WeakReference<Activity>(activity);
            sActivityStack.remove(activityItem);
        }
    };

    private static void onActivityResumedInner(Activity activity) {
        ActivityItemInfo itemInfo = new ActivityItemInfo();
        itemInfo.mCurActivity = new WeakReference<Activity>(activity);
        // Queries the running tasks each time the activity resumes.
        itemInfo.mStack = getStackBase(activity);

        // 前台Activity不超过1个时，沿用栈中已有的元素
        if (sForegroundActivityCount <= 1) {
            int index = sActivityStack.indexOf(itemInfo);
            if (index >= 0) {
                itemInfo = sActivityStack.get(index);
            }
        }

        // Removing and then adding moves the entry to the end, so each activity appears at most
        // once.
        sActivityStack.remove(itemInfo);//需要更新到队尾
        sActivityStack.add(itemInfo);//加入到栈中(已移除则添加到队尾)
        // equals returns false for null, so no move happens when nothing is pending.
        if (itemInfo.equals(sNeedBack2MiniappItem)) {//回到之前的item后，唤回小程序
            moveBack2MiniappItem(activity, sNeedBack2MiniappItem, false);
        }

        sNeedBack2MiniappItem = null;
        sForegroundBack2MiniappItem = null;

        // Runs after the list update, so the last element is this activity.
        checkStackChanged();
    }

    private static void moveBack2MiniappItem(Activity activity, ActivityItemInfo item, boolean isForegroundBack) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = getRunningTasks(activityManager);
        ActivityManager.RunningTaskInfo findTask = null;
        if (null != runningTasks) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {// 查找是否存在对应task
                // Tasks are matched by base activity class name. If no running task matches,
                // nothing is moved.
                if (TextUtils.equals(runningTaskInfo.baseActivity.getClassName(), item.mMiniAppStack)) {
                    findTask = runningTaskInfo;
                    break;
                }
            }
        }
        if (null != findTask) {//需要唤醒后台
            MRKeepAliveUtil.moveTaskToFrontImpl(activityManager, activity, findTask, isForegroundBack, true, null, false, isForegroundBack);
        }
    }

    private static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager activityManager) {
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        try {
            // Any Throwable leaves the result null, and every caller treats null as no running
            // tasks.
            runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        } catch (Throwable ignore) {
        }
        return runningTasks;
    }

    /**
     * 检测是否操作栈发生变化
     */
    private static void checkStackChanged() {
        // Needs more than one started activity, as during a switch between pages before the
        // previous one has stopped.
        if (sForegroundActivityCount <= 1) {
            return;
        }

        int size = sActivityStack.size();
        if (size <= 1) {
            return;
        }

        ActivityItemInfo preItem = sActivityStack.get(size - 2);
        ActivityItemInfo curItem = sActivityStack.get(size - 1);
        boolean isPreMiniApp = MRKeepAliveUtil.isKeepAliveStack(preItem.mStack);
        // Example: pre has keep-alive stack "K" and cur has stack "P". cur is then marked as
        // changed, with mMiniAppStack "K", and the search below looks for an earlier item in "P".
        if (isPreMiniApp && !TextUtils.equals(preItem.mStack, curItem.mStack)) {
            curItem.mStackChanged = true;
            curItem.mMiniAppStack = preItem.mStack;
            ActivityItemInfo findItem = null;
            // Starts at size-3, skipping both pre and cur.
            for (int i = size - 3; i >= 0; i--) {//寻找与当前item同栈的前一个item
                ActivityItemInfo tempItem = sActivityStack.get(i);
                if (TextUtils.equals(curItem.mStack, tempItem.mStack)) {
                    findItem = tempItem;
                    break;
                }
            }
            // May be null when no earlier item shares the task. onActivityPaused then leaves the
            // entry in place and sets nothing.
            curItem.mStackPreItem = findItem;
        } else {
            // Any other case clears stale jump data left from an earlier resume.
            curItem.mStackChanged = false;
            curItem.mMiniAppStack = null;
            curItem.mStackPreItem = null;
            return;
        }
    }

    /**
     * 检测前后台是否发生变化
     */
    private static boolean checkForegroundChanged() {
        String config = RVProxy.get(RVConfigService.class).getConfig("mriver_check_foreground_change", "");
       // Only the value "yes", in any case, turns on the background and foreground handling. The
       // default empty string leaves it off.
       return "yes".equalsIgnoreCase(config);
    }

    private static String getStackBase(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = getRunningTasks(activityManager);
        if (null == runningTasks || runningTasks.isEmpty()) {
            return null;
        }
        // Falls back to the first listed task when no task has this activity class on top.
        ActivityManager.RunningTaskInfo runningTask = runningTasks.get(0);
        for (int i = 0; i < runningTasks.size(); i++) {
            ActivityManager.RunningTaskInfo tempTask = runningTasks.get(i);
            if (tempTask.topActivity != null && TextUtils.equals(activity.getClass().getName(), tempTask.topActivity.getClassName())) {
                runningTask = tempTask;
                break;
            }
        }
        // Returns null only when the task list is null or empty.
        return runningTask.baseActivity.getClassName();
    }

    public static void init(Application app, List<String> unVisibleList) {
        if (sHasInit) {
            return;
        }
        sHasInit = true;
        // With fragment keep-alive supported, no callbacks are registered and nothing is ever
        // tracked.
        if (MRKeepAliveUtil.supportFragmentAlive()) {
            return;
        }

        sUnVisibleActivityList = unVisibleList;
        app.registerActivityLifecycleCallbacks(sKeepAliveLifeCycleListener);
    }

    public static void init(Activity notKeepAliveBaseActivity, boolean alreadyRegisted, List<String> unVisibleList){
        if(sHasInit)
            return;
        sHasInit = true;
        if(MRKeepAliveUtil.supportFragmentAlive())
            return;
        sUnVisibleActivityList = unVisibleList;
        Application app = notKeepAliveBaseActivity.getApplication();
        app.registerActivityLifecycleCallbacks(sKeepAliveLifeCycleListener);
        // Counts the given activity as already started, because its onActivityStarted happened
        // before the callbacks were registered.
        if(alreadyRegisted){
            sForegroundActivityCount++;
        }
        // Tracks the given activity at once, since its resume has already passed.
        onActivityResumedInner(notKeepAliveBaseActivity);
    }

    public static void onMiniapp2Background(Activity activity) {
        ActivityItemInfo itemInfo = new ActivityItemInfo();
        itemInfo.mCurActivity = new WeakReference<>(activity);
        // Removes the entry without setting any return data, so a later finish of this activity
        // cannot schedule a move back.
        int index = sActivityStack.indexOf(itemInfo);
        if (index >= 0) {
            itemInfo = sActivityStack.get(index);
            sActivityStack.remove(itemInfo);
        }
    }
}
