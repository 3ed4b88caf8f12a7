/*
 * Decides which player implementation the webview gets for each media element, or returns null to
 * decline. It can be used only after init. create then turns down pooled requests and asset or
 * resource URLs, and chooses a player from two configuration values read through H5ConfigUtil and,
 * for some player types, from the URL's extension. The other methods report fixed capabilities.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulauc.util.H5ConfigUtil;
import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;

import java.util.Locale;

public class NebulaMediaPlayerFactory implements MediaPlayerFactory {
    private static final String TAG = "NebulaPlayerFactory";

    /**
     * False until init is called.
     */
    private boolean mValid;
    private Settings mSettings;

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public boolean valid() {
        return mValid;
    }

    @Override
    public String playerName() {
        return "NebulaMediaPlayer";
    }

    @Override
    public void init(Context context, Settings settings, String s) {
        mSettings = settings;
        mValid = true;
    }

    @Override
    public MediaPlayer create(int playerId, Context context, String tag, boolean isAudio, boolean fromPool, String url) {
        // Declines before init and for every pooled request.
        if (!mValid || fromPool)
            return null;

        if (url != null) {
            // The URL is lowercased with the default locale, so the scheme checks ignore case and
            // the extension test below sees lowercase text.
            url = url.toLowerCase(Locale.getDefault());
            if (url.startsWith("file:///android_asset/") || url.startsWith("android.resource://")) {
                return null;
            }
        }

        try {
            H5Log.d(TAG, "create MediaPlayer: " + isAudio + " " + url);

            if (isAudio) {
                // Audio gets ExoPlayerImpl only when the value is "yes" in any case; otherwise it
                // is declined.
                String yes = H5ConfigUtil.getConfig("h5_custom_audioplayer");
                if ("yes".equalsIgnoreCase(yes))
                    return new ExoPlayerImpl(context);
                else
                    return null;
            }

            // "1" always gives YoukuPlayerImpl. "2" gives MediaPlayerImpl for mp4 and
            // YoukuPlayerImpl otherwise. "3" gives YoukuPlayerImpl for mp4 and null otherwise. A
            // missing or other value gives MediaPlayerImpl.
            String playerType = H5ConfigUtil.getConfig("h5_custom_player_type");
            if ("1".equalsIgnoreCase(playerType)) {
                return new YoukuPlayerImpl(context);
            } else if ("2".equalsIgnoreCase(playerType)) {
                boolean isVideo = false;
                if (!TextUtils.isEmpty(url)) {
                    int dotIndex = url.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        String extension = url.substring(dotIndex + 1).toLowerCase();
                        if (!TextUtils.isEmpty(extension) && extension.startsWith("mp4")) {
                            isVideo = true;
                        }
                    }
                }

                if (isVideo) {
                    return new MediaPlayerImpl(context);
                } else {
                    return new YoukuPlayerImpl(context);
                }
            } else if ("3".equalsIgnoreCase(playerType)) {
                boolean isVideo = false;
                if (!TextUtils.isEmpty(url)) {
                    int dotIndex = url.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        String extension = url.substring(dotIndex + 1).toLowerCase();
                        if (!TextUtils.isEmpty(extension) && extension.startsWith("mp4")) {
                            isVideo = true;
                        }
                    }
                }

                if (isVideo) {
                    return new YoukuPlayerImpl(context);
                } else {
                    return null;
                }
            } else {
                return new MediaPlayerImpl(context);
            }
        } catch (Throwable t) {
            // Any throw while building a player declines the request.
            H5Log.e(TAG, "create MediaPlayer failed", t);
            return null;
        }
    }

    @Override
    public MediaController createMediaController(int playerId, Context context) {
        // No controller is supplied, and the methods below accept every media and type.
        return null;
    }

    @Override
    public boolean isMediaSupported(String s) {
        return true;
    }

    @Override
    public boolean isTypeSupported(String s) {
        return true;
    }

    @Override
    public String[] typeSupports() {
        return null;
    }

    @Override
    public boolean mediaControllerOnlyForSelfPlayer() {
        return true;
    }
}
