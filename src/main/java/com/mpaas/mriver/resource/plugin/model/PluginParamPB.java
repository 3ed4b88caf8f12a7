/*
 * Wire protobuf message for one resource parameter of a plugin request, holding a resource id, its
 * version, a target version and an integer experienceRequired value under tags 1 to 4.
 * MiniPluginRequestPB holds a repeated list of these in its resourceParam field. equals and
 * hashCode cover all four fields, so equal parameters hash alike.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PluginParamPB extends Message {
    public static final String DEFAULT_RESID = "";
    public static final String DEFAULT_RESVERSION = "";
    public static final String DEFAULT_TARGETVERSION = "";
    /**
     * Default of 0 for the INT32 field at tag 4. The field itself is a boxed Integer and stays
     * null until set, since no constructor here applies this default.
     */
    public static final Integer DEFAULT_EXPERIENCEREQUIRED = 0;
    public static final int TAG_RESID = 1;
    public static final int TAG_RESVERSION = 2;
    public static final int TAG_TARGETVERSION = 3;
    public static final int TAG_EXPERIENCEREQUIRED = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resVersion;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String targetVersion;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer experienceRequired;

    public PluginParamPB(PluginParamPB builder) {
        super();
        if (builder != null) {
            this.resId = builder.resId;
            this.resVersion = builder.resVersion;
            this.targetVersion = builder.targetVersion;
            this.experienceRequired = builder.experienceRequired;
        }
    }

    public PluginParamPB() {
    }

    /**
     * Tag 4 expects an Integer and tags 1 to 3 expect Strings; any other type throws
     * ClassCastException. Any other tag is ignored, and the method returns this.
     */
    public final PluginParamPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.resId = (String)value;
                break;
            case 2:
                this.resVersion = (String)value;
                break;
            case 3:
                this.targetVersion = (String)value;
                break;
            case 4:
                this.experienceRequired = (Integer)value;
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PluginParamPB)) {
            return false;
        } else {
            PluginParamPB o = (PluginParamPB)other;
            return equals(this.resId, o.resId) && equals(this.resVersion, o.resVersion) && equals(this.targetVersion, o.targetVersion) && equals(this.experienceRequired, o.experienceRequired);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Cached after the first nonzero result. With only resId "a" (hash 97) set, the steps give
        // 97*37 = 3589, then 132793, then 4913341. All-null fields give 0, so the hash is
        // recomputed on every call.
        if (result == 0) {
            result = (this.resId != null ? this.resId.hashCode() : 0) * 37 + (this.resVersion != null ? this.resVersion.hashCode() : 0);
            result = result * 37 + (this.targetVersion != null ? this.targetVersion.hashCode() : 0);
            result = result * 37 + (this.experienceRequired != null ? this.experienceRequired.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
