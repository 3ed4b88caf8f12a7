/*
 * Checks and requests a storage permission through the framework's permission API and reports the
 * outcome through a one-shot callback. Two lazily created instances exist, one holding the read
 * permission and one the write permission; requestSharePermission and hasSharePermission use that
 * instance's permission, while hasSelfPermissions and requestPermission take an explicit array. A
 * request is posted to the main thread, passed to MicroApplicationContext.requestPermissions, and
 * the grant results become StoragePermissionModel entries that StoragePermissionCallBack delivers
 * at most once.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alipay.mobile.common.utils.PermissionUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

import java.util.LinkedList;
import java.util.List;

public class StoragePermissionMgr {

    /**
     * Requests reach the framework from the main thread whichever thread called requestPermission.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String[] permissions;

    /**
     * volatile lets the double-checked creation below publish a fully built instance; both
     * singletons share the class lock.
     */
    private static volatile StoragePermissionMgr readInstance;
    private static volatile StoragePermissionMgr writeInstance;

    private StoragePermissionMgr(String[] permissions) {
        this.permissions = permissions;
    }

    public static StoragePermissionMgr instanceForRead() {
        if (readInstance == null) {
            synchronized (StoragePermissionMgr.class) {
                if (readInstance == null) {
                    String[] readPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    readInstance = new StoragePermissionMgr(readPermission);
                }
            }
        }

        return readInstance;
    }

    public static StoragePermissionMgr instanceForWrite() {
        if (writeInstance == null) {
            synchronized (StoragePermissionMgr.class) {
                if (writeInstance == null) {
                    String[] writePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    writeInstance = new StoragePermissionMgr(writePermission);
                }
            }
        }

        return writeInstance;
    }

    /**
     * False for a null or empty array and when no application context exists, so a missing answer
     * reads as not granted.
     */
    public boolean hasSelfPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }

        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    /**
     * A null callback makes the call a no-op; a null activity or empty permissions give an
     * immediate empty list without asking the framework.
     */
    public void requestPermission(final Activity activity, final String[] permissions, final int requestCode,
                                  final StoragePermissionCallBack<List<StoragePermissionModel>> callback) {
        if (callback == null) {
            return;
        }

        if (permissions == null || permissions.length == 0 || activity == null) {
            callback.handlerCallback(new LinkedList<StoragePermissionModel>());
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext();
                microApplicationContext.requestPermissions(activity, permissions, requestCode,
                        new RequestPermissionsResultCallback() {
                            @Override
                            public void onRequestPermissionsResult(int requestCodeForCallBack, String[] permissions,
                                                                   int[] grantResults) {
                                List<StoragePermissionModel> returnList = new LinkedList<StoragePermissionModel>();
                                // An empty list stands for any inconsistent answer: missing or
                                // empty arrays, arrays of different lengths, or a request code
                                // other than the one this call sent.
                                if (permissions == null || grantResults == null || permissions.length == 0
                                        || grantResults.length == 0 || permissions.length != grantResults.length
                                        || requestCode != requestCodeForCallBack) {
                                    callback.handlerCallback(returnList);
                                    return;
                                }

                                // One model per returned permission, in the returned order; any
                                // result other than PERMISSION_GRANTED counts as denied.
                                for (int index = 0; index < permissions.length; ++index) {
                                    StoragePermissionModel model = new StoragePermissionModel();
                                    model.permissionName = permissions[index];
                                    int grantResult = grantResults[index];
                                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                        model.hasPermission = true;
                                    } else {
                                        model.hasPermission = false;
                                    }

                                    returnList.add(model);
                                }

                                callback.handlerCallback(returnList);
                            }
                        });
            }
        });

    }

    /**
     * Returns without calling back when the activity is null. Sends a fixed request code and looks
     * only at this instance's first permission.
     */
    public void requestSharePermission(final Activity activity,
                                       final StoragePermissionCallBack<StoragePermissionModel> callback) {
        if (callback == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        requestPermission(activity, permissions, 12345678,
                new StoragePermissionCallBack<List<StoragePermissionModel>>() {

                    @Override
                    protected void onResult(List<StoragePermissionModel> models) {
                        StoragePermissionModel model = getSharePermissionModel(permissions[0], models);
                        if (model != null) {
                            boolean shouldShowRequestPermissionRationale = ActivityCompat
                                    .shouldShowRequestPermissionRationale(activity, permissions[0]);
                            // shouldShowRequestPermissionRationale is false both after the user
                            // chose not to be asked again and when the permission is granted, so
                            // isForbidRequest is set in either case and is read together with
                            // hasPermission.
                            if (!shouldShowRequestPermissionRationale) {
                                model.isForbidRequest = true;
                            }
                        }

                        // model is null when the answer was empty or lacked the permission.
                        callback.handlerCallback(model);
                    }
                });
    }

    public boolean hasSharePermission() {
        return hasSelfPermissions(permissions);
    }

    /**
     * Linear search by exact name returning the first match; null for null or empty input or no
     * match.
     */
    public StoragePermissionModel getSharePermissionModel(String permissionName,
                                                          List<StoragePermissionModel> permissionModels) {
        if (permissionModels == null || permissionModels.isEmpty() || TextUtils.isEmpty(permissionName)) {
            return null;
        }

        for (StoragePermissionModel model : permissionModels) {
            if (permissionName.equals(model.permissionName)) {
                return model;
            }
        }

        return null;
    }

    public static class StoragePermissionModel {
        public boolean hasPermission;
        public String permissionName;
        public boolean isForbidRequest;

        public StoragePermissionModel() {
        }
    }

    /**
     * Subclasses implement onResult; handlerCallback may be called repeatedly but only the first
     * result reaches onResult.
     */
    public abstract static class StoragePermissionCallBack<T> {
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean delivered = false;
        private final Object lock = new Object();

        /**
         * The default delivers on the calling thread; overriding it to return true posts delivery
         * to the main looper.
         */
        protected boolean shouldPostToMainThread(){
            return false;
        }

        public void handlerCallback(final T result) {
            if (shouldPostToMainThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            } else {
                deliver(result);
            }
        }

        // Delivers the result at most once
        private void deliver(T result) {
            // Testing and setting the flag under the lock stops two racing calls from both
            // passing; onResult then runs outside the lock.
            synchronized (lock) {
                if (delivered) {
                    return;
                }
                delivered = true;
            }
            onResult(result);
        }

        protected abstract void onResult(T result);
    }
}
