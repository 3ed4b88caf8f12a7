// Stand-in for com.iflytek.cloud.InitListener (iFlytek speech SDK, native): recognizer creation callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
