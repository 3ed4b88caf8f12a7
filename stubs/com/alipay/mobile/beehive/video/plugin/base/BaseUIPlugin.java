// Stand-in for com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin (beehive video): the base of player
// controls: the player it sits on, the host listener, the operation listener and the playing state.
package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

public abstract class BaseUIPlugin extends LazyLoadView implements IPlayerPlugin {
    protected BeeVideoPlayerView mPlayer;
    protected IPlayerPlugin.IPlayerListener mPlayerListener;
    protected IPlayerPlugin.BaseOperListener mOperListener;
    protected boolean mIsPlaying;

    public BaseUIPlugin(Context context) {
        super(context);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPlayer(BeeVideoPlayerView player) {
        mPlayer = player;
        if (player != null) {
            onPlayerSet();
        }
    }

    /** Called once a player is set; plugins subscribe to its events here. */
    protected void onPlayerSet() {
    }

    @Override
    public void setOperListener(IPlayerPlugin.BaseOperListener listener) {
        mOperListener = listener;
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        return false;
    }

    /** Playback position updates; controls that show progress override these. */
    public void updateProgress(long progress, long duration, int cacheProgress) {
    }

    public void updateProgress(long mediaProgress, long progress, long duration, int cacheProgress) {
    }

    @Override
    public void releaseControl() {
        if (mPlayer != null) {
            mPlayer.getEventBus().b(this);
        }
        mOperListener = null;
    }
}
