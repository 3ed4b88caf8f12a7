/*
 * Wraps Android runtime permission checks in a fluent API. checker(activity).request(permission)
 * yields a PermissionRequest on which onGranted and onDenied store actions, and requestIfNeeded
 * either prompts or runs the grant action at once. The activity must forward its permission result
 * to the same request's onResult, which matches the stored request code and runs one action.
 * Actions must be registered before requestIfNeeded, since an already-granted permission triggers
 * the grant action during that call.
 */
package com.drabelio.zeta.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil2 {
    public static PermissionChecker checker(Activity act) {
        return new PermissionChecker(act);
    }

    /**
     * Callback with no arguments, run when the request is granted or denied.
     */
    public static abstract class PermissionAction {
        public abstract void run();
    }

    public static class PermissionChecker {
        private Activity activity;

        public PermissionChecker(Activity activity) {
            this.activity = activity;
        }

        /**
         * Checks the current grant status without prompting.
         */
        public boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }

        public PermissionRequest request(String permission) {
            return new PermissionRequest(activity, permission);
        }
    }

    public static class PermissionRequest {
        private Activity activity;
        private int requestCode;
        private String permission;
        private PermissionAction grantAction;
        private PermissionAction denyAction;

        private static final String TAG = PermissionChecker.class.getSimpleName();


        public PermissionRequest(Activity activity, String permission) {
            this.activity = activity;
            this.permission = permission;
        }

        private boolean needsPermission() {
            return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Stores requestCode for matching in onResult; only a missing permission prompts, and then
         * no action runs until onResult is called.
         */
        public PermissionRequest requestIfNeeded(int requestCode) {
            this.requestCode = requestCode;
            if (needsPermission()) {
                Log.i(TAG, "Asking for permission");
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                Log.i(TAG, "No need to ask for permission");
                if (grantAction != null) {
                    grantAction.run();
                }
            }
            return this;
        }

        public PermissionRequest onGranted(PermissionAction onGrantAction) {
            this.grantAction = onGrantAction;
            return this;
        }

        public PermissionRequest onDenied(PermissionAction onDenyAction) {
            this.denyAction = onDenyAction;
            return this;
        }

        public void onResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty or null permissions array counts as a denial and is checked before the
            // request code, so it runs the deny action even for another request's result.
            if ((permissions == null) || (permissions.length == 0)) {
                if (denyAction != null) {
                    denyAction.run();
                }
                return;
            }
            // Results for another request code are ignored. grantResults is indexed in step with
            // permissions, and the first denied entry runs the deny action and returns, so the
            // grant action runs only when every entry is granted.
            if (this.requestCode == requestCode) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (denyAction != null) {
                            Logger2.info(TAG, "Calling Deny Func");
                            denyAction.run();
                        } else {
                            Logger2.warn(TAG, "NUll DENY FUNCTIONS");
                        }
                        return;
                    }
                }
                if (grantAction != null) {
                    Log.i(TAG, "Calling Grant Func");
                    grantAction.run();
                } else {
                    Logger2.warn(TAG, "NUll GRANT FUNCTIONS");
                }
            }
        }
    }
}
