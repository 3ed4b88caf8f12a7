/*
 * Adapts ExoPlayer to the webview MediaPlayer interface for audio. execute maps string actions
 * onto the ExoPlayer instance. Player events come back through onPlayerStateChanged, onPlayerError
 * and onSeekProcessed, which pass them to the MediaPlayerListener as named messages. A data source
 * is prepared as soon as it is set, so prepareAsync does nothing here, and buffering progress
 * comes from a Runnable on a Handler that polls the buffered percentage. These paths share the
 * last playback state, a one-time prepared flag, a one-time buffer-finished flag and the duration
 * that seekTo checks against.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mobile.nebula.util.H5Log;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class ExoPlayerImpl implements Player.EventListener, MediaPlayer {
    private static final String TAG = "mPaaSExoAudioPlayer";

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that runs the
     * constructor, and the buffering poll runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared instance is posted and removed, so a single removeCallbacks on it cancels
     * whatever poll is pending.
     */
    private OnBufferingUpdate mBufferingCallback = new OnBufferingUpdate();

    private MediaPlayerListener mListener;

    private Context mContext;
    private SimpleExoPlayer mPlayer;

    /**
     * Starts at -1, which matches none of the player states, so the first state reported is
     * handled.
     */
    private int mLastState = -1;
    /**
     * Lets onPrepared report only the first transition to ready; it is never reset, so later ready
     * states after seeks or rebuffering send nothing.
     */
    private boolean mHasPrepared = false;
    /**
     * Set once a 100 percent value has been reported; it is never reset, so every later buffering
     * update is dropped.
     */
    private boolean mHasBufferFinished = false;
    /**
     * Duration in milliseconds, read in onPrepared. It stays 0 until then, which makes seekTo
     * reject every position.
     */
    private long mDuration;

    /**
     * If building the player throws, the error is only logged and mPlayer stays null, so execute
     * returns false for every action.
     */
    public ExoPlayerImpl(Context context) {
        try {
            mContext = context;
            mPlayer = new SimpleExoPlayer.Builder(context).build();
            mPlayer.addListener(this);

            H5Log.d(TAG, "createPlayer");

        } catch (Throwable t) {
            H5Log.e(TAG, t);
        }
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        H5Log.d(TAG, "setListener");
        mListener = listener;
    }

    @Override
    public Object execute(String action, int arg1, int arg2, Object object) {
        if (!"getCurrentPosition".equals(action)) {
            H5Log.d(TAG, "execute " + action + " " + arg1 + " " + arg2 + " " + object);
        }
        // Boolean false means the action was not handled. Every handled action returns true,
        // except getCurrentPosition, which returns the position as a long.
        if (mPlayer == null)
            return false;

        switch (action) {
            case "prepareAsync":
                // The player is already prepared inside setDataSource, so nothing is left to do
                // for this action.
                H5Log.d(TAG, "prepareAsync audio no need");
                break;
            case "setDataSource":
            {
                H5Log.d(TAG, "setDataSource");
                // Expects three entries: a first slot that must not hold a FileDescriptor, a Uri,
                // and an optional header map. The checks below throw outside the try, so they
                // propagate to the caller of execute. An object that is not an array is ignored
                // and the action still returns true.
                if (object instanceof Object[]) {
                    Object[] data = (Object[]) object;
                    if (data.length != 3)
                        throw new RuntimeException("invalid data source");
                    if (data[0] instanceof FileDescriptor) {
                        throw new RuntimeException("ijk MediaPlayer doesn't support FileDescriptor");
                    }

                    if (!(data[1] instanceof Uri)) {
                        throw new RuntimeException("invalid params " + data[1]);
                    }

                    Uri uri = (Uri)data[1];
                    try {
                        String url = uri.toString();
                        Map<String, String> headers;
                        if (data[2] instanceof Map)
                            headers = (Map)data[2];
                        else
                            headers = new HashMap<String, String>();

                        // Both spellings of Referer are removed from the map itself, which is the
                        // caller's map when one was passed.
                        headers.remove("Referer");
                        headers.remove("referer");
                        // The lookup is case-sensitive: only the exact key "User-Agent" is used,
                        // and a missing or empty value falls back to "ucaudio".
                        String userAgent = headers.get("User-Agent");
                        if (TextUtils.isEmpty(userAgent)) {
                            userAgent = "ucaudio";
                        }

                        // Connect and read timeouts are 8000 ms each, and the last argument allows
                        // redirects between http and https.
                        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, 8000, 8000, true);
                        // The remaining headers are sent with every request this factory opens.
                        httpDataSourceFactory.getDefaultRequestProperties().set(headers);
                        DataSource.Factory dataSourceFactory = httpDataSourceFactory;
                        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                        // Loading starts right away; reaching the ready state later triggers
                        // onPrepared through onPlayerStateChanged.
                        mPlayer.prepare(videoSource);

                    } catch (Throwable throwable) {
                        // Errors while building or preparing the source are only logged, and the
                        // action still returns true.
                        H5Log.e(TAG, "setDataSource", throwable);
                    }
                }
                break;
            }
            case "setSurface":
                // The passed object is ignored, since audio playback draws nothing.
                setSurface(null);
                break;
            case "setVolume":
            {
                Float[] volumes = (Float[])object;
                // ExoPlayer takes a single volume, so only the first entry is used. The object
                // must be a Float[] with at least one element, or the cast or index exception
                // escapes execute.
                mPlayer.setVolume(volumes[0]);
                break;
            }
            case "start":
                H5Log.d(TAG, "start");
                // Play and pause are expressed through playWhenReady; sound starts once the player
                // is in the ready state.
                mPlayer.setPlayWhenReady(true);
                break;
            case "pause":
                H5Log.d(TAG, "pause");
                mPlayer.setPlayWhenReady(false);
                break;
            case "seekTo":
                // Rejects seeks until onPrepared has set mDuration, which must be at least 1 ms.
                // Positions past the end are rejected too. For example, with arg1=5000 and
                // mDuration=0 the seek is only logged.
                if (arg1 < 0 || arg1 > mDuration || mDuration < 1) {
                    H5Log.d(TAG, "seekTo - invalid position: pos/duration " + arg1 + "/" + mDuration);
                } else {
                    H5Log.d(TAG, "seekTo: " + arg1);
                    mPlayer.seekTo(arg1);
                }
                break;
            case "getCurrentPosition":
                return mPlayer.getCurrentPosition();
            case "release":
                H5Log.d(TAG, "release");
                // The pending buffering poll is cancelled before release, so it cannot run against
                // the released player.
                mHandler.removeCallbacks(mBufferingCallback);
                mPlayer.release();
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        H5Log.d(TAG, "onPlayerStateChanged " + playWhenReady + " " + playbackState);
        // Only transitions are handled. A repeated report of the same state, for example buffering
        // twice in a row, is logged and otherwise ignored.
        if (mLastState != playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    //remove old callback then post
                    //Prevent more callbacks if multiple calls happen
                    mHandler.removeCallbacks(mBufferingCallback);
                    mHandler.post(mBufferingCallback);
                    break;
                case Player.STATE_ENDED:
                    onCompletion(mPlayer);
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    // Each ready state calls onPrepared, but its flag lets only the first one
                    // through.
                    onPrepared(mPlayer);
                    break;
            }
        }
        // Updated on every callback, including idle, so coming back to a state after a different
        // one is handled again.
        mLastState = playbackState;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The exception type goes out as "what" and the renderer index as "extra".
        onError(mPlayer, e.type, e.rendererIndex);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        onSeekComplete(mPlayer);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    /**
     * Called by the polling Runnable. Example: polls returning 40, 85 and 100 send three messages,
     * and any poll after that sends nothing. The flag is set at 100 even when no listener is set.
     */
    public void onBufferingUpdate(ExoPlayer player, int percent) {
        if (!mHasBufferFinished) {
            if (percent == 100) {
                mHasBufferFinished = true;
            }
            if (mListener != null) {
                H5Log.d(TAG, "onBufferingUpdate " + percent);
                mListener.onMessage("onBufferingUpdate", percent, 0, null);
            }
        }
    }

    public void onCompletion(ExoPlayer player) {
        if (mListener == null)
            return;
        H5Log.d(TAG, "onCompletion " );
        mListener.onMessage("onCompletion", 0, 0, null);
    }

    /**
     * Returns false when no listener is set, so the error counts as unhandled.
     */
    public boolean onError(ExoPlayer player, int what, int extra) {
        if (mListener == null)
            return false;
        H5Log.d(TAG, "onError  " + what + " " + extra);
        mListener.onMessage("onError", what, extra, null);
        return true;
    }

    /**
     * The flag is set before the listener check. If no listener is set at the first ready state,
     * no message goes out and mDuration stays 0. The duration is narrowed to int for the message.
     */
    public void onPrepared(ExoPlayer player) {
        if (!mHasPrepared) {
            mHasPrepared = true;
            if (mListener != null) {
                mDuration = player.getDuration();
                H5Log.d(TAG, "onPrepared: " + mDuration);
                mListener.onMessage("onPrepared", (int)mDuration, 0, null);
            }
        }
    }

    public void onSeekComplete(ExoPlayer player) {
        if (mListener == null)
            return;
        H5Log.d(TAG, "onSeekComplete");
        mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    // Polls the buffered percentage every 300 ms until fully buffered
    private class OnBufferingUpdate implements Runnable {
        @Override
        public void run() {
            // Polls every 300 ms while the percentage stays below 100. The loop ends at 100 or
            // when the player is null. A release removes any pending poll.
            if (mPlayer != null) {
                // ExoPlayer reports this as a value from 0 to 100.
                int percent = mPlayer.getBufferedPercentage();
                onBufferingUpdate(mPlayer, percent);

                if (percent < 100) {
                    mHandler.postDelayed(mBufferingCallback, 300);
                } else {
                    mHandler.removeCallbacks(mBufferingCallback);
                }
            }
        }
    }

    /**
     * The surface is ignored because this adapter only plays audio.
     */
    private void setSurface(Surface surface) {
        H5Log.d(TAG, "audio setSurface not support");
    }
}
