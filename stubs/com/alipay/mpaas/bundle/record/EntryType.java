// Stand-in for com.alipay.mpaas.bundle.record.EntryType: how a bundle-patch entry is stored: a file, or a directory
// (no content to diff); wire numbers are this stand-in's own.
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

public enum EntryType implements ProtoEnum {
    FILE(1), DIRECTORY(2);

    private final int value;

    EntryType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
