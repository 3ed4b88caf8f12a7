/*
 * Wire protobuf response message holding a success flag, a message string and a repeated list of
 * MiniPluginInfoPB entries under tags 1 to 3. fillTagValue sets one field per tag, and equals and
 * hashCode cover the same three fields.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniPluginRespPB extends Message {
    /**
     * success is a boxed Boolean, so it stays null until set. This constant names false as the
     * protobuf default, but nothing here applies it.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_MESSAGE = "";
    public static final List<MiniPluginInfoPB> DEFAULT_PLUGININFOLIST = Collections.emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_MESSAGE = 2;
    public static final int TAG_PLUGININFOLIST = 3;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String message;
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<MiniPluginInfoPB> pluginInfoList;

    /**
     * A null builder leaves all fields null; only pluginInfoList passes through copyOf.
     */
    public MiniPluginRespPB(MiniPluginRespPB builder) {
        super();
        if (builder != null) {
            this.success = builder.success;
            this.message = builder.message;
            this.pluginInfoList = copyOf(builder.pluginInfoList);
        }
    }

    public MiniPluginRespPB() {
    }

    public final MiniPluginRespPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.message = (String)value;
                break;
            case 3:
                // Stored through immutableCopyOf; a value that is not a List throws
                // ClassCastException.
                this.pluginInfoList = immutableCopyOf((List)value);
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MiniPluginRespPB)) {
            return false;
        } else {
            MiniPluginRespPB o = (MiniPluginRespPB)other;
            return equals(this.success, o.success) && equals(this.message, o.message) && equals(this.pluginInfoList, o.pluginInfoList);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0) * 37 + (this.message != null ? this.message.hashCode() : 0);
            // A null list adds 1, so a message with all fields null hashes to 0*37+0, then 0*37+1
            // = 1. That nonzero value is cached.
            result = result * 37 + (this.pluginInfoList != null ? this.pluginInfoList.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }
}
