// Stand-in for com.uc.webview.export.media.MediaPlayerListener (UC web kernel): told a player's events as
// named messages.
package com.uc.webview.export.media;

public interface MediaPlayerListener {
    void onMessage(String message, int arg1, int arg2, Object object);
}
