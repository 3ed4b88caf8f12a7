/*
 * Wire protobuf request message listing platform, product and release versions, device and user
 * identifiers, extra info and a repeated list of strings named miniList, under tags 1 to 12.
 * Compared with MiniPluginRequestPB, it has no netType and carries plain strings instead of
 * PluginParamPB entries at tag 11. Fields are public and start null. fillTagValue sets them by
 * tag, and equals and hashCode use all twelve in tag order.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryValidPluginsRequestPbPB extends Message {
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_RELEASEVERSION = "";
    public static final String DEFAULT_CLIENTID = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_PHONEMODEL = "";
    public static final String DEFAULT_PHONEBRAND = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_EXTRAINFO = "";
    /**
     * Empty immutable default for miniList; no constructor here assigns it to the field.
     */
    public static final List<String> DEFAULT_MINILIST = Collections.emptyList();
    /**
     * Blank final, set to android by the static initializer at the bottom of the class.
     */
    public static final PlatformTypePB DEFAULT_PLATFORM;
    public static final int TAG_PLATFORM = 1;
    public static final int TAG_PRODUCTID = 2;
    public static final int TAG_PRODUCTVERSION = 3;
    public static final int TAG_RELEASEVERSION = 4;
    public static final int TAG_UTDID = 5;
    public static final int TAG_CLIENTID = 6;
    public static final int TAG_PHONEBRAND = 7;
    public static final int TAG_PHONEMODEL = 8;
    public static final int TAG_OSVERSION = 9;
    public static final int TAG_EXTRAINFO = 10;
    public static final int TAG_MINILIST = 11;
    public static final int TAG_UID = 12;
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public PlatformTypePB platform;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String productId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String productVersion;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String releaseVersion;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String clientId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String phoneBrand;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String phoneModel;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String osVersion;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String extraInfo;
    /**
     * Repeated string field with Datatype STRING and label REPEATED, so each element is encoded as
     * its own tag 11 entry.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> miniList;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String uid;

    /**
     * Copies all twelve fields. miniList alone goes through copyOf and the rest are assigned
     * directly, while a null builder leaves every field null.
     */
    public QueryValidPluginsRequestPbPB(QueryValidPluginsRequestPbPB builder) {
        super();
        if (builder != null) {
            this.platform = builder.platform;
            this.productId = builder.productId;
            this.productVersion = builder.productVersion;
            this.releaseVersion = builder.releaseVersion;
            this.utdid = builder.utdid;
            this.clientId = builder.clientId;
            this.phoneBrand = builder.phoneBrand;
            this.phoneModel = builder.phoneModel;
            this.osVersion = builder.osVersion;
            this.extraInfo = builder.extraInfo;
            this.miniList = copyOf(builder.miniList);
            this.uid = builder.uid;
        }
    }

    public QueryValidPluginsRequestPbPB() {
    }

    /**
     * The value must already have the field's Java type: PlatformTypePB for tag 1, a List for tag
     * 11 and String otherwise, or the cast throws ClassCastException. Any other tag is ignored.
     */
    public final QueryValidPluginsRequestPbPB fillTagValue(int tag, Object value) {
    switch(tag) {
        case 1:
            this.platform = (PlatformTypePB)value;
            break;
        case 2:
            this.productId = (String)value;
            break;
        case 3:
            this.productVersion = (String)value;
            break;
        case 4:
            this.releaseVersion = (String)value;
            break;
        case 5:
            this.utdid = (String)value;
            break;
        case 6:
            this.clientId = (String)value;
            break;
        case 7:
            this.phoneBrand = (String)value;
            break;
        case 8:
            this.phoneModel = (String)value;
            break;
        case 9:
            this.osVersion = (String)value;
            break;
        case 10:
            this.extraInfo = (String)value;
            break;
        case 11:
            // Uses immutableCopyOf, whereas the copy constructor uses copyOf.
            this.miniList = immutableCopyOf((List)value);
            break;
        case 12:
            this.uid = (String)value;
    }

        return this;
    }

    /**
     * Returns false for null or any other class because instanceof fails. Two messages are equal
     * when all twelve fields match.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof QueryValidPluginsRequestPbPB)) {
            return false;
        } else {
            QueryValidPluginsRequestPbPB o = (QueryValidPluginsRequestPbPB)other;
            return equals(this.platform, o.platform) && equals(this.productId, o.productId) && equals(this.productVersion, o.productVersion) && equals(this.releaseVersion, o.releaseVersion) && equals(this.utdid, o.utdid) && equals(this.clientId, o.clientId) && equals(this.phoneBrand, o.phoneBrand) && equals(this.phoneModel, o.phoneModel) && equals(this.osVersion, o.osVersion) && equals(this.extraInfo, o.extraInfo) && equals(this.miniList, o.miniList) && equals(this.uid, o.uid);
        }
    }

    /**
     * A nonzero cached hash is returned as is, so fields changed after the first call do not alter
     * it.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.platform != null ? this.platform.hashCode() : 0) * 37 + (this.productId != null ? this.productId.hashCode() : 0);
            result = result * 37 + (this.productVersion != null ? this.productVersion.hashCode() : 0);
            result = result * 37 + (this.releaseVersion != null ? this.releaseVersion.hashCode() : 0);
            result = result * 37 + (this.utdid != null ? this.utdid.hashCode() : 0);
            result = result * 37 + (this.clientId != null ? this.clientId.hashCode() : 0);
            result = result * 37 + (this.phoneBrand != null ? this.phoneBrand.hashCode() : 0);
            result = result * 37 + (this.phoneModel != null ? this.phoneModel.hashCode() : 0);
            result = result * 37 + (this.osVersion != null ? this.osVersion.hashCode() : 0);
            result = result * 37 + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            // A null miniList adds 1 rather than 0. With every field null, the result is 0 up to
            // here, then 1, then 1*37+0 = 37 after uid, and 37 is cached.
            result = result * 37 + (this.miniList != null ? this.miniList.hashCode() : 1);
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    static {
        // Makes PlatformTypePB.android the declared default platform.
        DEFAULT_PLATFORM = PlatformTypePB.android;
    }
}
