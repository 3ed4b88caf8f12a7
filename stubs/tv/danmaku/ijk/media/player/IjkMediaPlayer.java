// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer, native): the native player is not
// shipped, so it plays nothing; preparing reports an error to the error listener.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private OnErrorListener onErrorListener;

    /**
     * Every listener setter except setOnErrorListener drops its argument, so callers never hear of
     * prepared, completion, buffering, seek or size events, unlike ijkplayer, which keeps these
     * listeners and calls them.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path, Map<String, String> headers) {
    }

    /** No native player: tells the error listener instead of preparing. */
    public void prepareAsync() {
        if (onErrorListener != null) {
            onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float left, float right) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long msec) {
    }

    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public void release() {
    }
}
