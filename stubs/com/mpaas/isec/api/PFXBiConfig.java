// Stand-in for com.mpaas.isec.api.PFXBiConfig (mPaaS ISec): passwords of the sign.pfx and enc.pfx key stores
// used for two-way TLS.
package com.mpaas.isec.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PFXBiConfig implements Parcelable {
    public String signKeyStorePassword;
    public String signKeyPassword;
    public String encKeyStorePassword;
    public String encKeyPassword;

    public PFXBiConfig() {
    }

    /**
     * The read order must match writeToParcel's write order, or the passwords come back swapped.
     */
    protected PFXBiConfig(Parcel in) {
        signKeyStorePassword = in.readString();
        signKeyPassword = in.readString();
        encKeyStorePassword = in.readString();
        encKeyPassword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signKeyStorePassword);
        dest.writeString(signKeyPassword);
        dest.writeString(encKeyStorePassword);
        dest.writeString(encKeyPassword);
    }

    public static final Creator<PFXBiConfig> CREATOR = new Creator<PFXBiConfig>() {
        @Override
        public PFXBiConfig createFromParcel(Parcel in) {
            return new PFXBiConfig(in);
        }

        @Override
        public PFXBiConfig[] newArray(int size) {
            return new PFXBiConfig[size];
        }
    };
}
