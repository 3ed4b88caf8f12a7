/*
 * Runs on the executor thread to check an activity before requesting guide-dialog content. Checks
 * run in a fixed order: activity and window state, then feature flag 16384, then the guide
 * checker. The first check that fails reports its code to the listener and stops the task. When
 * all checks pass, the task builds request parameters and submits a request whose result goes to a
 * GuideRequestCallback that holds this task.
 */
package com.vivo.push.guide;

import android.app.Activity;
import android.view.View;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.PushRuntime;
import com.vivo.push.util.ActivityUtil;
import com.vivo.push.util.AppInfoProvider;

/**
 * 展示引导dialog
 */
final class ShowGuideDialogTask implements Runnable {
    final GuideDialogManager owner;
    final Activity activity;
    final IPushActionListener listener;

    ShowGuideDialogTask(GuideDialogManager guideDialogManager,
                        Activity activity, IPushActionListener listener) {
        this.owner = guideDialogManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int code = 0;
        // The window and decor view are each checked for null before visibility is read, so the
        // chain never dereferences null; any failure in this group gives 8105.
        if (activity == null || activity.isFinishing() || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null
                || activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            code = 8105;
        } else if (!PushRuntime.getInstance().getFeatureConfig().isEnabled(16384)) {
            code = 8106;
        } else if (PushRuntime.getInstance().getGuideChecker().shouldBlock(activity)) {
            code = 8107;
        }

        // 有异常码直接调用外部回调
        if (code != 0) {
            listener.onStateChanged(code);
            return;
        }

        // The bold-text flag and the app info are the only inputs to the request parameters.
        boolean isSystemBold = ActivityUtil.isSystemBold(activity);
        ReusableMediaCodec reusableMediaCodec = new ReusableMediaCodec(
                new GuideRequestParams(AppInfoProvider.get(), isSystemBold));

        // The callback receives this task, whose package-visible final fields give it the activity
        // and listener when the response arrives.
        GuideRequestCallback requestCallBack = new GuideRequestCallback(this);

        // 3000L is passed as the request task's third argument, and the request is handed to the
        // shared RequestManager rather than run here.
        com.vivo.push.restructure.request.RequestTask request =
                new com.vivo.push.restructure.request.RequestTask<>(
                        reusableMediaCodec, requestCallBack, 3000L);
        com.vivo.push.restructure.request.RequestManager.getInstance().submit(request);
    }
}
