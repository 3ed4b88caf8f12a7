/*
 * Checks the runtime Bluetooth permissions for scanning, connecting and advertising. The checks
 * apply only when both the app's target SDK and the device SDK are 31 or higher; otherwise
 * hasSelfPermissions reports the permissions as granted.
 */
package com.alibaba.ariver.commonability.bluetooth.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class BluetoothPermissionUtils {

    private static final String TAG = "CommonAbility-core_BluetoothPermissionUtil";

    /**
     * Requested together and checked one by one; all must be granted for the check to pass.
     */
    public final static String[] BLUETOOTH_PERMISSION = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
    };

    public static boolean hasSelfPermissions(Context context) {
        if(!enableBluetoothPermissionCheck(context)) {
            return true;
        }
        if(Build.VERSION.SDK_INT < 31){
            return true;
        }

        // Any exception while checking counts as not granted.
        try {
            for (String permission : BLUETOOTH_PERMISSION) {
                if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUserHaveDeniedPermissionNever(Activity context) {
        // Returns true as soon as one permission would not show a rationale; Android also answers
        // false before any request, so callers should gate this on a prior denial. Below SDK 31
        // the result is always false.
        if(Build.VERSION.SDK_INT >= 31){
            for (String permission : BLUETOOTH_PERMISSION) {
                if(!context.shouldShowRequestPermissionRationale(permission)){
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean enableBluetoothPermissionCheck(Context context) {
        // A null context or application info disables the check, which makes hasSelfPermissions
        // report granted.
        if (context == null) return false;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) return false;
        return applicationInfo.targetSdkVersion >= 31;
    }

}
