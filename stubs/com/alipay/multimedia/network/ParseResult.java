// Stand-in for com.alipay.multimedia.network.ParseResult (local proxy url parse result): code 0 is success.
package com.alipay.multimedia.network;

public class ParseResult<T> {
    public int resultCode = -1;
    public String resultMsg;
    public String content;
    public int value;

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
