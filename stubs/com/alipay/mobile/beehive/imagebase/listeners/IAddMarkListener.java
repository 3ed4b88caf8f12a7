// Stand-in for com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener: result of adding a hidden mark.
package com.alipay.mobile.beehive.imagebase.listeners;

import android.graphics.Bitmap;

public interface IAddMarkListener {
    void onSuccess(Bitmap bitmap, int quality, Object extra);

    void onFailed(int code, String msg, Object extra);
}
