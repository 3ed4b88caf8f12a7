// Stand-in for the gateway's protobuf content-type enum (com.alipay.mobilegw.server.model.ContentTypePB): only the
// constant callers name; its wire number is not known here.
package com.alipay.mobilegw.server.model;

import com.squareup.wire.ProtoEnum;

public enum ContentTypePB implements ProtoEnum {
    JSON(0);

    private final int value;

    ContentTypePB(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
