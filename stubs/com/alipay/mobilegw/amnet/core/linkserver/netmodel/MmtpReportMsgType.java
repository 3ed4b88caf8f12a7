// Stand-in for the long-link report message type enum
// (com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpReportMsgType): only the
// constant callers name; its wire number is not known here.
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum MmtpReportMsgType implements ProtoEnum {
    REPORT_RECEIVED_MSG_ID(0);

    private final int value;

    MmtpReportMsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
