// Stand-in for com.drabelio.zeta.android.LogPaths (Zeta verification SDK): where the SDK's track-event
// log file lives: a "zeta_log" folder in the app's files dir.
package com.drabelio.zeta.android;

import android.content.Context;

import com.drabelio.zeta.base.BioSession;

import java.io.File;

public final class LogPaths {
    private LogPaths() {
    }

    /** The log file path, or null before a session has a context. */
    public static String getLogDir() {
        Context context = BioSession.getInstance().getContext();
        if (context == null) {
            context = ConfigStore.getInstance().getContext();
        }
        return context != null ? new File(context.getFilesDir(), "zeta_log/track.log").getPath() : null;
    }
}
