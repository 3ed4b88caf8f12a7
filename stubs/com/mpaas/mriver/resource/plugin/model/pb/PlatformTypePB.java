// Stand-in for com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB (mPaaS mini-program plug-in RPC model):
// the client platform, a Wire protobuf enum.
package com.mpaas.mriver.resource.plugin.model.pb;

import com.squareup.wire.ProtoEnum;

public enum PlatformTypePB implements ProtoEnum {
    android(1);

    private final int value;

    PlatformTypePB(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
