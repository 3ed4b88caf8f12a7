// Stand-in for com.alipay.uplayer.OnPreparedListener (Youku/Ant native player): told when the player is prepared.
package com.alipay.uplayer;

public interface OnPreparedListener {
    void onPrepared(MediaPlayerProxy mp);
}
