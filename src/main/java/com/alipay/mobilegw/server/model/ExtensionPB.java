/*
 * Models one extension entry as a Wire protobuf message, pairing a string key at tag 1 with a byte
 * value at tag 2. Parsing fills the fields through fillTagValue. equals and hashCode use both
 * fields, and the hash is cached once it is non-zero.
 */
package com.alipay.mobilegw.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ExtensionPB extends Message {
    public static final String DEFAULT_KEY = "";
    public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString value;

    /**
     * Key and value are shared by reference, since String and okio ByteString are immutable. A
     * null source leaves both fields null.
     */
    public ExtensionPB(ExtensionPB extensionPB) {
        super();
        if (extensionPB == null) {
            return;
        }
        this.key = extensionPB.key;
        this.value = extensionPB.value;
    }

    public ExtensionPB() {
    }

    /**
     * Unmatched tags are ignored, and the same instance is returned.
     */
    public ExtensionPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case TAG_KEY:
                this.key = (String) obj;
                break;
            case TAG_VALUE:
                this.value = (ByteString) obj;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExtensionPB)) {
            return false;
        }
        ExtensionPB extensionPB = (ExtensionPB) obj;
        if (!equals(this.key, extensionPB.key) || !equals(this.value, extensionPB.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String str = this.key;
        int valueHash = 0;
        // The key hash is scaled by 37 before the value hash is added, and each field counts as 0
        // when null. So a message with both fields null hashes to 0, which is never served from
        // the cache.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        ByteString byteString = this.value;
        if (byteString != null) {
            valueHash = byteString.hashCode();
        }
        int result = hashCode + valueHash;
        this.hashCode = result;
        return result;
    }
}
