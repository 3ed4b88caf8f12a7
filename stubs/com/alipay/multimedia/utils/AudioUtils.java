// Stand-in for com.alipay.multimedia.utils.AudioUtils: the music stream volume and a short name for logs.
package com.alipay.multimedia.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    public static String last(Object o) {
        if (o == null) {
            return "null";
        }
        String s = o.toString();
        return s.substring(s.lastIndexOf('.') + 1);
    }

    /** Sets the music stream to volume (0..1) of its maximum. */
    public static void setMusicVolume(Context context, float volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * volume), 0);
    }
}
