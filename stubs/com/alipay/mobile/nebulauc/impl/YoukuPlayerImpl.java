// Stand-in for com.alipay.mobile.nebulauc.impl.YoukuPlayerImpl (Nebula UC adapter over the Youku player): the
// Youku player is not shipped, so every action is refused (false).
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

public class YoukuPlayerImpl implements MediaPlayer {
    public YoukuPlayerImpl(Context context) {
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
    }

    @Override
    public Object execute(String action, int arg1, int arg2, Object object) {
        return false;
    }
}
