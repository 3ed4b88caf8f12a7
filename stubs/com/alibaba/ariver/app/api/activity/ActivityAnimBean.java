// Stand-in for com.alibaba.ariver.app.api.activity.ActivityAnimBean (mini-program container): the enter and
// exit animations of an app's screen.
package com.alibaba.ariver.app.api.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityAnimBean implements Parcelable {
    public int enter;
    public int exit;

    public ActivityAnimBean(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
    }

    public static final Creator<ActivityAnimBean> CREATOR = new Creator<ActivityAnimBean>() {
        @Override
        public ActivityAnimBean createFromParcel(Parcel in) {
            return new ActivityAnimBean(in.readInt(), in.readInt());
        }

        @Override
        public ActivityAnimBean[] newArray(int size) {
            return new ActivityAnimBean[size];
        }
    };
}
