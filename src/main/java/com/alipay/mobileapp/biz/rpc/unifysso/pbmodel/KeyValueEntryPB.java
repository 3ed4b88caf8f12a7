/*
 * A key/value string pair modeled as a Wire protobuf message, with the key on tag 1 and the value
 * on tag 2. Fields are set directly or through fillTagValue. equals compares both fields, and
 * hashCode builds its result from them and stores it in the inherited hashCode field, so both
 * fields should be final before the first hashCode call.
 */
package com.alipay.mobileapp.biz.rpc.unifysso.pbmodel;

import com.squareup.wire.Message;

/**
 * 键值对，用于传递扩展信息的
 */
public final class KeyValueEntryPB extends Message {

  /**
   * These constants repeat the tag numbers in the ProtoField annotations below and drive the
   * fillTagValue switch, so a tag change must be made in both places.
   */
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;

    /**
     * 键
     */
  public static final String DEFAULT_KEY = "";

    /**
     * 值
     */
  public static final String DEFAULT_VALUE = "";

    /**
     * 值
     */
  @com.squareup.wire.ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
  public String value;

    /**
     * 键
     */
  @com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
  public String key;

  public KeyValueEntryPB(KeyValueEntryPB src) {
    // A null source yields an empty entry instead of throwing.
    super();
    if(src == null)return;
    this.key = src.key;
    this.value = src.value;
  }


  public KeyValueEntryPB() {
    super();
  }

  /**
   * Assigns the field matching the tag, ignores any other tag, and returns this so calls can be
   * chained. The value is cast to String, so a value of another type throws ClassCastException.
   */
  public KeyValueEntryPB fillTagValue(int tag, Object value) {
    switch (tag) {
    case TAG_KEY: key = (String) value; break;
    case TAG_VALUE: this.value = (String) value; break;
    default: break;
    }
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof KeyValueEntryPB)) return false;
    KeyValueEntryPB o = (KeyValueEntryPB) obj;
    // The inherited two-argument equals helper compares each field pair in turn, so both key and
    // value must match.
    return equals(key, o.key)
        && equals(value, o.value);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means the hash has not been computed yet. For key "a" and a null value the result is
    // 97*37+0 = 3589, which is then stored. A pair whose hash really is 0 is recomputed on every
    // call.
    if(result == 0){
    result = key != null ? key.hashCode() : 0;
    result = result * 37 +  (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
