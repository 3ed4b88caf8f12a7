// Stand-in for com.uc.webview.export.media.MediaPlayerFactory (UC web kernel): makes the players the kernel
// uses for media elements in place of its own.
package com.uc.webview.export.media;

import android.content.Context;

public interface MediaPlayerFactory {
    boolean valid();

    String playerName();

    void init(Context context, Settings settings, String arg);

    MediaPlayer create(int playerId, Context context, String tag, boolean isAudio, boolean fromPool, String url);

    MediaController createMediaController(int playerId, Context context);

    boolean isMediaSupported(String mimeType);

    boolean isTypeSupported(String type);

    String[] typeSupports();

    boolean mediaControllerOnlyForSelfPlayer();
}
