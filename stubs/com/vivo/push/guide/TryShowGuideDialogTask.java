// Stand-in for com.vivo.push.guide.TryShowGuideDialogTask (vivo push SDK): the throttled entry's task; it
// runs the same checks and request as ShowGuideDialogTask.
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;

final class TryShowGuideDialogTask implements Runnable {
    private final ShowGuideDialogTask task;
    final long date;

    TryShowGuideDialogTask(GuideDialogManager owner, Activity activity, IPushActionListener listener, long date) {
        this.task = new ShowGuideDialogTask(owner, activity, listener);
        this.date = date;
    }

    @Override
    public void run() {
        task.run();
    }
}
