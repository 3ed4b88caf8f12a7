// Stand-in for com.alipay.mobile.common.transport.Request (mPaaS network SDK): a transport request.
package com.alipay.mobile.common.transport;

public class Request {
}
