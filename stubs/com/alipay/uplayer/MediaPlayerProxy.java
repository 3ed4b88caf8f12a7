// Stand-in for com.alipay.uplayer.MediaPlayerProxy (Youku/Ant native player, JNI): plays through
// android.media.MediaPlayer instead. A source that cannot be set is reported to the error listener.
package com.alipay.uplayer;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Wraps one MediaPlayer; the prepared callback hands back this proxy, while the other listeners
 * get the MediaPlayer directly. The surface is remembered, so turning video rendering off detaches
 * it and turning it back on reattaches it.
 */
public class MediaPlayerProxy {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnErrorListener errorListener;
    private boolean renderVideo = true;
    private Surface surface;

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void setTextureViewSurface(Surface surface) {
        this.surface = surface;
        player.setSurface(renderVideo ? surface : null);
    }

    public void setRenderVideo(boolean render) {
        renderVideo = render;
        player.setSurface(render ? surface : null);
    }

    public void setIsLoopPlay(boolean loop) {
        player.setLooping(loop);
    }

    public void prepareAsync() { player.prepareAsync(); }
    public void start() { player.start(); }
    public void stop() { player.stop(); }
    public void pause() { player.pause(); }
    public void reset() { player.reset(); }
    public void release() { player.release(); }
    public void seekTo(int msec) { player.seekTo(msec); }
    public boolean isPlaying() { return player.isPlaying(); }
    public int getCurrentPosition() { return player.getCurrentPosition(); }
    public int getDuration() { return player.getDuration(); }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { player.setOnCompletionListener(l); }
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { player.setOnBufferingUpdateListener(l); }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) { player.setOnSeekCompleteListener(l); }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { player.setOnInfoListener(l); }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
        player.setOnErrorListener(l);
    }
}
