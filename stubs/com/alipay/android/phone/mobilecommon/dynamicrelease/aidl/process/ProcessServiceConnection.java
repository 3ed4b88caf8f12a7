// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection: the link to
// the main process's release processor; in this one-process app that is the local DynamicReleaseContext.
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;

public class ProcessServiceConnection {
    private final Context context;

    private ProcessServiceConnection(Context context) {
        this.context = context;
    }

    public static ProcessServiceConnection request(Context context) {
        return new ProcessServiceConnection(context);
    }

    public static void release(Context context, ProcessServiceConnection connection) {
    }

    public DynamicReleaseContext getDynamicReleaseProcessor() {
        return DynamicReleaseContext.getInstance(context);
    }
}
