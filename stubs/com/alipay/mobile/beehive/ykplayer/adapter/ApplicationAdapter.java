// Stand-in for com.alipay.mobile.beehive.ykplayer.adapter.ApplicationAdapter: the application context.
package com.alipay.mobile.beehive.ykplayer.adapter;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ApplicationAdapter {
    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
