// Stand-in for com.alipay.mobile.common.transport.Response (mPaaS network SDK): a transport response.
package com.alipay.mobile.common.transport;

public class Response {
}
