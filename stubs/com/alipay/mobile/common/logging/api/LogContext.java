// Stand-in for the mPaaS log context: the application, product version (the app's versionName), user id and the
// hot-patch/bundle version fields that the release client keeps (in memory); client events, appended log lines and
// upload requests go to android.util.Log, nothing is uploaded.
package com.alipay.mobile.common.logging.api;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Process;
import android.util.Log;

public class LogContext {
    private static final String TAG = "LogContext";
    private String userId;
    private String hotpatchVersion;
    private String hotpatchDesc;
    private String hotpatchBundleVersion;
    private String bundleVersion;
    private String birdNestVersion;

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public String getProductVersion() {
        Context context = getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    /** 64 in a 64-bit process, else 32. */
    public int runningBit() {
        return Process.is64Bit() ? 64 : 32;
    }

    public String getHotpatchVersion() {
        return hotpatchVersion;
    }

    public void setHotpatchVersion(String hotpatchVersion) {
        this.hotpatchVersion = hotpatchVersion;
    }

    public String getHotpatchDesc() {
        return hotpatchDesc;
    }

    public void setHotpatchDesc(String hotpatchDesc) {
        this.hotpatchDesc = hotpatchDesc;
    }

    public String getHotpatchBundleVersion() {
        return hotpatchBundleVersion;
    }

    public void setHotpatchBundleVersion(String hotpatchBundleVersion) {
        this.hotpatchBundleVersion = hotpatchBundleVersion;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getBirdNestVersion() {
        return birdNestVersion;
    }

    public void setBirdNestVersion(String birdNestVersion) {
        this.birdNestVersion = birdNestVersion;
    }

    public void notifyClientEvent(String event, Object extra) {
        Log.i(TAG, "client event " + event + " " + extra);
    }

    public void appendLogEvent(LogEvent event) {
        Log.i(TAG, String.valueOf(event));
    }

    public void upload(String type) {
        Log.i(TAG, "upload " + type + ": no log server here, nothing sent");
    }
}
