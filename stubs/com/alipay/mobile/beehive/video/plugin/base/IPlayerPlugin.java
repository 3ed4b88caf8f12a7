// Stand-in for com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin (beehive video): a control laid over a
// player, the user operations it reports and the host callbacks it calls.
package com.alipay.mobile.beehive.video.plugin.base;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

public interface IPlayerPlugin extends BeeEventBus.IEventConsumer {
    /** User operations on a control; each does nothing unless overridden. */
    abstract class BaseOperListener {
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onRestart() {
        }

        public void onClose() {
        }

        public void onFullScreen() {
        }
    }

    /** The host's answers to toolbar actions. */
    interface IPlayerListener {
        /** True when the player is to stop and be released. */
        boolean onStopClicked();

        void playerToolbarAction(String action, boolean byUser);
    }

    void setPlayer(BeeVideoPlayerView player);

    void setOperListener(BaseOperListener listener);

    void setPlaying(boolean isPlaying);

    void releaseControl();
}
