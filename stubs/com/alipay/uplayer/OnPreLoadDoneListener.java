// Stand-in for com.alipay.uplayer.OnPreLoadDoneListener: told how a preload ended.
package com.alipay.uplayer;

public interface OnPreLoadDoneListener {
    void onPreloadSuccess(String url);

    void onPreloadFail(String url);
}
