// Stand-in for com.alibaba.ariver.app.api.activity.StartClientBundle (mini-program container): what an app's
// screen is started with (intent extra "ariverStartBundle"): app id, start and scene parameters, start token.
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class StartClientBundle implements Parcelable {
    public String appId;
    public Bundle startParams;
    public Bundle sceneParams;
    public long startToken;

    public StartClientBundle(String appId, Bundle startParams, Bundle sceneParams, long startToken) {
        this.appId = appId;
        this.startParams = startParams;
        this.sceneParams = sceneParams;
        this.startToken = startToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
        dest.writeLong(startToken);
    }

    public static final Creator<StartClientBundle> CREATOR = new Creator<StartClientBundle>() {
        @Override
        public StartClientBundle createFromParcel(Parcel in) {
            return new StartClientBundle(in.readString(), in.readBundle(StartClientBundle.class.getClassLoader()),
                    in.readBundle(StartClientBundle.class.getClassLoader()), in.readLong());
        }

        @Override
        public StartClientBundle[] newArray(int size) {
            return new StartClientBundle[size];
        }
    };
}
