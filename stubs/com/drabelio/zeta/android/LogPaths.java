// Stand-in for com.drabelio.zeta.android.LogPaths (Zeta verification SDK): where the SDK's track-event
// log file lives: a "zeta_log" folder in the app's files dir.
package com.drabelio.zeta.android;

import android.content.Context;

import com.drabelio.zeta.base.BioSession;

import java.io.File;

public final class LogPaths {
    private LogPaths() {
    }

    /** The log file path, or null before a session or the config store has a context. Reads the session
     *  without making one: the session's own services ask for this path while it is being built. */
    public static String getLogDir() {
        BioSession session = BioSession.bioBurrentInstance;
        Context context = session != null ? session.getContext() : null;
        if (context == null) {
            context = ConfigStore.getInstance().getContext();
        }
        return context != null ? new File(context.getFilesDir(), "zeta_log/track.log").getPath() : null;
    }
}
