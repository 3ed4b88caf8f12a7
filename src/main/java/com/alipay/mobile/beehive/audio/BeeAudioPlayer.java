/*
 * Implements the IMediaPlayer contract for audio by passing each playback call to one
 * MediaPlayerProxy built in the constructor, logging most calls through BundleLogger.
 * setDataSource also gives the proxy a throwaway surface and turns video rendering off, so
 * playback through this class is audio-only. Listeners from callers are wrapped in inner forwarder
 * classes that the proxy calls back; each forwarder hands this player, not the proxy's own
 * argument, to the outer listener. seekTo records whether the target sits at the start or end so
 * isSeekToTheStart and isSeekToTheEnd can report it. Queries that throw are caught and return
 * false or 0.
 */
package com.alipay.mobile.beehive.audio;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import com.alipay.mobile.beehive.audio.tools.BundleLogger;
import com.alipay.uplayer.MediaPlayerProxy;

public class BeeAudioPlayer implements IMediaPlayer {
    private BundleLogger                                   mLogger;
    /**
     * Each mOuter field holds the forwarder most recently given to the proxy, or null after a set
     * call with a null listener.
     */
    private MediaPlayer.OnBufferingUpdateListener          mOuterBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener               mOuterCompletionListener;
    private MediaPlayer.OnErrorListener                    mOuterErrorListener;
    private MediaPlayer.OnInfoListener                     mOuterInfoListener;
    private com.alipay.uplayer.OnPreparedListener          mOuterPreparedListener;
    private MediaPlayer.OnSeekCompleteListener             mOuterSeekCompleteListener;
    /**
     * Kept only so getDataSource can return the path as given; set by setDataSource and not
     * cleared by reset or release.
     */
    private String                                         mSource;
    /**
     * Held for callers through setExtra and getExtra; it is never passed to the proxy.
     */
    private Bundle                                         mExtra;

    /**
     * Created once in the constructor and never replaced, so calls after release still go to the
     * same released proxy.
     */
    private MediaPlayerProxy                               mBaseAudioPlayer;

    /**
     * Both flags change only in seekTo and keep their values until the next seek, whatever
     * playback does in between.
     */
    private boolean                                        isSeekToTheEnd;
    private boolean                                        isSeekToTheStart;
    /**
     * Compared directly against millisecond values in seekTo.
     */
    private double                                         THRESHOLD = 0.5d;

    public BeeAudioPlayer() {
        this.mLogger = BundleLogger.getLogger("BeeAudioPlayer");
        this.mOuterBufferingUpdateListener = null;
        this.mOuterCompletionListener = null;
        this.mOuterErrorListener = null;
        this.mOuterInfoListener = null;
        this.mOuterPreparedListener = null;
        this.mOuterSeekCompleteListener = null;
        this.mBaseAudioPlayer = new MediaPlayerProxy();
    }

    @Override
    public void setDataSource(String path) {
        this.mLogger.d("setDataSource:### src = " + String.valueOf(path));
        this.mSource = path;
        // The path goes to the proxy first, then the surface and render settings are applied for
        // that source.
        this.mBaseAudioPlayer.setDataSource(path);
        // Audio only: give the proxy a dummy surface and switch video rendering off
        this.mBaseAudioPlayer.setTextureViewSurface(new Surface(new SurfaceTexture(0)));
        this.mBaseAudioPlayer.setRenderVideo(false);
    }

    @Override
    public String getDataSource() {
        this.mLogger.d("getDataSource:###");
        return this.mSource;
    }

    @Override
    public void prepareAsync() {
        this.mLogger.d("prepareAsync:###");
        this.mBaseAudioPlayer.prepareAsync();
    }

    @Override
    public void start() {
        this.mLogger.d("start:###");
        this.mBaseAudioPlayer.start();
    }

    @Override
    public void stop() {
        this.mLogger.d("stop:###");
        this.mBaseAudioPlayer.stop();
    }

    @Override
    public void pause() {
        this.mLogger.d("pause:###");
        this.mBaseAudioPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        this.mLogger.d("isPlaying:###");
        // A proxy exception is logged and reported as not playing, so callers never see it.
        try{
            return this.mBaseAudioPlayer.isPlaying();
        }catch (Exception e) {
            this.mLogger.w("isPlaying exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public void seekTo(int msec) {
        this.mLogger.d("seekTo:### time = " + String.valueOf(msec));
        this.mBaseAudioPlayer.seekTo(msec);
        // Duration is a long and msec an int, so the difference is a whole number of milliseconds,
        // and below 0.5 means at or past the end. Duration 10000: seekTo(10000) gives 0, flag
        // true; seekTo(9999) gives 1, flag false. When getDuration fails it returns 0, so any seek
        // to 0 or later sets the flag.
        if (getDuration() - msec < THRESHOLD) {
            isSeekToTheEnd = true;
        } else {
            isSeekToTheEnd = false;
        }

        // With an int msec this holds only for 0 or negative values: seekTo(0) sets the flag,
        // seekTo(1) clears it.
        if ( msec < THRESHOLD) {
            isSeekToTheStart = true;
        } else {
            isSeekToTheStart = false;
        }
    }


    @Override
    public boolean isSeekToTheEnd() {
        mLogger.d("isSeekToTheEnd:###" + isSeekToTheEnd);
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        mLogger.d("isSeekToTheStart:###" + isSeekToTheStart);
        return isSeekToTheStart;
    }

    @Override
    public long getCurrentPosition() {
        this.mLogger.d("getCurrentPosition:###");
        try {
            // The proxy's int widens to long, and 0 stands in for a failed query. A caller cannot
            // tell position 0 from an error.
            return this.mBaseAudioPlayer.getCurrentPosition();
        } catch (Exception e) {
            this.mLogger.d("getCurrentPosition Exception:" + e.getMessage());
            return 0L;
        }
    }

    @Override
    public long getDuration() {
        this.mLogger.d("getDuration:###");
        // On failure 0 is returned, the same value a zero-length source would give; seekTo relies
        // on this value for its end check.
        try {
            return this.mBaseAudioPlayer.getDuration();
        } catch (Exception e) {
            this.mLogger.w("GetDuration exception :" + e.getMessage());
            return 0L;
        }
    }

    @Override
    public void release() {
        this.mLogger.d("release:###");
        this.mBaseAudioPlayer.release();
    }

    @Override
    public void reset() {
        this.mLogger.d("reset:###");
        this.mBaseAudioPlayer.reset();
    }

    /**
     * The prepared callback uses the uplayer listener type instead of the MediaPlayer one, because
     * the proxy reports preparation with itself as the argument. A null listener passes null to
     * the proxy, which removes the callback.
     */
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        PreparedForwarder preparedForwarder;
        if (listener == null) {
            preparedForwarder = null;
        } else {
            preparedForwarder = new PreparedForwarder(listener);
        }
        this.mOuterPreparedListener = preparedForwarder;
        this.mBaseAudioPlayer.setOnPreparedListener(preparedForwarder);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        CompletionForwarder completionForwarder;
        if (listener == null) {
            completionForwarder = null;
        } else {
            completionForwarder = new CompletionForwarder(listener);
        }
        this.mOuterCompletionListener = completionForwarder;
        this.mBaseAudioPlayer.setOnCompletionListener(completionForwarder);
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        BufferingUpdateForwarder bufferingUpdateForwarder;
        // The null test is inverted compared with the other setters but the outcome is the same: a
        // forwarder for a listener, null otherwise.
        if (listener != null) {
            bufferingUpdateForwarder = new BufferingUpdateForwarder(listener);
        } else {
            bufferingUpdateForwarder = null;
        }
        this.mOuterBufferingUpdateListener = bufferingUpdateForwarder;
        this.mBaseAudioPlayer.setOnBufferingUpdateListener(bufferingUpdateForwarder);
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        SeekCompleteForwarder seekCompleteForwarder;
        if (listener == null) {
            seekCompleteForwarder = null;
        } else {
            seekCompleteForwarder = new SeekCompleteForwarder(listener);
        }
        this.mOuterSeekCompleteListener = seekCompleteForwarder;
        this.mBaseAudioPlayer.setOnSeekCompleteListener(seekCompleteForwarder);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        ErrorForwarder errorForwarder;
        if (listener == null) {
            errorForwarder = null;
        } else {
            errorForwarder = new ErrorForwarder(listener);
        }
        this.mOuterErrorListener = errorForwarder;
        this.mBaseAudioPlayer.setOnErrorListener(errorForwarder);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        InfoForwarder infoForwarder;
        if (listener == null) {
            infoForwarder = null;
        } else {
            infoForwarder = new InfoForwarder(listener);
        }
        this.mOuterInfoListener = infoForwarder;
        this.mBaseAudioPlayer.setOnInfoListener(infoForwarder);
    }

    @Override
    public void setExtra(Bundle bundle) {
        this.mExtra = bundle;
    }

    @Override
    public Bundle getExtra() {
        return mExtra;
    }

    @Override
    public void setLooping(boolean looping) {
        this.mLogger.d("setLooping:###" + String.valueOf(looping));
        this.mBaseAudioPlayer.setIsLoopPlay(looping);
    }

    /**
     * Each forwarder turns a proxy callback into an IMediaPlayer callback with BeeAudioPlayer.this
     * as the source. Events are logged only when an outer listener exists, and are dropped
     * silently otherwise.
     */
    final class BufferingUpdateForwarder implements MediaPlayer.OnBufferingUpdateListener {
        public IMediaPlayer.OnBufferingUpdateListener outerListener;

        public BufferingUpdateForwarder(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
            this.outerListener = onBufferingUpdateListener;
        }

        @Override
        public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (this.outerListener != null) {
                BeeAudioPlayer.this.mLogger.d("onBufferingUpdate:### percent = " + String.valueOf(percent));
                this.outerListener.onBufferingUpdate(BeeAudioPlayer.this, percent);
            }
        }
    }

    final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
        public IMediaPlayer.OnCompletionListener outerListener;

        public CompletionForwarder(IMediaPlayer.OnCompletionListener onCompletionListener) {
            this.outerListener = onCompletionListener;
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            if (this.outerListener != null) {
                BeeAudioPlayer.this.mLogger.d("onCompletion:###");
                this.outerListener.onCompletion(BeeAudioPlayer.this);
            }
        }
    }

    final class ErrorForwarder implements MediaPlayer.OnErrorListener {
        public IMediaPlayer.OnErrorListener outerListener;

        public ErrorForwarder(IMediaPlayer.OnErrorListener onErrorListener) {
            this.outerListener = onErrorListener;
        }

        @Override
        public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (this.outerListener != null) {
                BeeAudioPlayer.this.mLogger.d("onError:### what = " + what + " extra = " + extra);
                // Error 3002 is logged as a warning and kept from the outer listener, and false is
                // returned. Every other code goes to the listener, and its return value is passed
                // back to the proxy.
                if(what != 3002) {
                    return this.outerListener.onError(BeeAudioPlayer.this, what, extra);
                } else {
                    BeeAudioPlayer.this.mLogger.w("Ignore error 3002, render related!");
                }
            }
            // Also reached when no outer listener is set, so the error is reported as not handled.
            return false;
        }
    }

    final class InfoForwarder implements MediaPlayer.OnInfoListener {
        public IMediaPlayer.OnInfoListener outerListener;

        public InfoForwarder(IMediaPlayer.OnInfoListener onInfoListener) {
            this.outerListener = onInfoListener;
        }

        @Override
        public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Without an outer listener the info event is reported as not handled and is not
            // logged.
            if (this.outerListener == null) {
                return false;
            }
            BeeAudioPlayer.this.mLogger.d("onInfo:### what = " + what + " extra = " + extra);
            return this.outerListener.onInfo(BeeAudioPlayer.this, what, extra);
        }
    }

    final class PreparedForwarder implements com.alipay.uplayer.OnPreparedListener {
        public IMediaPlayer.OnPreparedListener outerListener;

        public PreparedForwarder(IMediaPlayer.OnPreparedListener onPreparedListener) {
            this.outerListener = onPreparedListener;
        }

        @Override
        public final void onPrepared(MediaPlayerProxy mediaPlayerProxy) {
            if (this.outerListener != null) {
                BeeAudioPlayer.this.mLogger.d("onPrepared:###");
                this.outerListener.onPrepared(BeeAudioPlayer.this);
            }
        }
    }

    final class SeekCompleteForwarder implements MediaPlayer.OnSeekCompleteListener {
        public IMediaPlayer.OnSeekCompleteListener outerListener;

        public SeekCompleteForwarder(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
            this.outerListener = onSeekCompleteListener;
        }

        @Override
        public final void onSeekComplete(MediaPlayer mediaPlayer) {
            if (this.outerListener != null) {
                BeeAudioPlayer.this.mLogger.d("onSeekComplete:###");
                this.outerListener.onSeekComplete(BeeAudioPlayer.this);
            }
        }
    }
}
