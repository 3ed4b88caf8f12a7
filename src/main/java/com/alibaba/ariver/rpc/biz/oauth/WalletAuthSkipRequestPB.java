/*
 * Describes a request as a Wire protobuf message with nine fields, each bound to a numeric tag
 * from 1 to 9 by the constants and @ProtoField annotations below. Instances start empty, copy
 * another instance, or are filled one tag at a time through fillTagValue, which returns the same
 * object so calls can be chained. equals and hashCode both cover all nine fields, and the hash is
 * cached in the inherited hashCode field after its first computation.
 */
package com.alibaba.ariver.rpc.biz.oauth;

import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WalletAuthSkipRequestPB extends Message {
    public static final int TAG_APPEXTINFO = 9;
    public static final String DEFAULT_APPID = "";
    public static final int TAG_APPID = 3;
    public static final String DEFAULT_CURRENTPAGEURL = "";
    public static final int TAG_CURRENTPAGEURL = 6;
    public static final String DEFAULT_FROMSYSTEM = "";
    public static final int TAG_FROMSYSTEM = 1;
    public static final String DEFAULT_ISVAPPID = "";
    public static final int TAG_ISVAPPID = 7;
    public static final int TAG_SCOPENICKS = 4;
    public static final String DEFAULT_STATE = "";
    public static final int TAG_STATE = 5;
    public static final int TAG_AUTHREQUESTCONTEXT = 2;
    public static final int TAG_EXTINFO = 8;
    /**
     * Set to an empty list in the static block rather than at its declaration.
     */
    public static final List<String> DEFAULT_SCOPENICKS;
    @ProtoField(tag = TAG_FROMSYSTEM, type = Message.Datatype.STRING)
    public String fromSystem;
    @ProtoField(tag = TAG_AUTHREQUESTCONTEXT)
    public AuthRequestContextPB authRequestContext;
    @ProtoField(tag = TAG_APPID, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = TAG_SCOPENICKS, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> scopeNicks;
    @ProtoField(tag = TAG_STATE, type = Message.Datatype.STRING)
    public String state;
    @ProtoField(tag = TAG_CURRENTPAGEURL, type = Message.Datatype.STRING)
    public String currentPageUrl;
    @ProtoField(tag = TAG_ISVAPPID, type = Message.Datatype.STRING)
    public String isvAppId;
    @ProtoField(tag = TAG_EXTINFO)
    public MapStringString extInfo;
    @ProtoField(tag = TAG_APPEXTINFO)
    public MapStringString appExtInfo;

    /**
     * A null argument returns early, which leaves every field null as in the no-argument
     * constructor.
     */
    public WalletAuthSkipRequestPB(WalletAuthSkipRequestPB other){
        super();
        if (other == null) {
            return;
        }
        this.fromSystem = other.fromSystem;
        this.authRequestContext = other.authRequestContext;
        this.appId = other.appId;
        // Only the list goes through copyOf; the other eight fields, including the context and
        // both maps, are assigned by reference and so are shared with other.
        this.scopeNicks = copyOf(other.scopeNicks);
        this.state = other.state;
        this.currentPageUrl = other.currentPageUrl;
        this.isvAppId = other.isvAppId;
        this.extInfo = other.extInfo;
        this.appExtInfo = other.appExtInfo;
    }

    public WalletAuthSkipRequestPB() {
    }

    static {
        DEFAULT_SCOPENICKS = Collections.emptyList();
    }

    /**
     * Casts val to the type of the field the tag selects, so a value of the wrong type throws
     * ClassCastException; a tag outside 1 to 9 matches no case and returns this unchanged.
     */
    public final WalletAuthSkipRequestPB fillTagValue(int tag, Object val) {
        switch (tag) {
            case TAG_FROMSYSTEM:
                this.fromSystem = (String)val;
                break;
            case TAG_AUTHREQUESTCONTEXT:
                this.authRequestContext = (AuthRequestContextPB)val;
                break;
            case TAG_APPID:
                this.appId = (String)val;
                break;
            case TAG_SCOPENICKS:
                // The incoming list is passed through immutableCopyOf rather than stored directly.
                this.scopeNicks = immutableCopyOf((List<String>)val);
                break;
            case TAG_STATE:
                this.state = (String)val;
                break;
            case TAG_CURRENTPAGEURL:
                this.currentPageUrl = (String)val;
                break;
            case TAG_ISVAPPID:
                this.isvAppId = (String)val;
                break;
            case TAG_EXTINFO:
                this.extInfo = (MapStringString)val;
                break;
            case TAG_APPEXTINFO:
                this.appExtInfo = (MapStringString)val;
        }
        return this;
    }

    /**
     * Null or any other type fails the instanceof check; otherwise fields are compared in tag
     * order with the inherited null-aware equals helper, stopping at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof WalletAuthSkipRequestPB)) {
            return false;
        } else {
            WalletAuthSkipRequestPB other = (WalletAuthSkipRequestPB)obj;
            return equals(this.fromSystem, other.fromSystem) && equals(this.authRequestContext, other.authRequestContext) && equals(this.appId, other.appId) && equals(this.scopeNicks, other.scopeNicks) && equals(this.state, other.state) && equals(this.currentPageUrl, other.currentPageUrl) && equals(this.isvAppId, other.isvAppId) && equals(this.extInfo, other.extInfo) && equals(this.appExtInfo, other.appExtInfo);
        }
    }

    /**
     * A cached value of 0 is treated as not yet computed, so an object whose hash really is 0
     * recomputes it on every call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // With every field null, the chain gives 0, 0, 0, 37, 1369, 50653, 1874161, 69343957,
            // and the final step adds 0, so the result is 69343957.
            result = (this.fromSystem != null ? this.fromSystem.hashCode() : 0) * 37;
            result = (result + (this.authRequestContext != null ? this.authRequestContext.hashCode() : 0)) * 37;
            result = (result + (this.appId != null ? this.appId.hashCode() : 0)) * 37;
            // A null list adds 1, the same as an empty list's hashCode, so null and empty lists
            // hash alike.
            result = (result + (this.scopeNicks != null ? this.scopeNicks.hashCode() : 1)) * 37;
            result = (result + (this.state != null ? this.state.hashCode() : 0)) * 37;
            result = (result + (this.currentPageUrl != null ? this.currentPageUrl.hashCode() : 0)) * 37;
            result = (result + (this.isvAppId != null ? this.isvAppId.hashCode() : 0)) * 37;
            result = (result + (this.extInfo != null ? this.extInfo.hashCode() : 0)) * 37;
            // The last field is added without a further multiplication by 37.
            result = result + (this.appExtInfo != null ? this.appExtInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
