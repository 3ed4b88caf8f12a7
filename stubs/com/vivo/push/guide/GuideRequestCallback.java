// Stand-in for com.vivo.push.guide.GuideRequestCallback (vivo push SDK): passes the push service's answer
// to a guide-dialog request on to the task's listener.
package com.vivo.push.guide;

import com.vivo.push.restructure.request.RequestTask;

final class GuideRequestCallback implements RequestTask.Callback<Integer> {
    private final ShowGuideDialogTask task;

    GuideRequestCallback(ShowGuideDialogTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Integer state) {
        task.listener.onStateChanged(state == null ? 0 : state);
    }

    @Override
    public void onFail(int code) {
        task.listener.onStateChanged(code);
    }
}
