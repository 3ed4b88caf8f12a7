/*
 * Per-module SSL settings, with public mutable fields that mirror the global values in ISecConfig
 * and use the same defaults. They can be passed through Android Parcels. writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor reads them back in exactly that sequence.
 * Booleans travel as single bytes, and the verifier and PFX objects are nested Parcelables.
 */
package com.mpaas.isec.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单模块配置SSL的配置类
 */
@SuppressWarnings("all")
public class ModuleConfig implements Parcelable{
    /**
     * Each read must line up with the matching write in writeToParcel; reordering or adding a
     * field on only one side shifts every later value.
     */
    protected ModuleConfig(Parcel in) {
        trustedCerts = in.createStringArray();
        // A byte of 1 becomes true, and any nonzero byte also reads as true.
        isTwoWayVerify = in.readByte() != 0;
        sslProtocol = in.readString();
        passwordAlgorithm = in.readString();
        cipherSuites = in.createStringArray();
        gmProtocol = in.createStringArray();
        // Uses the verifier class's own loader so the nested Parcelable can be recreated.
        hostnameVerifier = in.readParcelable(ModuleHostNameVerifier.class.getClassLoader());
        pfxBiConfig = in.readParcelable(PFXBiConfig.class.getClassLoader());
        allowDebugPastVerify = in.readByte() != 0;
        allowIsec = in.readByte() != 0;
        allowFailedTimes = in.readInt();
    }

    /**
     * Leaves every field at its declared default, e.g. TLSV1, PKIX, allowIsec true and
     * allowFailedTimes 3.
     */
    public ModuleConfig() {

    }

    /**
     * 信任证书
     */
    public String[] trustedCerts ;

    /**
     * 是否双向校验
     */
    public boolean isTwoWayVerify = false;

    /**
     * ssl协议
     */
    public String sslProtocol = "TLSV1";

    /**
     *  密约标准
     */
    public String passwordAlgorithm = "PKIX";

    /**
     * 自定义密约
     */
    public String[] cipherSuites = null;
    /**
     * 国密ssl协议
     */
    public String[] gmProtocol = null;

    public ModuleHostNameVerifier hostnameVerifier;

    public PFXBiConfig pfxBiConfig;


    public boolean allowDebugPastVerify;


    /**
     * Carried through the parcel as a byte, like the other booleans.
     */
    public boolean allowIsec = true;

    public int allowFailedTimes = 3;

    @Override
    public int describeContents() {
        // Zero reports that no special objects such as file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(trustedCerts);
        dest.writeByte((byte) (isTwoWayVerify ? 1 : 0));
        dest.writeString(sslProtocol);
        dest.writeString(passwordAlgorithm);
        dest.writeStringArray(cipherSuites);
        dest.writeStringArray(gmProtocol);
        dest.writeParcelable(hostnameVerifier, flags);
        dest.writeParcelable(pfxBiConfig, flags);
        dest.writeByte((byte) (allowDebugPastVerify ? 1 : 0));
        dest.writeByte((byte) (allowIsec ? 1 : 0));
        dest.writeInt(allowFailedTimes);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ModuleConfig> CREATOR = new Creator<ModuleConfig>() {
        @Override
        public ModuleConfig createFromParcel(Parcel in) {
            return new ModuleConfig(in);
        }

        @Override
        public ModuleConfig[] newArray(int size) {
            return new ModuleConfig[size];
        }
    };
}
