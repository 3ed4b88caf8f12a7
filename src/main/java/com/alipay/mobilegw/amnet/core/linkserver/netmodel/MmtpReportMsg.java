/*
 * Holds a report message as a Wire protobuf model, with an enum type at tag 1 and a repeated list
 * of received message id strings at tag 2. During parsing, Wire stores each decoded field through
 * fillTagValue. equals and hashCode compare and hash exactly these two fields, and the hash is
 * cached in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MmtpReportMsg extends Message {
    public static final MmtpReportMsgType DEFAULT_TYPE = MmtpReportMsgType.REPORT_RECEIVED_MSG_ID;
    public static final List<String> DEFAULT_RECEIVED_MSG_ID = Collections.emptyList();
    public static final int TAG_RECEIVED_MSG_ID = 2;
    public static final int TAG_TYPE = 1;

    @ProtoField(type = Message.Datatype.ENUM, tag = 1)
    public MmtpReportMsgType type;
    @ProtoField(label = Message.Label.REPEATED, tag = 2, type = Message.Datatype.STRING)
    public List<String> received_msg_id;

    /**
     * Both fields are copied, with the id list passed through copyOf. A null source leaves every
     * field null.
     */
    public MmtpReportMsg(MmtpReportMsg mmtpReportMsg) {
        super();
        if (mmtpReportMsg == null) {
            return;
        }
        this.type = mmtpReportMsg.type;
        this.received_msg_id = copyOf(mmtpReportMsg.received_msg_id);
    }

    public MmtpReportMsg() {
    }

    /**
     * Tags other than 1 and 2 fall through the switch and are ignored. The same instance is
     * returned so calls can be chained.
     */
    public final MmtpReportMsg fillTagValue(int tag, Object obj) {
        switch (tag) {
            case TAG_TYPE:
                this.type = (MmtpReportMsgType) obj;
                break;
            case TAG_RECEIVED_MSG_ID:
                this.received_msg_id = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MmtpReportMsg)) {
            return false;
        }
        MmtpReportMsg mmtpReportMsg = (MmtpReportMsg) obj;
        if (!equals(this.type, mmtpReportMsg.type) || !equals(this.received_msg_id, mmtpReportMsg.received_msg_id)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        MmtpReportMsgType mmtpReportMsgType = this.type;
        // A null enum hashes as 0 and a null list as 1, so an empty message hashes to 0*37 + 1 =
        // 1. A computed result of 0 is stored but fails the cache check, so it is recomputed on
        // every call.
        int hashCode = (mmtpReportMsgType != null ? mmtpReportMsgType.hashCode() : 0) * 37;
        List<String> list = this.received_msg_id;
        int result = hashCode + (list != null ? list.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
