/*
 * Holds one flat record of 76 optional values as a Wire protobuf message. Each value sits in a
 * public boxed field that a @ProtoField annotation binds to a tag number from 1 to 76 and a wire
 * type, and Wire reads these annotations to encode and decode. Values get in by direct assignment,
 * by fillTagValue (which routes a tag number and a boxed value to the matching field), or by the
 * copy constructor (which takes every field from another instance). Equality and hashing read all
 * 76 fields in the same order, and the hash is cached in the hashCode field inherited from
 * Message. The TAG_ constants must stay equal to the annotation tags, because fillTagValue
 * dispatches on the constants while encoding follows the annotations.
 */
package com.alipay.anttracker.network.SRPC;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The class is final, so equals and hashCode cannot be overridden, and the instanceof test in
 * equals can never admit a subclass. All state is in public mutable fields.
 */
public final class AntTrackerNetworkSRPCPB extends Message {
    /**
     * These are zero or false values for the Boolean, Long and Integer fields. A new instance does
     * not take them, since every field starts null, so code that needs a value for an unset field
     * must substitute the matching constant itself.
     */
    public static final Boolean DEFAULT_BINDCELLULAR = Boolean.FALSE;
    public static final Boolean DEFAULT_CANCEL = Boolean.FALSE;
    public static final Long DEFAULT_CID = 0L;
    public static final Boolean DEFAULT_CPS = Boolean.FALSE;
    public static final Boolean DEFAULT_DATAENABLED = Boolean.FALSE;
    public static final Integer DEFAULT_DCT = 0;
    public static final Boolean DEFAULT_DGHTTP1 = Boolean.FALSE;
    public static final Boolean DEFAULT_FETCH = Boolean.FALSE;
    public static final Boolean DEFAULT_FORCERPCV2 = Boolean.FALSE;
    public static final Boolean DEFAULT_GROUND = Boolean.FALSE;
    public static final Integer DEFAULT_GWRS = 0;
    public static final Boolean DEFAULT_H2LONG = Boolean.FALSE;
    public static final Integer DEFAULT_HEADLEN = 0;
    public static final Integer DEFAULT_HRC = 0;
    public static final Boolean DEFAULT_IGNERR = Boolean.FALSE;
    public static final Integer DEFAULT_IPSTACK = 0;
    public static final Boolean DEFAULT_ISNEWPRO = Boolean.FALSE;
    public static final Boolean DEFAULT_ISRETRY = Boolean.FALSE;
    public static final Boolean DEFAULT_ISSOFT = Boolean.FALSE;
    public static final Boolean DEFAULT_ISZERORTT = Boolean.FALSE;
    public static final Boolean DEFAULT_ISZERORTTWORK = Boolean.FALSE;
    public static final Integer DEFAULT_LIBV = 0;
    public static final Boolean DEFAULT_LOCALAMNET = Boolean.FALSE;
    public static final Boolean DEFAULT_MULTILINK = Boolean.FALSE;
    public static final Boolean DEFAULT_MULTIMAIN = Boolean.FALSE;
    public static final Boolean DEFAULT_NETAVA = Boolean.FALSE;
    public static final Boolean DEFAULT_ONSHORT = Boolean.FALSE;
    public static final Boolean DEFAULT_PRIO = Boolean.FALSE;
    public static final Boolean DEFAULT_PROXY = Boolean.FALSE;
    public static final Boolean DEFAULT_QUICSMART = Boolean.FALSE;
    public static final Boolean DEFAULT_RCOOKIE = Boolean.FALSE;
    /**
     * The Double defaults are positive zero. Double.hashCode gives 0.0 and -0.0 different hashes,
     * so a field holding -0.0 does not hash like this constant.
     */
    public static final Double DEFAULT_READTIME = Double.valueOf(0.0d);
    public static final Integer DEFAULT_REQSIZE = 0;
    public static final Integer DEFAULT_RESSIZE = 0;
    public static final Boolean DEFAULT_RESULT = Boolean.FALSE;
    public static final Double DEFAULT_RPCALLTIME = Double.valueOf(0.0d);
    public static final Long DEFAULT_RPCID = 0L;
    public static final Double DEFAULT_SATIME = Double.valueOf(0.0d);
    public static final Boolean DEFAULT_SCRPC = Boolean.FALSE;
    public static final Double DEFAULT_SIGNTIME = Double.valueOf(0.0d);
    public static final Boolean DEFAULT_SLEN = Boolean.FALSE;
    public static final Boolean DEFAULT_SUPPORTSHORTALL = Boolean.FALSE;
    public static final Double DEFAULT_TRX = Double.valueOf(0.0d);
    public static final Double DEFAULT_TTS = Double.valueOf(0.0d);
    public static final Double DEFAULT_TTX = Double.valueOf(0.0d);
    public static final Double DEFAULT_UTCTIME = Double.valueOf(0.0d);
    public static final Boolean DEFAULT_TRYIPV6 = Boolean.FALSE;
    public static final Double DEFAULT_STALLEDTIME = Double.valueOf(0.0d);
    public static final Integer DEFAULT_WUALEN = 0;
    public static final Double DEFAULT_WUATIME = Double.valueOf(0.0d);
    public static final Integer DEFAULT_UCT = 0;
    public static final Double DEFAULT_QOECUR = Double.valueOf(0.0d);
    public static final Double DEFAULT_AIRTIME = Double.valueOf(0.0d);
    public static final Double DEFAULT_TMRX = Double.valueOf(0.0d);
    public static final Double DEFAULT_TMTX = Double.valueOf(0.0d);
    public static final Double DEFAULT_PSINITTIME = Double.valueOf(0.0d);
    public static final Double DEFAULT_AIXCOST = Double.valueOf(0.0d);
    public static final Integer DEFAULT_AIXSIZE = 0;
    public static final int TAG_BINDCELLULAR = 66;
    public static final int TAG_BIZLOG = 37;
    public static final int TAG_CANCEL = 43;
    public static final int TAG_CHANNELSELECT = 58;
    public static final int TAG_CID = 3;
    public static final int TAG_CPS = 42;
    public static final int TAG_DATAENABLED = 69;
    public static final int TAG_DCT = 18;
    public static final int TAG_DGHTTP1 = 22;
    public static final int TAG_ERROR = 20;
    public static final int TAG_FETCH = 35;
    public static final int TAG_FORCERPCV2 = 65;
    public static final int TAG_GROUND = 28;
    public static final int TAG_GWRS = 56;
    public static final int TAG_H2LONG = 68;
    public static final int TAG_HEADLEN = 9;
    public static final int TAG_HRC = 39;
    public static final int TAG_IGNERR = 36;
    public static final int TAG_IPSTACK = 46;
    public static final int TAG_ISNEWPRO = 73;
    public static final int TAG_ISRETRY = 31;
    public static final int TAG_ISSOFT = 30;
    public static final int TAG_ISZERORTT = 60;
    public static final int TAG_ISZERORTTWORK = 61;
    public static final int TAG_LBS = 32;
    public static final int TAG_LIBV = 26;
    public static final int TAG_LOCALAMNET = 45;
    public static final int TAG_MTAG = 4;
    public static final int TAG_MULTILINK = 47;
    public static final int TAG_MULTIMAIN = 44;
    public static final int TAG_NETAVA = 40;
    public static final int TAG_NETTUNNEL = 59;
    public static final int TAG_NETWORKTYPE = 21;
    public static final int TAG_ONSHORT = 33;
    public static final int TAG_PRIO = 27;
    public static final int TAG_PROTOCOL = 1;
    public static final int TAG_PROXY = 48;
    public static final int TAG_PSINITTIME = 62;
    public static final int TAG_QUICSMART = 63;
    public static final int TAG_RCOOKIE = 55;
    public static final int TAG_READTIME = 70;
    public static final int TAG_REQSIZE = 5;
    public static final int TAG_RESSIZE = 13;
    public static final int TAG_RESULT = 15;
    public static final int TAG_RPCALLTIME = 6;
    public static final int TAG_RPCID = 8;
    public static final int TAG_RPCSOURCE = 67;
    public static final int TAG_SATIME = 71;
    public static final int TAG_SCRPC = 23;
    public static final int TAG_SIGNTIME = 38;
    public static final int TAG_STALLEDTIME = 72;
    public static final int TAG_SLEN = 49;
    public static final int TAG_SUPPORTSHORTALL = 64;
    public static final int TAG_TARGETHOST = 2;
    public static final int TAG_TRYIPV6 = 29;
    public static final int TAG_TMRX = 52;
    public static final int TAG_TMTX = 53;
    public static final int TAG_TRX = 50;
    public static final int TAG_TTS = 54;
    public static final int TAG_TTX = 51;
    public static final int TAG_URL = 57;
    public static final int TAG_UTCTIME = 11;
    public static final int TAG_UUID = 14;
    public static final int TAG_API = 25;
    public static final int TAG_AIRTIME = 24;
    public static final int TAG_QOECUR = 19;
    public static final int TAG_TAG = 41;
    public static final int TAG_UCT = 17;
    public static final int TAG_WUALEN = 10;
    public static final int TAG_WUATIME = 12;
    public static final int TAG_QOS = 7;
    public static final int TAG_CIP = 16;
    public static final int TAG_TARGETHOSTSHORT = 34;
    /**
     * Tags 74 to 76 are the highest in use. A new field would take 77 or above and would need a
     * matching case in fillTagValue plus a line in the copy constructor, in equals and in
     * hashCode.
     */
    public static final int TAG_AIXCOST = 74;
    public static final int TAG_AIXSIZE = 75;
    public static final int TAG_UERRCODE = 76;

    /**
     * These are empty-string defaults for the eighteen String fields. An unset String field is
     * null, not empty. Because "".hashCode() is 0, null and "" add the same amount to the hash,
     * yet equals still treats them as different values.
     */
    public static final String DEFAULT_PROTOCOL = "";
    public static final String DEFAULT_TARGETHOST = "";
    public static final String DEFAULT_MTAG = "";
    public static final String DEFAULT_QOS = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_CIP = "";
    public static final String DEFAULT_ERROR = "";
    public static final String DEFAULT_NETWORKTYPE = "";
    public static final String DEFAULT_API = "";
    public static final String DEFAULT_LBS = "";
    public static final String DEFAULT_TARGETHOSTSHORT = "";
    public static final String DEFAULT_BIZLOG = "";
    public static final String DEFAULT_TAG = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_CHANNELSELECT = "";
    public static final String DEFAULT_NETTUNNEL = "";
    public static final String DEFAULT_UERRCODE = "";
    public static final String DEFAULT_RPCSOURCE = "";

    /**
     * Each field is a boxed, nullable value, and null means the field was never set, so Wire
     * leaves it out when encoding. The Datatype in each annotation fixes the wire encoding, so
     * changing a field's Java type must be matched in its annotation and in its cast in
     * fillTagValue.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String protocol;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String targetHost;

    /**
     * INT64 maps to Long, and fillTagValue casts to Long here. Passing an int literal such as 5
     * boxes to Integer and throws ClassCastException, while 5L works.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long cid;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String mTag;

    /**
     * INT32 maps to Integer, so fillTagValue needs an Integer for this tag; a Long or Short fails
     * the cast.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer reqSize;

    /**
     * DOUBLE maps to Double, and fillTagValue casts to Double, so a Float or Integer value for
     * this tag throws ClassCastException.
     */
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public Double rpcAllTime;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String qos;

    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long rpcId;

    @ProtoField(tag = 9, type = Datatype.INT32)
    public Integer headLen;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer wuaLen;

    @ProtoField(tag = 11, type = Datatype.DOUBLE)
    public Double utcTime;

    @ProtoField(tag = 12, type = Datatype.DOUBLE)
    public Double wuaTime;

    @ProtoField(tag = 13, type = Datatype.INT32)
    public Integer resSize;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String uuid;

    /**
     * A BOOL field has three states: Boolean.TRUE, Boolean.FALSE and null. Absent is therefore not
     * the same as false, in equals or in the hash.
     */
    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean result;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public String cip;

    @ProtoField(tag = 17, type = Datatype.INT32)
    public Integer uct;

    @ProtoField(tag = 18, type = Datatype.INT32)
    public Integer dct;

    @ProtoField(tag = 19, type = Datatype.DOUBLE)
    public Double qoeCur;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public String error;

    @ProtoField(tag = 21, type = Datatype.STRING)
    public String networkType;

    @ProtoField(tag = 22, type = Datatype.BOOL)
    public Boolean dgHttp1;

    @ProtoField(tag = 23, type = Datatype.BOOL)
    public Boolean scRPC;

    @ProtoField(tag = 24, type = Datatype.DOUBLE)
    public Double airTime;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public String api;

    @ProtoField(tag = 26, type = Datatype.INT32)
    public Integer libv;

    @ProtoField(tag = 27, type = Datatype.BOOL)
    public Boolean prio;

    @ProtoField(tag = 28, type = Datatype.BOOL)
    public Boolean ground;

    @ProtoField(tag = 29, type = Datatype.BOOL)
    public Boolean tryIPv6;

    @ProtoField(tag = 30, type = Datatype.BOOL)
    public Boolean isSoft;

    @ProtoField(tag = 31, type = Datatype.BOOL)
    public Boolean isRetry;

    @ProtoField(tag = 32, type = Datatype.STRING)
    public String lbs;

    @ProtoField(tag = 33, type = Datatype.BOOL)
    public Boolean onShort;

    @ProtoField(tag = 34, type = Datatype.STRING)
    public String targetHostShort;

    @ProtoField(tag = 35, type = Datatype.BOOL)
    public Boolean fetch;

    @ProtoField(tag = 36, type = Datatype.BOOL)
    public Boolean ignErr;

    @ProtoField(tag = 37, type = Datatype.STRING)
    public String bizLog;

    @ProtoField(tag = 38, type = Datatype.DOUBLE)
    public Double signTime;

    @ProtoField(tag = 39, type = Datatype.INT32)
    public Integer hrc;

    @ProtoField(tag = 40, type = Datatype.BOOL)
    public Boolean netAva;

    /**
     * This String field is named tag but is an ordinary field with number 41. It has no part in
     * the tag-number dispatch.
     */
    @ProtoField(tag = 41, type = Datatype.STRING)
    public String tag;

    @ProtoField(tag = 42, type = Datatype.BOOL)
    public Boolean cps;

    @ProtoField(tag = 43, type = Datatype.BOOL)
    public Boolean cancel;

    @ProtoField(tag = 44, type = Datatype.BOOL)
    public Boolean multiMain;

    @ProtoField(tag = 45, type = Datatype.BOOL)
    public Boolean localAmnet;

    /**
     * ipStack is an INT32 number, unlike the BOOL field tryIPv6 at 29, so fillTagValue needs an
     * Integer for it.
     */
    @ProtoField(tag = 46, type = Datatype.INT32)
    public Integer ipStack;

    @ProtoField(tag = 47, type = Datatype.BOOL)
    public Boolean multiLink;

    @ProtoField(tag = 48, type = Datatype.BOOL)
    public Boolean proxy;

    @ProtoField(tag = 49, type = Datatype.BOOL)
    public Boolean slen;

    @ProtoField(tag = 50, type = Datatype.DOUBLE)
    public Double trx;

    @ProtoField(tag = 51, type = Datatype.DOUBLE)
    public Double ttx;

    @ProtoField(tag = 52, type = Datatype.DOUBLE)
    public Double tmrx;

    @ProtoField(tag = 53, type = Datatype.DOUBLE)
    public Double tmtx;

    @ProtoField(tag = 54, type = Datatype.DOUBLE)
    public Double tts;

    @ProtoField(tag = 55, type = Datatype.BOOL)
    public Boolean rCookie;

    @ProtoField(tag = 56, type = Datatype.INT32)
    public Integer gwRs;

    @ProtoField(tag = 57, type = Datatype.STRING)
    public String url;

    @ProtoField(tag = 58, type = Datatype.STRING)
    public String channelSelect;

    @ProtoField(tag = 59, type = Datatype.STRING)
    public String netTunnel;

    @ProtoField(tag = 60, type = Datatype.BOOL)
    public Boolean isZeroRTT;

    @ProtoField(tag = 61, type = Datatype.BOOL)
    public Boolean isZeroRTTWork;

    @ProtoField(tag = 62, type = Datatype.DOUBLE)
    public Double psInitTime;

    @ProtoField(tag = 63, type = Datatype.BOOL)
    public Boolean quicSmart;

    @ProtoField(tag = 64, type = Datatype.BOOL)
    public Boolean supportShortAll;

    @ProtoField(tag = 65, type = Datatype.BOOL)
    public Boolean forceRPCV2;

    @ProtoField(tag = 66, type = Datatype.BOOL)
    public Boolean bindCellular;

    @ProtoField(tag = 67, type = Datatype.STRING)
    public String rpcSource;

    @ProtoField(tag = 68, type = Datatype.BOOL)
    public Boolean h2Long;

    @ProtoField(tag = 69, type = Datatype.BOOL)
    public Boolean dataEnabled;

    @ProtoField(tag = 70, type = Datatype.DOUBLE)
    public Double readTime;

    @ProtoField(tag = 71, type = Datatype.DOUBLE)
    public Double saTime;

    @ProtoField(tag = 72, type = Datatype.DOUBLE)
    public Double stalledTime;

    @ProtoField(tag = 73, type = Datatype.BOOL)
    public Boolean isNewPro;

    @ProtoField(tag = 74, type = Datatype.DOUBLE)
    public Double aixCost;

    @ProtoField(tag = 75, type = Datatype.INT32)
    public Integer aixSize;

    /**
     * This is the highest-numbered field and also the last term in both equals and hashCode. The
     * order of the hashCode terms decides the result, so moving any line changes every hash.
     */
    @ProtoField(tag = 76, type = Datatype.STRING)
    public String uErrCode;

    /**
     * Leaves every field null, giving an instance that Wire would encode with no fields. Values
     * are then assigned directly or through fillTagValue.
     */
    public AntTrackerNetworkSRPCPB() {
    }

    /**
     * Sets the one field whose tag number is inTag to inValue and returns this, so calls can be
     * chained. For example, new AntTrackerNetworkSRPCPB().fillTagValue(TAG_CID,
     * 5L).fillTagValue(TAG_RESULT, true) sets cid to 5 and result to TRUE. inValue must have the
     * boxed type of the field's Java type; otherwise the cast throws ClassCastException before the
     * assignment, and the field keeps its old value.
     */
    public final AntTrackerNetworkSRPCPB fillTagValue(final int inTag, final Object inValue) {
        // Dispatch uses the TAG_ constants, not the annotations, so a value sent by tag number
        // lands in the field the annotation describes only while the two stay equal.
        switch (inTag) {
            // Each case casts to the field's Java type. A cast of null succeeds, so
            // fillTagValue(TAG_PROTOCOL, null) clears protocol back to unset.
            case TAG_PROTOCOL        : this.protocol = (String) inValue; break;
            case TAG_TARGETHOST      : this.targetHost = (String) inValue; break;
            case TAG_CID             : this.cid = (Long) inValue; break;
            case TAG_MTAG            : this.mTag = (String) inValue; break;
            case TAG_REQSIZE         : this.reqSize = (Integer) inValue; break;
            case TAG_RPCALLTIME      : this.rpcAllTime = (Double) inValue; break;
            case TAG_QOS             : this.qos = (String) inValue; break;
            case TAG_RPCID           : this.rpcId = (Long) inValue; break;
            case TAG_HEADLEN         : this.headLen = (Integer) inValue; break;
            case TAG_WUALEN          : this.wuaLen = (Integer) inValue; break;
            case TAG_UTCTIME         : this.utcTime = (Double) inValue; break;
            case TAG_WUATIME         : this.wuaTime = (Double) inValue; break;
            case TAG_RESSIZE         : this.resSize = (Integer) inValue; break;
            case TAG_UUID            : this.uuid = (String) inValue; break;
            case TAG_RESULT          : this.result = (Boolean) inValue; break;
            case TAG_CIP             : this.cip = (String) inValue; break;
            case TAG_UCT             : this.uct = (Integer) inValue; break;
            case TAG_DCT             : this.dct = (Integer) inValue; break;
            case TAG_QOECUR          : this.qoeCur = (Double) inValue; break;
            case TAG_ERROR           : this.error = (String) inValue; break;
            case TAG_NETWORKTYPE     : this.networkType = (String) inValue; break;
            case TAG_DGHTTP1         : this.dgHttp1 = (Boolean) inValue; break;
            case TAG_SCRPC           : this.scRPC = (Boolean) inValue; break;
            case TAG_AIRTIME         : this.airTime = (Double) inValue; break;
            case TAG_API             : this.api = (String) inValue; break;
            case TAG_LIBV            : this.libv = (Integer) inValue; break;
            case TAG_PRIO            : this.prio = (Boolean) inValue; break;
            case TAG_GROUND          : this.ground = (Boolean) inValue; break;
            case TAG_TRYIPV6         : this.tryIPv6 = (Boolean) inValue; break;
            case TAG_ISSOFT          : this.isSoft = (Boolean) inValue; break;
            case TAG_ISRETRY         : this.isRetry = (Boolean) inValue; break;
            case TAG_LBS             : this.lbs = (String) inValue; break;
            case TAG_ONSHORT         : this.onShort = (Boolean) inValue; break;
            case TAG_TARGETHOSTSHORT : this.targetHostShort = (String) inValue; break;
            case TAG_FETCH           : this.fetch = (Boolean) inValue; break;
            case TAG_IGNERR          : this.ignErr = (Boolean) inValue; break;
            case TAG_BIZLOG          : this.bizLog = (String) inValue; break;
            case TAG_SIGNTIME        : this.signTime = (Double) inValue; break;
            case TAG_HRC             : this.hrc = (Integer) inValue; break;
            case TAG_NETAVA          : this.netAva = (Boolean) inValue; break;
            case TAG_TAG             : this.tag = (String) inValue; break;
            case TAG_CPS             : this.cps = (Boolean) inValue; break;
            case TAG_CANCEL          : this.cancel = (Boolean) inValue; break;
            case TAG_MULTIMAIN       : this.multiMain = (Boolean) inValue; break;
            case TAG_LOCALAMNET      : this.localAmnet = (Boolean) inValue; break;
            case TAG_IPSTACK         : this.ipStack = (Integer) inValue; break;
            case TAG_MULTILINK       : this.multiLink = (Boolean) inValue; break;
            case TAG_PROXY           : this.proxy = (Boolean) inValue; break;
            case TAG_SLEN            : this.slen = (Boolean) inValue; break;
            case TAG_TRX             : this.trx = (Double) inValue; break;
            case TAG_TTX             : this.ttx = (Double) inValue; break;
            case TAG_TMRX            : this.tmrx = (Double) inValue; break;
            case TAG_TMTX            : this.tmtx = (Double) inValue; break;
            case TAG_TTS             : this.tts = (Double) inValue; break;
            case TAG_RCOOKIE         : this.rCookie = (Boolean) inValue; break;
            case TAG_GWRS            : this.gwRs = (Integer) inValue; break;
            case TAG_URL             : this.url = (String) inValue; break;
            case TAG_CHANNELSELECT   : this.channelSelect = (String) inValue; break;
            case TAG_NETTUNNEL       : this.netTunnel = (String) inValue; break;
            case TAG_ISZERORTT       : this.isZeroRTT = (Boolean) inValue; break;
            case TAG_ISZERORTTWORK   : this.isZeroRTTWork = (Boolean) inValue; break;
            case TAG_PSINITTIME      : this.psInitTime = (Double) inValue; break;
            case TAG_QUICSMART       : this.quicSmart = (Boolean) inValue; break;
            case TAG_SUPPORTSHORTALL : this.supportShortAll = (Boolean) inValue; break;
            case TAG_FORCERPCV2      : this.forceRPCV2 = (Boolean) inValue; break;
            case TAG_BINDCELLULAR    : this.bindCellular = (Boolean) inValue; break;
            case TAG_RPCSOURCE       : this.rpcSource = (String) inValue; break;
            case TAG_H2LONG          : this.h2Long = (Boolean) inValue; break;
            case TAG_DATAENABLED     : this.dataEnabled = (Boolean) inValue; break;
            case TAG_READTIME        : this.readTime = (Double) inValue; break;
            case TAG_SATIME          : this.saTime = (Double) inValue; break;
            case TAG_STALLEDTIME     : this.stalledTime = (Double) inValue; break;
            case TAG_ISNEWPRO        : this.isNewPro = (Boolean) inValue; break;
            case TAG_AIXCOST         : this.aixCost = (Double) inValue; break;
            case TAG_AIXSIZE         : this.aixSize = (Integer) inValue; break;
            case TAG_UERRCODE        : this.uErrCode = (String) inValue; break;
            // A tag outside 1 to 76 matches no case, so the call changes nothing.
            default:
                break;
        }
        // Returning this even for an unmatched tag lets a chain of calls continue past a number
        // that this class does not know.
        return this;
    }

    /**
     * Copies each of the 76 fields from net by reference. Sharing is harmless for these field
     * types, because String and the boxed numbers cannot be changed in place.
     */
    public AntTrackerNetworkSRPCPB(AntTrackerNetworkSRPCPB net) {
        // The no-argument super call means nothing held by net's Message base, such as its cached
        // hash, is carried over. The copy computes its own hash on first use.
        super();
        // This guard lets a null source produce an all-null instance, the same as the no-argument
        // constructor, instead of throwing NullPointerException.
        if (net != null) {
            // The copy list must name every field. A field left out stays null in the copy, and
            // the copy would then be unequal to net whenever net had that field set.
            this.protocol = net.protocol;
            this.targetHost = net.targetHost;
            this.cid = net.cid;
            this.mTag = net.mTag;
            this.reqSize = net.reqSize;
            this.rpcAllTime = net.rpcAllTime;
            this.qos = net.qos;
            this.rpcId = net.rpcId;
            this.headLen = net.headLen;
            this.wuaLen = net.wuaLen;
            this.utcTime = net.utcTime;
            this.wuaTime = net.wuaTime;
            this.resSize = net.resSize;
            this.uuid = net.uuid;
            this.result = net.result;
            this.cip = net.cip;
            this.uct = net.uct;
            this.dct = net.dct;
            this.qoeCur = net.qoeCur;
            this.error = net.error;
            this.networkType = net.networkType;
            this.dgHttp1 = net.dgHttp1;
            this.scRPC = net.scRPC;
            this.airTime = net.airTime;
            this.api = net.api;
            this.libv = net.libv;
            this.prio = net.prio;
            this.ground = net.ground;
            this.tryIPv6 = net.tryIPv6;
            this.isSoft = net.isSoft;
            this.isRetry = net.isRetry;
            this.lbs = net.lbs;
            this.onShort = net.onShort;
            this.targetHostShort = net.targetHostShort;
            this.fetch = net.fetch;
            this.ignErr = net.ignErr;
            this.bizLog = net.bizLog;
            this.signTime = net.signTime;
            this.hrc = net.hrc;
            this.netAva = net.netAva;
            this.tag = net.tag;
            this.cps = net.cps;
            this.cancel = net.cancel;
            this.multiMain = net.multiMain;
            this.localAmnet = net.localAmnet;
            this.ipStack = net.ipStack;
            this.multiLink = net.multiLink;
            this.proxy = net.proxy;
            this.slen = net.slen;
            this.trx = net.trx;
            this.ttx = net.ttx;
            this.tmrx = net.tmrx;
            this.tmtx = net.tmtx;
            this.tts = net.tts;
            this.rCookie = net.rCookie;
            this.gwRs = net.gwRs;
            this.url = net.url;
            this.channelSelect = net.channelSelect;
            this.netTunnel = net.netTunnel;
            this.isZeroRTT = net.isZeroRTT;
            this.isZeroRTTWork = net.isZeroRTTWork;
            this.psInitTime = net.psInitTime;
            this.quicSmart = net.quicSmart;
            this.supportShortAll = net.supportShortAll;
            this.forceRPCV2 = net.forceRPCV2;
            this.bindCellular = net.bindCellular;
            this.rpcSource = net.rpcSource;
            this.h2Long = net.h2Long;
            this.dataEnabled = net.dataEnabled;
            this.readTime = net.readTime;
            this.saTime = net.saTime;
            this.stalledTime = net.stalledTime;
            this.isNewPro = net.isNewPro;
            this.aixCost = net.aixCost;
            this.aixSize = net.aixSize;
            this.uErrCode = net.uErrCode;
        }
    }

    /**
     * Two instances are equal when each of the 76 fields is pairwise equal, with null matching
     * only null. The check runs field by field in tag order and stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object object) {
        // Comparing an instance with itself returns true at once, without reading any field.
        if (object == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. Because the class is final,
        // a passing object is exactly this type.
        if (!(object instanceof AntTrackerNetworkSRPCPB)) {
            return false;
        }
        // The cast cannot fail, because the instanceof test above has passed.
        AntTrackerNetworkSRPCPB net = (AntTrackerNetworkSRPCPB) object;
        // The two-argument equals called here is the helper inherited from Message, not
        // Object.equals. It compares the boxed values, so two Long fields both holding 3 are equal
        // even as distinct objects. Every field that hashCode reads is compared here too, which
        // keeps equal instances at equal hashes.
        return equals(this.protocol, net.protocol) && equals(this.targetHost, net.targetHost) && equals(this.cid, net.cid) && equals(this.mTag, net.mTag) && equals(this.reqSize, net.reqSize) && equals(this.rpcAllTime, net.rpcAllTime) && equals(this.qos, net.qos) && equals(this.rpcId, net.rpcId) && equals(this.headLen, net.headLen) && equals(this.wuaLen, net.wuaLen) && equals(this.utcTime, net.utcTime) && equals(this.wuaTime, net.wuaTime) && equals(this.resSize, net.resSize) && equals(this.uuid, net.uuid) && equals(this.result, net.result) && equals(this.cip, net.cip) && equals(this.uct, net.uct) && equals(this.dct, net.dct) && equals(this.qoeCur, net.qoeCur) && equals(this.error, net.error) && equals(this.networkType, net.networkType) && equals(this.dgHttp1, net.dgHttp1) && equals(this.scRPC, net.scRPC) && equals(this.airTime, net.airTime) && equals(this.api, net.api) && equals(this.libv, net.libv) && equals(this.prio, net.prio) && equals(this.ground, net.ground) && equals(this.tryIPv6, net.tryIPv6) && equals(this.isSoft, net.isSoft) && equals(this.isRetry, net.isRetry) && equals(this.lbs, net.lbs) && equals(this.onShort, net.onShort) && equals(this.targetHostShort, net.targetHostShort) && equals(this.fetch, net.fetch) && equals(this.ignErr, net.ignErr) && equals(this.bizLog, net.bizLog) && equals(this.signTime, net.signTime) && equals(this.hrc, net.hrc) && equals(this.netAva, net.netAva) && equals(this.tag, net.tag) && equals(this.cps, net.cps) && equals(this.cancel, net.cancel) && equals(this.multiMain, net.multiMain) && equals(this.localAmnet, net.localAmnet) && equals(this.ipStack, net.ipStack) && equals(this.multiLink, net.multiLink) && equals(this.proxy, net.proxy) && equals(this.slen, net.slen) && equals(this.trx, net.trx) && equals(this.ttx, net.ttx) && equals(this.tmrx, net.tmrx) && equals(this.tmtx, net.tmtx) && equals(this.tts, net.tts) && equals(this.rCookie, net.rCookie) && equals(this.gwRs, net.gwRs) && equals(this.url, net.url) && equals(this.channelSelect, net.channelSelect) && equals(this.netTunnel, net.netTunnel) && equals(this.isZeroRTT, net.isZeroRTT) && equals(this.isZeroRTTWork, net.isZeroRTTWork) && equals(this.psInitTime, net.psInitTime) && equals(this.quicSmart, net.quicSmart) && equals(this.supportShortAll, net.supportShortAll) && equals(this.forceRPCV2, net.forceRPCV2) && equals(this.bindCellular, net.bindCellular) && equals(this.rpcSource, net.rpcSource) && equals(this.h2Long, net.h2Long) && equals(this.dataEnabled, net.dataEnabled) && equals(this.readTime, net.readTime) && equals(this.saTime, net.saTime) && equals(this.stalledTime, net.stalledTime) && equals(this.isNewPro, net.isNewPro) && equals(this.aixCost, net.aixCost) && equals(this.aixSize, net.aixSize) && equals(this.uErrCode, net.uErrCode);
    }

    /**
     * Computes a hash over all 76 fields and stores it in the hashCode field inherited from
     * Message. That field uses 0 to mean not yet computed.
     */
    @Override
    public final int hashCode() {
        // A nonzero stored value is returned at once, without reading the fields again.
        int result = this.hashCode;
        // Zero also serves as the not-computed marker. An instance whose fields hash to 0, such as
        // one with every field null, therefore recomputes on each call and returns 0 each time.
        if (result != 0) {
            return result;
        }
        // The hash starts from the first field's hash, and a null field contributes 0.
        int result2 = this.protocol != null ? this.protocol.hashCode() : 0;
        // Each step multiplies the running value by 37 and adds the next field's hash, wrapping
        // silently on int overflow. With protocol hashing to 1 and targetHost to 2, the value
        // after this line is 1 * 37 + 2 = 39. Every later line multiplies by 37 again, so field
        // order decides the result.
        result2 = result2 * 37 + (this.targetHost != null ? this.targetHost.hashCode() : 0);
        // Long.hashCode XORs the high and low 32 bits. A cid of 3 adds 3, and a value above 2^32
        // still mixes its upper half into the hash.
        result2 = result2 * 37 + (this.cid != null ? this.cid.hashCode() : 0);
        result2 = result2 * 37 + (this.mTag != null ? this.mTag.hashCode() : 0);
        result2 = result2 * 37 + (this.reqSize != null ? this.reqSize.hashCode() : 0);
        // Double.hashCode works from the value's bits, so 0.0 and -0.0 add different amounts here,
        // although both read as zero.
        result2 = result2 * 37 + (this.rpcAllTime != null ? this.rpcAllTime.hashCode() : 0);
        result2 = result2 * 37 + (this.qos != null ? this.qos.hashCode() : 0);
        result2 = result2 * 37 + (this.rpcId != null ? this.rpcId.hashCode() : 0);
        result2 = result2 * 37 + (this.headLen != null ? this.headLen.hashCode() : 0);
        result2 = result2 * 37 + (this.wuaLen != null ? this.wuaLen.hashCode() : 0);
        result2 = result2 * 37 + (this.utcTime != null ? this.utcTime.hashCode() : 0);
        result2 = result2 * 37 + (this.wuaTime != null ? this.wuaTime.hashCode() : 0);
        result2 = result2 * 37 + (this.resSize != null ? this.resSize.hashCode() : 0);
        result2 = result2 * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
        // Boolean.hashCode gives 1231 for true and 1237 for false, and null gives 0, so all three
        // states of a BOOL field hash differently.
        result2 = result2 * 37 + (this.result != null ? this.result.hashCode() : 0);
        result2 = result2 * 37 + (this.cip != null ? this.cip.hashCode() : 0);
        result2 = result2 * 37 + (this.uct != null ? this.uct.hashCode() : 0);
        result2 = result2 * 37 + (this.dct != null ? this.dct.hashCode() : 0);
        result2 = result2 * 37 + (this.qoeCur != null ? this.qoeCur.hashCode() : 0);
        result2 = result2 * 37 + (this.error != null ? this.error.hashCode() : 0);
        result2 = result2 * 37 + (this.networkType != null ? this.networkType.hashCode() : 0);
        result2 = result2 * 37 + (this.dgHttp1 != null ? this.dgHttp1.hashCode() : 0);
        result2 = result2 * 37 + (this.scRPC != null ? this.scRPC.hashCode() : 0);
        result2 = result2 * 37 + (this.airTime != null ? this.airTime.hashCode() : 0);
        result2 = result2 * 37 + (this.api != null ? this.api.hashCode() : 0);
        result2 = result2 * 37 + (this.libv != null ? this.libv.hashCode() : 0);
        result2 = result2 * 37 + (this.prio != null ? this.prio.hashCode() : 0);
        result2 = result2 * 37 + (this.ground != null ? this.ground.hashCode() : 0);
        result2 = result2 * 37 + (this.tryIPv6 != null ? this.tryIPv6.hashCode() : 0);
        result2 = result2 * 37 + (this.isSoft != null ? this.isSoft.hashCode() : 0);
        result2 = result2 * 37 + (this.isRetry != null ? this.isRetry.hashCode() : 0);
        result2 = result2 * 37 + (this.lbs != null ? this.lbs.hashCode() : 0);
        result2 = result2 * 37 + (this.onShort != null ? this.onShort.hashCode() : 0);
        result2 = result2 * 37 + (this.targetHostShort != null ? this.targetHostShort.hashCode() : 0);
        result2 = result2 * 37 + (this.fetch != null ? this.fetch.hashCode() : 0);
        result2 = result2 * 37 + (this.ignErr != null ? this.ignErr.hashCode() : 0);
        result2 = result2 * 37 + (this.bizLog != null ? this.bizLog.hashCode() : 0);
        result2 = result2 * 37 + (this.signTime != null ? this.signTime.hashCode() : 0);
        result2 = result2 * 37 + (this.hrc != null ? this.hrc.hashCode() : 0);
        result2 = result2 * 37 + (this.netAva != null ? this.netAva.hashCode() : 0);
        result2 = result2 * 37 + (this.tag != null ? this.tag.hashCode() : 0);
        result2 = result2 * 37 + (this.cps != null ? this.cps.hashCode() : 0);
        result2 = result2 * 37 + (this.cancel != null ? this.cancel.hashCode() : 0);
        result2 = result2 * 37 + (this.multiMain != null ? this.multiMain.hashCode() : 0);
        result2 = result2 * 37 + (this.localAmnet != null ? this.localAmnet.hashCode() : 0);
        result2 = result2 * 37 + (this.ipStack != null ? this.ipStack.hashCode() : 0);
        result2 = result2 * 37 + (this.multiLink != null ? this.multiLink.hashCode() : 0);
        result2 = result2 * 37 + (this.proxy != null ? this.proxy.hashCode() : 0);
        result2 = result2 * 37 + (this.slen != null ? this.slen.hashCode() : 0);
        result2 = result2 * 37 + (this.trx != null ? this.trx.hashCode() : 0);
        result2 = result2 * 37 + (this.ttx != null ? this.ttx.hashCode() : 0);
        result2 = result2 * 37 + (this.tmrx != null ? this.tmrx.hashCode() : 0);
        result2 = result2 * 37 + (this.tmtx != null ? this.tmtx.hashCode() : 0);
        result2 = result2 * 37 + (this.tts != null ? this.tts.hashCode() : 0);
        result2 = result2 * 37 + (this.rCookie != null ? this.rCookie.hashCode() : 0);
        result2 = result2 * 37 + (this.gwRs != null ? this.gwRs.hashCode() : 0);
        result2 = result2 * 37 + (this.url != null ? this.url.hashCode() : 0);
        result2 = result2 * 37 + (this.channelSelect != null ? this.channelSelect.hashCode() : 0);
        result2 = result2 * 37 + (this.netTunnel != null ? this.netTunnel.hashCode() : 0);
        result2 = result2 * 37 + (this.isZeroRTT != null ? this.isZeroRTT.hashCode() : 0);
        result2 = result2 * 37 + (this.isZeroRTTWork != null ? this.isZeroRTTWork.hashCode() : 0);
        result2 = result2 * 37 + (this.psInitTime != null ? this.psInitTime.hashCode() : 0);
        result2 = result2 * 37 + (this.quicSmart != null ? this.quicSmart.hashCode() : 0);
        result2 = result2 * 37 + (this.supportShortAll != null ? this.supportShortAll.hashCode() : 0);
        result2 = result2 * 37 + (this.forceRPCV2 != null ? this.forceRPCV2.hashCode() : 0);
        result2 = result2 * 37 + (this.bindCellular != null ? this.bindCellular.hashCode() : 0);
        result2 = result2 * 37 + (this.rpcSource != null ? this.rpcSource.hashCode() : 0);
        result2 = result2 * 37 + (this.h2Long != null ? this.h2Long.hashCode() : 0);
        result2 = result2 * 37 + (this.dataEnabled != null ? this.dataEnabled.hashCode() : 0);
        result2 = result2 * 37 + (this.readTime != null ? this.readTime.hashCode() : 0);
        result2 = result2 * 37 + (this.saTime != null ? this.saTime.hashCode() : 0);
        result2 = result2 * 37 + (this.stalledTime != null ? this.stalledTime.hashCode() : 0);
        result2 = result2 * 37 + (this.isNewPro != null ? this.isNewPro.hashCode() : 0);
        result2 = result2 * 37 + (this.aixCost != null ? this.aixCost.hashCode() : 0);
        result2 = result2 * 37 + (this.aixSize != null ? this.aixSize.hashCode() : 0);
        // uErrCode is the last term, so it enters unmultiplied. The first field's hash ends
        // multiplied by 37 to the power 75, with int wrapping.
        result2 = result2 * 37 + (this.uErrCode != null ? this.uErrCode.hashCode() : 0);
        // The value is stored only here, after the full pass. A result of 0 is stored too, but it
        // reads back as not computed.
        this.hashCode = result2;
        return result2;
    }
}
