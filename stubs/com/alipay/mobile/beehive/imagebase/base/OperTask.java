// Stand-in for com.alipay.mobile.beehive.imagebase.base.OperTask: an image operation run as a Runnable.
package com.alipay.mobile.beehive.imagebase.base;

import android.content.Context;

public abstract class OperTask implements Runnable {
    protected Context mContext;

    public OperTask(Context context) {
        mContext = context;
    }

    /** Whether the task has what it needs to run. */
    public abstract boolean isValid();
}
