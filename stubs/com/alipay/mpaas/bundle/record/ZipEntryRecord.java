// Stand-in for com.alipay.mpaas.bundle.record.ZipEntryRecord: one entry of a bundle patch's "entry_records.pb" (Wire
// message; field numbers are this stand-in's own: 1 name, 2 entryType).
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ZipEntryRecord extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final EntryType entryType;

    private ZipEntryRecord(Builder builder) {
        this.name = builder.name;
        this.entryType = builder.entryType;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ZipEntryRecord && equals(name, ((ZipEntryRecord) other).name)
                && equals(entryType, ((ZipEntryRecord) other).entryType);
    }

    @Override
    public int hashCode() {
        return (name != null ? name.hashCode() : 0) * 37 + (entryType != null ? entryType.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<ZipEntryRecord> {
        public String name;
        public EntryType entryType;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder entryType(EntryType entryType) {
            this.entryType = entryType;
            return this;
        }

        @Override
        public ZipEntryRecord build() {
            return new ZipEntryRecord(this);
        }
    }
}
