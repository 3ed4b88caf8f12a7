// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity: one resource to apply
// or roll back (release version, id, version, type, issue description, local file), parcelable across processes.
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.HashMap;
import java.util.Map;

public class DynamicReleaseEntity implements Parcelable {
    private final String drv;
    public String resId;
    public String resVersion;
    private final String resType;
    public String issueDesc;
    private final String location;
    private int quickRollback;

    public DynamicReleaseEntity(String drv, String resId, String resVersion, String resType, String issueDesc,
                                String location) {
        this.drv = drv;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.location = location;
    }

    public DynamicReleaseEntity(String drv, DynamicResourceItem item) {
        this(drv, item.resId, item.resVersion, item.resType, item.issueDesc, null);
    }

    public String getDynamicReleaseVersion() {
        return drv;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public String getLocation() {
        return location;
    }

    public int getQuickRollback() {
        return quickRollback;
    }

    public void setQuickRollback(int quickRollback) {
        this.quickRollback = quickRollback;
    }

    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (issueDesc != null) {
            params.put("issueDesc", issueDesc);
        }
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drv);
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(resType);
        dest.writeString(issueDesc);
        dest.writeString(location);
        dest.writeInt(quickRollback);
    }

    public static final Creator<DynamicReleaseEntity> CREATOR = new Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            DynamicReleaseEntity entity = new DynamicReleaseEntity(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
            entity.quickRollback = in.readInt();
            return entity;
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DynamicReleaseEntity{" + resId + "@" + resVersion + ", drv=" + drv + ", location=" + location + "}";
    }
}
