// Stand-in for com.mpaas.isec.api.ModuleHostNameVerifier (mPaaS ISec): the host-name check of one module's
// TLS; this one applies the platform's default check.
package com.mpaas.isec.api;

import android.os.Parcel;
import android.os.Parcelable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * writeToParcel writes nothing and CREATOR builds a fresh verifier, so a parcel carries no state.
 */
public class ModuleHostNameVerifier implements HostnameVerifier, Parcelable {
    public ModuleHostNameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ModuleHostNameVerifier> CREATOR = new Creator<ModuleHostNameVerifier>() {
        @Override
        public ModuleHostNameVerifier createFromParcel(Parcel in) {
            return new ModuleHostNameVerifier();
        }

        @Override
        public ModuleHostNameVerifier[] newArray(int size) {
            return new ModuleHostNameVerifier[size];
        }
    };
}
