/*
 * A Wire protobuf request that carries an SSO token, its nickname, device identifiers, client and
 * product versions, a signature, a timestamp and a repeated list of KeyValueEntryPB extension
 * entries. Callers set the public fields directly or through fillTagValue, and the tag constants
 * line up with the ProtoField tags. equals compares all eleven fields and hashCode caches its
 * result in the inherited hashCode field, so all fields should be set before hashCode is first
 * called.
 */
package com.alipay.mobileapp.biz.rpc.unifysso.pbmodel;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

/**
 * UnifyLogin校验淘宝sso token的request
 */
public final class VerifyTaobaoSsoTokenReqPb extends Message {

  /**
   * These tag constants match the ProtoField tag values. The order in which the fields are
   * declared below does not matter, because on the wire each field is identified by its tag.
   */
  public static final int TAG_TAOBAOSSOTOKEN = 1;
  public static final int TAG_TAOBAONICK = 2;
  public static final int TAG_IMEI = 3;
  public static final int TAG_IMSI = 4;
  public static final int TAG_SDKVERSION = 5;
  public static final int TAG_PRODUCTID = 6;
  public static final int TAG_PRODUCTVERSION = 7;
  public static final int TAG_TOKENSIGN = 8;
  public static final int TAG_DEVICEID = 9;
  /**
   * DEFAULT_TIMESTAMP is the value the schema uses when the timestamp is absent; the field itself
   * stays null until set.
   */
  public static final int TAG_TIMESTAMP = 10;
  public static final int TAG_EXTERNPARAM = 11;

    /**
     * 淘宝sso token
     */
  public static final String DEFAULT_TAOBAOSSOTOKEN = "";

    /**
     * 淘宝sso token用到的淘宝昵称
     */
  public static final String DEFAULT_TAOBAONICK = "";

    /**
     * 可能为空
     */
  public static final String DEFAULT_IMEI = "";

    /**
     * 可能为空
     */
  public static final String DEFAULT_IMSI = "";

    /**
     * 客户端版本号
     */
  public static final String DEFAULT_SDKVERSION = "";

    /**
     * 产品标识串
     */
  public static final String DEFAULT_PRODUCTID = "";

    /**
     * 产品版本号
     */
  public static final String DEFAULT_PRODUCTVERSION = "";

    /**
     * 客户端本地和服务端一致的签名
     */
  public static final String DEFAULT_TOKENSIGN = "";

    /**
     * 设备唯一标识
     */
  public static final String DEFAULT_DEVICEID = "";

    /**
     * 时间戳
     */
  public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * 扩展参数
     */
  public static final List<KeyValueEntryPB> DEFAULT_EXTERNPARAM = Collections.emptyList();

    /**
     * 设备唯一标识
     */
  @com.squareup.wire.ProtoField(tag = 9, type = com.squareup.wire.Message.Datatype.STRING)
  public String deviceId;

    /**
     * 产品标识串
     */
  @com.squareup.wire.ProtoField(tag = 6, type = com.squareup.wire.Message.Datatype.STRING)
  public String productId;

    /**
     * 淘宝sso token用到的淘宝昵称
     */
  @com.squareup.wire.ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
  public String taobaoNick;

    /**
     * 客户端本地和服务端一致的签名
     */
  @com.squareup.wire.ProtoField(tag = 8, type = com.squareup.wire.Message.Datatype.STRING)
  public String tokenSign;

    /**
     * 淘宝sso token
     */
  @com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
  public String taobaoSSoToken;

    /**
     * 时间戳
     */
  @com.squareup.wire.ProtoField(tag = 10, type = com.squareup.wire.Message.Datatype.INT64)
  public Long timeStamp;

    /**
     * 可能为空
     */
  @com.squareup.wire.ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.STRING)
  public String imsi;

    /**
     * 客户端版本号
     */
  @com.squareup.wire.ProtoField(tag = 5, type = com.squareup.wire.Message.Datatype.STRING)
  public String sdkVersion;

    /**
     * 可能为空
     */
  @com.squareup.wire.ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING)
  public String imei;

    /**
     * 扩展参数
     */
  @com.squareup.wire.ProtoField(tag = 11, label = com.squareup.wire.Message.Label.REPEATED)
  public List<KeyValueEntryPB> externParam;

    /**
     * 产品版本号
     */
  @com.squareup.wire.ProtoField(tag = 7, type = com.squareup.wire.Message.Datatype.STRING)
  public String productVersion;

  /**
   * A null source leaves every field null. Otherwise each string and the Long reference is
   * assigned directly, while the extension list goes through the inherited copyOf helper instead
   * of being shared as is.
   */
  public VerifyTaobaoSsoTokenReqPb(VerifyTaobaoSsoTokenReqPb src) {
    super();
    if(src == null)return;
    this.taobaoSSoToken = src.taobaoSSoToken;
    this.taobaoNick = src.taobaoNick;
    this.imei = src.imei;
    this.imsi = src.imsi;
    this.sdkVersion = src.sdkVersion;
    this.productId = src.productId;
    this.productVersion = src.productVersion;
    this.tokenSign = src.tokenSign;
    this.deviceId = src.deviceId;
    this.timeStamp = src.timeStamp;
    this.externParam = copyOf(src.externParam);
  }


  public VerifyTaobaoSsoTokenReqPb() {
    super();
  }

  /**
   * Tags 1 to 9 take a String and tag 10 takes a Long. An Integer for the timestamp would throw
   * ClassCastException. Tag 11 expects a List of KeyValueEntryPB and stores it through
   * immutableCopyOf. Unknown tags are ignored, and this is returned for chaining.
   */
  public VerifyTaobaoSsoTokenReqPb fillTagValue(int tag, Object value) {
    switch (tag) {
    case TAG_TAOBAOSSOTOKEN: taobaoSSoToken = (String) value; break;
    case TAG_TAOBAONICK: taobaoNick = (String) value; break;
    case TAG_IMEI: imei = (String) value; break;
    case TAG_IMSI: imsi = (String) value; break;
    case TAG_SDKVERSION: sdkVersion = (String) value; break;
    case TAG_PRODUCTID: productId = (String) value; break;
    case TAG_PRODUCTVERSION: productVersion = (String) value; break;
    case TAG_TOKENSIGN: tokenSign = (String) value; break;
    case TAG_DEVICEID: deviceId = (String) value; break;
    case TAG_TIMESTAMP: timeStamp = (Long) value; break;
    // The cast to the generic list type is unchecked, so a list holding other element types only
    // fails later, when an element is read as KeyValueEntryPB.
    case TAG_EXTERNPARAM: externParam = immutableCopyOf((List<KeyValueEntryPB>) value); break;
    default: break;
    }
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof VerifyTaobaoSsoTokenReqPb)) return false;
    VerifyTaobaoSsoTokenReqPb o = (VerifyTaobaoSsoTokenReqPb) obj;
    // The checks run in tag order and stop at the first mismatch. The extension lists are compared
    // with List.equals, so the same entries in a different order make the requests unequal.
    return equals(taobaoSSoToken, o.taobaoSSoToken)
        && equals(taobaoNick, o.taobaoNick)
        && equals(imei, o.imei)
        && equals(imsi, o.imsi)
        && equals(sdkVersion, o.sdkVersion)
        && equals(productId, o.productId)
        && equals(productVersion, o.productVersion)
        && equals(tokenSign, o.tokenSign)
        && equals(deviceId, o.deviceId)
        && equals(timeStamp, o.timeStamp)
        && equals(externParam, o.externParam);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks a hash that is not yet computed. Each field in tag order adds result*37 plus its
    // own hash, with 0 for null.
    if(result == 0){
    result = taobaoSSoToken != null ? taobaoSSoToken.hashCode() : 0;
    result = result * 37 +  (taobaoNick != null ? taobaoNick.hashCode() : 0);
    result = result * 37 +  (imei != null ? imei.hashCode() : 0);
    result = result * 37 +  (imsi != null ? imsi.hashCode() : 0);
    result = result * 37 +  (sdkVersion != null ? sdkVersion.hashCode() : 0);
    result = result * 37 +  (productId != null ? productId.hashCode() : 0);
    result = result * 37 +  (productVersion != null ? productVersion.hashCode() : 0);
    result = result * 37 +  (tokenSign != null ? tokenSign.hashCode() : 0);
    result = result * 37 +  (deviceId != null ? deviceId.hashCode() : 0);
    result = result * 37 +  (timeStamp != null ? timeStamp.hashCode() : 0);
    // A null list adds 1 instead of 0. This is the same hash an empty List gives, so null and
    // empty lists contribute equally. For a request with every field null, the result is 0 through
    // tag 10, then 0*37+1 = 1, which is nonzero and is cached.
    result = result * 37 +  (externParam != null ? externParam.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
}
