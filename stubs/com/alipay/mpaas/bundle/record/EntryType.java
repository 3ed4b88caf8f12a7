// Stand-in for com.alipay.mpaas.bundle.record.EntryType: how a bundle-patch entry is stored (only the constant callers
// name; wire number is this stand-in's own).
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

public enum EntryType implements ProtoEnum {
    FILE(1);

    private final int value;

    EntryType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
