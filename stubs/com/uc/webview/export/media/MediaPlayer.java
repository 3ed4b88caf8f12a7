// Stand-in for com.uc.webview.export.media.MediaPlayer (UC web kernel): a player the kernel drives by named
// actions.
package com.uc.webview.export.media;

public interface MediaPlayer {
    void setListener(MediaPlayerListener listener);

    Object execute(String action, int arg1, int arg2, Object object);
}
