/*
 * Wire protobuf message describing one plugin, holding its id, its version and a download URL
 * under tags 1, 2 and 3. fillTagValue sets a field from a tag and a value, and the copy
 * constructor copies all three fields. equals and hashCode both cover the same three fields, so
 * equal messages hash alike.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniPluginInfoPB extends Message {
    public static final String DEFAULT_MINIPLUGINID = "";
    public static final String DEFAULT_MINIPLUGINVERSION = "";
    public static final String DEFAULT_DOWNLOADURL = "";
    public static final int TAG_MINIPLUGINID = 1;
    public static final int TAG_MINIPLUGINVERSION = 2;
    public static final int TAG_DOWNLOADURL = 3;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String miniPluginId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String miniPluginVersion;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String downloadUrl;

    public MiniPluginInfoPB(MiniPluginInfoPB builder) {
        super();
        if (builder != null) {
            this.miniPluginId = builder.miniPluginId;
            this.miniPluginVersion = builder.miniPluginVersion;
            this.downloadUrl = builder.downloadUrl;
        }
    }

    public MiniPluginInfoPB() {
    }

    /**
     * An unknown tag falls through the switch and changes nothing. A value of the wrong type
     * throws ClassCastException, and the method returns this so calls can be chained.
     */
    public final MiniPluginInfoPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.miniPluginId = (String)value;
                break;
            case 2:
                this.miniPluginVersion = (String)value;
                break;
            case 3:
                this.downloadUrl = (String)value;
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MiniPluginInfoPB)) {
            return false;
        } else {
            MiniPluginInfoPB o = (MiniPluginInfoPB)other;
            return equals(this.miniPluginId, o.miniPluginId) && equals(this.miniPluginVersion, o.miniPluginVersion) && equals(this.downloadUrl, o.downloadUrl);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Zero in the inherited hashCode field means the hash is not yet computed. With only
        // miniPluginId "a" (hash 97) set, the result is (97*37+0)*37+0 = 132793. An all-null
        // message gives 0, so it is recomputed on every call.
        if (result == 0) {
            result = (this.miniPluginId != null ? this.miniPluginId.hashCode() : 0) * 37 + (this.miniPluginVersion != null ? this.miniPluginVersion.hashCode() : 0);
            result = result * 37 + (this.downloadUrl != null ? this.downloadUrl.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
