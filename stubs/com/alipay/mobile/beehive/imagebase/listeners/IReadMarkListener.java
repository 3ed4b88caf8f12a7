// Stand-in for com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener: result of reading a hidden mark.
package com.alipay.mobile.beehive.imagebase.listeners;

public interface IReadMarkListener {
    void onSuccess(byte[] id, Float threshold, Object extra);

    void onFailed(int code, String msg, Object extra);
}
