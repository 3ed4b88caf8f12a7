// Stand-in for com.alipay.alipaysecuritysdk.modules.x.SecuritySdkCore (the security SDK core). The core is not
// present here: no colour-label provider is installed.
package com.alipay.alipaysecuritysdk.modules.x;

import android.app.ActivityThread;
import android.content.Context;

public final class SecuritySdkCore {
    public interface ColorLabelProvider {
        String getColorLabel(int type, Context context, String extra);
    }

    private static final SecuritySdkCore INSTANCE = new SecuritySdkCore();
    public final Context context = ActivityThread.currentApplication();
    public ColorLabelProvider colorLabelProvider;

    private SecuritySdkCore() {
    }

    public static SecuritySdkCore getInstance() {
        return INSTANCE;
    }
}
