/*
 * Handler that holds the face activity only weakly and passes messages to handleMessage only while
 * that activity is still reachable. Pending messages therefore do not keep the activity from being
 * garbage collected.
 */
package com.drabelio.zeta.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<ZFaceGroupActivity> mActivity;

    public WeakHandler(ZFaceGroupActivity activity, Looper loop) {
        super(loop);
        this.mActivity = new WeakReference<>(activity);
    }

    /**
     * Without a Looper argument, the handler binds to the calling thread's Looper.
     */
    public WeakHandler(ZFaceGroupActivity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mActivity != null && mActivity.get() != null) {
            super.handleMessage(msg);
        }
    }
}
