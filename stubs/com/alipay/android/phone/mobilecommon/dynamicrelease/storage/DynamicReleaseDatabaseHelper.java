// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper: the record
// of released resources (SharedPreferences "DynamicRelease_items": "<kind>/<resId>" -> applied version, and the
// versions received). Applying a version is legal unless it is the applied one; rolling back one only when it is.
package com.alipay.android.phone.mobilecommon.dynamicrelease.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;
import java.util.Set;

public final class DynamicReleaseDatabaseHelper {
    private static DynamicReleaseDatabaseHelper instance;
    private final SharedPreferences prefs;

    private DynamicReleaseDatabaseHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("DynamicRelease_items", Context.MODE_PRIVATE);
    }

    public static synchronized DynamicReleaseDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicReleaseDatabaseHelper(context);
        }
        return instance;
    }

    public void insertDynamicResourceItem(String bizType, String version, List<DynamicResourceItem> items) {
        SharedPreferences.Editor editor = prefs.edit();
        for (DynamicResourceItem item : items) {
            editor.putString("received/" + bizType + "/" + item.resId, item.resVersion + "@" + version);
        }
        editor.apply();
    }

    public void updateDynamicResourceItemProcessed(String drt, String drv, List<DynamicReleaseEntity> rollbackEntities,
                                                   List<DynamicReleaseEntity> applyEntities,
                                                   Set<String> applyRollbackIds) {
        SharedPreferences.Editor editor = prefs.edit();
        if (rollbackEntities != null) {
            for (DynamicReleaseEntity entity : rollbackEntities) {
                editor.remove(drt + "/" + entity.resId);
            }
        }
        if (applyEntities != null) {
            for (DynamicReleaseEntity entity : applyEntities) {
                editor.putString(drt + "/" + entity.resId, entity.resVersion);
            }
        }
        editor.apply();
    }

    public boolean checkApplyOperationLegal(Context context, String drt, String resId, String resVersion) {
        return resVersion != null && !resVersion.equals(prefs.getString(drt + "/" + resId, null));
    }

    public boolean checkRollbackOperationLegal(Context context, String drt, String resId, String resVersion) {
        return resVersion != null && resVersion.equals(prefs.getString(drt + "/" + resId, null));
    }
}
