/*
 * Models an RPC body as a Wire protobuf message: a content type enum at tag 1, the payload bytes
 * at tag 2 and a repeated list of ExtensionPB key/value entries at tag 3. Wire's parser routes
 * each decoded field into fillTagValue by tag. equals compares all three fields, and hashCode
 * folds them together in tag order, caching the result in the inherited hashCode field.
 */
package com.alipay.mobilegw.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class RpcExtensionBodyPB extends Message {
    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
    public static final ContentTypePB DEFAULT_CONTENTTYPE = ContentTypePB.JSON;
    public static final List<ExtensionPB> DEFAULT_EXTENSIONS = Collections.emptyList();
    public static final int TAG_CONTENT = 2;
    public static final int TAG_CONTENTTYPE = 1;
    public static final int TAG_EXTENSIONS = 3;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString content;
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public ContentTypePB contentType;
    @ProtoField(label = Message.Label.REPEATED, tag = 3)
    public List<ExtensionPB> extensions;

    /**
     * contentType and content are shared by reference, while the extension list is passed through
     * copyOf. A null source leaves all three fields null.
     */
    public RpcExtensionBodyPB(RpcExtensionBodyPB rpcExtensionBodyPB) {
        super();
        if (rpcExtensionBodyPB == null) {
            return;
        }
        this.contentType = rpcExtensionBodyPB.contentType;
        this.content = rpcExtensionBodyPB.content;
        this.extensions = copyOf(rpcExtensionBodyPB.extensions);
    }

    public RpcExtensionBodyPB() {
    }

    /**
     * Tags outside 1 to 3 are ignored, and the instance is returned so one message can be filled
     * field by field.
     */
    public RpcExtensionBodyPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case TAG_CONTENTTYPE:
                this.contentType = (ContentTypePB) obj;
                break;
            case TAG_CONTENT:
                this.content = (ByteString) obj;
                break;
            case TAG_EXTENSIONS:
                // The decoded extension list is stored only after passing through immutableCopyOf.
                this.extensions = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RpcExtensionBodyPB)) {
            return false;
        }
        RpcExtensionBodyPB rpcExtensionBodyPB = (RpcExtensionBodyPB) obj;
        if (!equals(this.contentType, rpcExtensionBodyPB.contentType) || !equals(this.content, rpcExtensionBodyPB.content) || !equals(this.extensions, rpcExtensionBodyPB.extensions)) {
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
        ContentTypePB contentTypePB = this.contentType;
        int contentHash = 0;
        int hashCode = (contentTypePB != null ? contentTypePB.hashCode() : 0) * 37;
        ByteString byteString = this.content;
        if (byteString != null) {
            contentHash = byteString.hashCode();
        }
        List<ExtensionPB> list = this.extensions;
        // The hash is built as (typeHash*37 + contentHash)*37 + listHash. A null enum or null
        // content counts as 0, while a null list counts as 1, so an all-null body hashes to (0*37
        // + 0)*37 + 1 = 1.
        int withContent = (hashCode + contentHash) * 37;
        int result = withContent + (list != null ? list.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
