/*
 * Wire protobuf request message for plugins, carrying the platform, product and release versions,
 * device and user identifiers, network type, free-form extra info and a repeated list of
 * PluginParamPB entries under tags 1 to 13. Fields are public and start null; the DEFAULT_
 * constants name protobuf defaults, but no constructor here assigns them. fillTagValue sets one
 * field per tag. equals and hashCode walk all thirteen fields in tag order, and the hash is cached
 * after its first nonzero computation.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniPluginRequestPB extends Message {
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_RELEASEVERSION = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_CLIENTID = "";
    public static final String DEFAULT_PHONEBRAND = "";
    public static final String DEFAULT_PHONEMODEL = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_EXTRAINFO = "";
    /**
     * Empty-list default for resourceParam; Collections.emptyList is immutable, so callers must
     * not add to it.
     */
    public static final List<PluginParamPB> DEFAULT_RESOURCEPARAM = Collections.emptyList();
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_NETTYPE = "";
    /**
     * Blank final, assigned android by the static initializer at the end of the class.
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
    public static final int TAG_RESOURCEPARAM = 11;
    public static final int TAG_UID = 12;
    public static final int TAG_NETTYPE = 13;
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
     * No Datatype is given for this repeated field, whose elements are PluginParamPB messages.
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<PluginParamPB> resourceParam;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String uid;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String netType;

    /**
     * Copies every field from builder. Only resourceParam goes through copyOf; the others share
     * the builder's references, which cannot be changed through them since they are strings or
     * enum values. A null builder leaves all fields null.
     */
    public MiniPluginRequestPB(MiniPluginRequestPB builder) {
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
            this.resourceParam = copyOf(builder.resourceParam);
            this.uid = builder.uid;
            this.netType = builder.netType;
        }
    }

    public MiniPluginRequestPB() {
    }

    /**
     * Sets the field whose tag number matches. An unknown tag changes nothing, a value of the
     * wrong class throws ClassCastException, and the method returns this for chaining.
     */
    public final MiniPluginRequestPB fillTagValue(int tag, Object value) {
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
            // The list is stored through immutableCopyOf, unlike the copyOf used by the copy
            // constructor.
            this.resourceParam = immutableCopyOf((List)value);
            break;
        case 12:
            this.uid = (String)value;
            break;
        case 13:
            this.netType = (String)value;
    }

        return this;
    }

    /**
     * Null or an object of a different class yields false. Otherwise the && chain compares the
     * fields in tag order and stops at the first mismatch.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MiniPluginRequestPB)) {
            return false;
        } else {
            MiniPluginRequestPB o = (MiniPluginRequestPB)other;
            return equals(this.platform, o.platform) && equals(this.productId, o.productId) && equals(this.productVersion, o.productVersion) && equals(this.releaseVersion, o.releaseVersion) && equals(this.utdid, o.utdid) && equals(this.clientId, o.clientId) && equals(this.phoneBrand, o.phoneBrand) && equals(this.phoneModel, o.phoneModel) && equals(this.osVersion, o.osVersion) && equals(this.extraInfo, o.extraInfo) && equals(this.resourceParam, o.resourceParam) && equals(this.uid, o.uid) && equals(this.netType, o.netType);
        }
    }

    /**
     * A nonzero value cached in the inherited hashCode field is reused. Because the fields are
     * public, assigning one after the first call leaves the cached value unchanged.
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
            // A null list adds 1 instead of 0. For a request with every field null, the steps give
            // 0 up to this line, then 1, then 37, then 1369, which becomes the stored hash.
            result = result * 37 + (this.resourceParam != null ? this.resourceParam.hashCode() : 1);
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.netType != null ? this.netType.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    static {
        // Initialises DEFAULT_PLATFORM, making PlatformTypePB.android the declared default
        // platform for this message.
        DEFAULT_PLATFORM = PlatformTypePB.android;
    }
}
