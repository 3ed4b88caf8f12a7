// Stand-in for com.alipay.uplayer.LogTag: the player log tag.
package com.alipay.uplayer;

public class LogTag {
    public static final String TAG_PLAYER = "AliPlayer";
}
