// Stand-in for com.alipay.mobile.common.transport.TransportCallback (mPaaS network SDK): progress of a transfer.
package com.alipay.mobile.common.transport;

public interface TransportCallback {
    void onPreExecute(Request request);

    void onProgressUpdate(Request request, double progress);

    void onPostExecute(Request request, Response response);

    void onCancelled(Request request);

    void onFailed(Request request, int code, String msg);
}
