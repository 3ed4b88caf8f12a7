// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess (restart the app so that released
// resources take effect). The process is never killed here: the restart flag and the resources waiting for it are
// kept (SharedPreferences "DynamicRelease_KillProcess") and a due restart is only logged.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class KillProcess {
    private static KillProcess instance;
    private final SharedPreferences prefs;
    private boolean paused;

    private KillProcess(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("DynamicRelease_KillProcess", Context.MODE_PRIVATE);
    }

    public static synchronized KillProcess getInstance(Context context) {
        if (instance == null) {
            instance = new KillProcess(context);
        }
        return instance;
    }

    public static void setNeedRestart(Context context, boolean needRestart) {
        getInstance(context).prefs.edit().putBoolean("need_restart", needRestart).apply();
    }

    public void addParams(String resId, String resVersion) {
        prefs.edit().putString("res_" + resId, resVersion).apply();
    }

    public void markKillProcessFlag() {
        prefs.edit().putBoolean("kill_flag", true).apply();
    }

    public void clearKillProcessFlag(Context context) {
        prefs.edit().clear().apply();
    }

    public synchronized void pauseKillProcess() {
        paused = true;
    }

    public synchronized void resumeKillProcess() {
        paused = false;
        if (prefs.getBoolean("need_restart", false) || prefs.getBoolean("kill_flag", false)) {
            Log.i("DynamicRelease", "released resources wait for an app restart; the process is not killed here");
        }
    }
}
