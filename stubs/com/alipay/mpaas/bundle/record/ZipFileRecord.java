// Stand-in for com.alipay.mpaas.bundle.record.ZipFileRecord: a bundle patch's entry list, in zip order (Wire
// message; field number is this stand-in's own: 1 records).
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ZipFileRecord extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ZipEntryRecord.class)
    public final List<ZipEntryRecord> records;

    private ZipFileRecord(Builder builder) {
        this.records = builder.records == null ? Collections.<ZipEntryRecord>emptyList()
                : immutableCopyOf(builder.records);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ZipFileRecord && equals(records, ((ZipFileRecord) other).records);
    }

    @Override
    public int hashCode() {
        return records.hashCode();
    }

    public static final class Builder extends Message.Builder<ZipFileRecord> {
        public List<ZipEntryRecord> records;

        public Builder records(List<ZipEntryRecord> records) {
            this.records = checkForNulls(records);
            return this;
        }

        @Override
        public ZipFileRecord build() {
            return new ZipFileRecord(this);
        }
    }
}
