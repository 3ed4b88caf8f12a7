// Stand-in for the mPaaS common protobuf map type (com.alipay.mobile.framework.service.ext.commpb.MapStringString):
// a Wire message; callers only hold it as a field value.
package com.alipay.mobile.framework.service.ext.commpb;

import com.squareup.wire.Message;

public final class MapStringString extends Message {
}
