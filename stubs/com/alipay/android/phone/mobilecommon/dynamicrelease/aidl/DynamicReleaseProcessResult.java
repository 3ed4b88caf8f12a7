// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult: the outcome of
// processing released resources, parcelable across processes.
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum DynamicReleaseProcessResult implements Parcelable {
    SUCCESS, SUCCESS_NEED_RESTART, FAILED, EXCEPTION, NOT_PROCESSED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<DynamicReleaseProcessResult> CREATOR = new Creator<DynamicReleaseProcessResult>() {
        @Override
        public DynamicReleaseProcessResult createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        @Override
        public DynamicReleaseProcessResult[] newArray(int size) {
            return new DynamicReleaseProcessResult[size];
        }
    };
}
