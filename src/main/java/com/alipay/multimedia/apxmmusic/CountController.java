/*
 * Hands out media player service instances in one of two modes, picked per call from the player
 * config: a single shared instance, or a pool of up to MAX_COUNT instances kept in a SparseArray
 * keyed by slot index. In pool mode the cursor mMediaPlayerCount names the next slot. While the
 * pool has room, a new player fills that slot. Once it is full, an existing player is cleared and
 * handed out again, chosen round-robin or by ranking each slot's playing, looping, paused and
 * replaceable state. Entering one mode releases the other mode's players when the config allows
 * it. pause and resume act on all playing instances together, and a listener hears of each pool
 * player created, reused or released.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Bundle;
import android.util.SparseArray;

import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.service.IPlayerService;
import com.alipay.multimedia.utils.AudioUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.HashSet;
import java.util.Set;

public class CountController implements APBaseMediaPlayerService.IMediaPlayerInsCounter {
    private static final MLog logger = MusicUtils.getPlayLogger("CountController");

    /**
     * Static, so it is shared by every controller. It is reread from the config on each pool
     * request and also sets the SparseArray's initial capacity.
     */
    private static int MAX_COUNT = PlayerConf.mediaPlayerCount();
    /**
     * Slot index for the next pool request, not a count of players. The modulo step after each
     * pool request keeps it in 0..MAX_COUNT-1, and the select strategies overwrite it with the
     * slot they choose.
     */
    private volatile int mMediaPlayerCount = 0;
    private APMusicPlayerService.IPlayerInsListener mPlayerInsListener;
    private APBaseMediaPlayerService mSingleIns = null;
    private SparseArray<APBaseMediaPlayerService> mMediaPlayerArr;
    /**
     * Holds the players that pause() itself paused, so resume() restarts only those.
     */
    private Set<APBaseMediaPlayerService> mPauseSet;

    public CountController() {
        mMediaPlayerArr = new SparseArray<APBaseMediaPlayerService>(MAX_COUNT);
        mPauseSet = new HashSet<APBaseMediaPlayerService>();
    }

    /**
     * 创建播放器实例
     */
    public APMediaPlayerService createMediaPlayer(Bundle bundle) {
        // Read on every call, so flipping the switch between calls moves the controller to the
        // other mode and may release the players of the mode it leaves.
        boolean isMultiCountSwitch = ConfigCenter.get().getPlayerConfig().isPlayerMultiInsSwitchOn();
        logger.d("createMediaPlayer > isMultiCountSwitch:" + isMultiCountSwitch);

        APBaseMediaPlayerService mediaPlayerService = isMultiCountSwitch ? createMultiMediaPlayer()
                : createSingleMediaPlayer();
        mediaPlayerService.setPlayerType(IPlayerService.PlayerType.Foreground);
        return mediaPlayerService;
    }

    /**
     * Each call builds a fresh player that is kept neither in the pool nor as the single instance.
     * It is therefore not counted, not paused or resumed here, and gets no instance-count
     * listener.
     */
    public APMediaPlayerService createPlugMediaPlayer() {
        APBaseMediaPlayerService mediaPlayerService = new APBaseMediaPlayerService();
        //插转播
        mediaPlayerService.setPlayerMode(2);
        mediaPlayerService.setPlayerType(IPlayerService.PlayerType.PlugAndPlay);
        return mediaPlayerService;
    }

    private APBaseMediaPlayerService createMultiMediaPlayer() {
        // Leaving single mode: the shared instance is released, when the config allows, before any
        // pool player is handed out. This runs outside the lock.
        releaseSingleIns();
        // Refreshed on each request, so a config change moves the pool limit. If the limit shrinks
        // below the current size, the pool is not trimmed; it just stops growing.
        MAX_COUNT = PlayerConf.mediaPlayerCount();
        synchronized (this) {
            APBaseMediaPlayerService mediaPlayerService;
            if (mMediaPlayerArr.size() < MAX_COUNT) {
                mediaPlayerService = createPlayer();
                // Keyed by the cursor: with MAX_COUNT 3, the first three requests fill slots 0, 1
                // and 2, and the cursor wraps to 0.
                mMediaPlayerArr.put(mMediaPlayerCount, mediaPlayerService);
                onUpdateIns(mediaPlayerService, 1);
            } else {
                // Full pool: without the trim strategy this is plain round-robin, so a fourth
                // request in the example above reuses slot 0. The select methods instead move the
                // cursor onto the slot they pick.
                mediaPlayerService = PlayerConf.playerInstanceTrimStrategySwitch() ?
                        selectPlayer() :
                        mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
                // 复用实例前先停止播放
                if (PlayerConf.needStopForReuseSwitch()) {
                    mediaPlayerService.stopByReuse();
                }
                // Runs on every reuse, whether or not the stop above ran.
                mediaPlayerService.clearInsContext();

                // Type 2 marks a reused player; type 1 above marks a newly added one, and type 3
                // in releaseMultiIns marks a released one.
                onUpdateIns(mediaPlayerService, 2);
            }
            logger.d("createMediaPlayerService index:" + mMediaPlayerCount + ", total =" + mMediaPlayerArr.size());
            // 下一次使用的索引
            mMediaPlayerCount = (mMediaPlayerCount + 1) % MAX_COUNT;

            // Lets the player ask this controller, through onInsCount, how many pool players
            // exist.
            mediaPlayerService.setMediaPlayerInsCountListener(this);
            return mediaPlayerService;
        }
    }

    /**
     * 实例数已满时选择要复用的播放器，trimOptSwitch 打开时使用考虑暂停状态的策略
     */
    private APBaseMediaPlayerService selectPlayer() {
        return PlayerConf.trimOptSwitch() ? selectPlayerNew() : selectPlayerOld();
    }

    /**
     * 已暂停状态未考虑在内
     */
    private APBaseMediaPlayerService selectPlayerOld() {
        // Scans forward from the cursor, wrapping, and stops before endIndex, the slot just behind
        // the cursor, which is checked after the loop. With MAX_COUNT 3 and cursor 1, slots 1 and
        // 2 are scanned and slot 0 comes afterwards. With MAX_COUNT 1 the loop ends at once.
        int mMediaPlayerIndex = mMediaPlayerCount % MAX_COUNT;
        boolean hasValue = false;
        APBaseMediaPlayerService service = null;
        int endIndex = ((mMediaPlayerCount - 1) + MAX_COUNT) % MAX_COUNT;

        logger.d("selectPlayer> mMediaPlayerIndex = " + mMediaPlayerCount + ", endIndex = " + endIndex);

        // Each record keeps the first slot seen in its category, or -1 while none has been seen.
        int recordLooping = -1;
        int recordNotPlace = -1;
        int recordPlaying = -1;
        int recordLoopingNotPlay = -1;

        do {
            if (mMediaPlayerIndex == endIndex) {
                break;
            }

            service = mMediaPlayerArr.get(mMediaPlayerIndex);
            // Keys absent from the sparse array are skipped.
            if (service == null) {
                mMediaPlayerIndex += 1;
                mMediaPlayerIndex %= MAX_COUNT;
                continue;
            }
            // 循环播放的策略
            if (service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = mMediaPlayerIndex;
                    }
                } else {
                    if (!hasAssign(recordLoopingNotPlay)) {
                        recordLoopingNotPlay = mMediaPlayerIndex;
                    }
                }
            } else {
                if (service.isPlaying()) {
                    if (!hasAssign(recordPlaying)) {
                        recordPlaying = mMediaPlayerIndex;
                    }
                } else if (!service.cannotReplace()) {
                    // The first player that is not looping, not playing and replaceable ends the
                    // search at once and wins.
                    hasValue = true;
                    break;
                } else {
                    if (!hasAssign(recordNotPlace)) {
                        recordNotPlace = mMediaPlayerIndex;
                    }
                }
            }
            mMediaPlayerIndex += 1;
            mMediaPlayerIndex %= MAX_COUNT;
        } while (true);

        // Classifies the end slot into the same records as the loop did.
        if (!hasValue // 没找到值
                && mMediaPlayerIndex == endIndex // 遍历到了最后的playerIndex
        ) {
            service = mMediaPlayerArr.get(mMediaPlayerIndex);
            if (service != null && service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = mMediaPlayerIndex;
                    }
                } else {
                    if (!hasAssign(recordLoopingNotPlay)) {
                        recordLoopingNotPlay = mMediaPlayerIndex;
                    }
                }
            } else {
                if (service != null && service.isPlaying()) {
                    if (!hasAssign(recordPlaying)) {
                        recordPlaying = mMediaPlayerIndex;
                    }
                } else if (service != null && service.cannotReplace()) {
                    if (!hasAssign(recordNotPlace)) {
                        recordNotPlace = mMediaPlayerIndex;
                    }
                }
            }
        }
        logger.d(" hasValue=" + hasValue + " recordLooping = " + recordLooping + "" +
                ",recordNotPlace=" + recordNotPlace + ", " +
                "recordPlaying=" + recordPlaying + ",recordLoopingNotPlay=" + recordLoopingNotPlay);
        // With no idle player found, the priority is: unreplaceable, then playing without looping,
        // then looping but stopped, then looping and playing. The chosen slot becomes the cursor,
        // which the caller then advances.
        if (hasValue) {
            mMediaPlayerCount = mMediaPlayerIndex;
        } else if (hasAssign(recordNotPlace)) {
            service = mMediaPlayerArr.get(recordNotPlace);
            mMediaPlayerCount = recordNotPlace;
        } else if (hasAssign(recordPlaying)) {
            service = mMediaPlayerArr.get(recordPlaying);
            mMediaPlayerCount = recordPlaying;
        } else if (hasAssign(recordLoopingNotPlay)) {
            service = mMediaPlayerArr.get(recordLoopingNotPlay);
            mMediaPlayerCount = recordLoopingNotPlay;
        } else if (hasAssign(recordLooping)) {
            service = mMediaPlayerArr.get(recordLooping);
            mMediaPlayerCount = recordLooping;
        } else {
            // Nothing was recorded, so the cursor slot is returned and the cursor is left as it
            // was.
            service = mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
        }
        return service;
    }

    /**
     * 添加暂停状态的优先级策略
     */
    private APBaseMediaPlayerService selectPlayerNew() {
        // Uses the same forward scan as selectPlayerOld, but there is no step after the loop, so
        // the slot just behind the cursor is never classified. Paused players get their own
        // records here.
        int mMediaPlayerIndex = mMediaPlayerCount % MAX_COUNT;
        boolean hasValue = false;
        APBaseMediaPlayerService service = null;
        int endIndex = ((mMediaPlayerCount - 1) + MAX_COUNT) % MAX_COUNT;
        logger.d("selectPlayer> mMediaPlayerIndex = " + mMediaPlayerCount + ", endIndex = " + endIndex);
        int recordLooping = -1; // 循环播放的实例
        int recordNotPlace = -1; // 不可替换的
        int recordPlaying = -1; // 非循环播放的实例
        int recordLoopingNotPlay = -1; // 循环播放 && 不播放的 Looping+! play
        int recordPausing = -1;//暂停状态的
        int recordLoopingPreparing = -1;//不播放且不可替换或已暂停的循环播放
        do {
            if (mMediaPlayerIndex == endIndex) {
                break;
            }

            service = mMediaPlayerArr.get(mMediaPlayerIndex);
            if (service == null) {
                mMediaPlayerIndex += 1;
                mMediaPlayerIndex %= MAX_COUNT;
                continue;
            }
            // Looping players fall into three groups: playing; not playing but unreplaceable or
            // paused; or not playing and free. The scan then moves on without reaching the
            // non-looping checks.
            if (service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = mMediaPlayerIndex;
                    }
                } else {
                    //需要优先级判断是否能被清理
                    if (service.cannotReplace() || service.pauseStatus()) {

                        if (!hasAssign(recordLoopingPreparing)) {
                            recordLoopingPreparing = mMediaPlayerIndex;
                        }
                    } else {
                        if (!hasAssign(recordLoopingNotPlay)) {
                            recordLoopingNotPlay = mMediaPlayerIndex;
                        }
                    }
                }
                mMediaPlayerIndex += 1;
                mMediaPlayerIndex %= MAX_COUNT;
                continue;
            }
            // The order of these checks matters: a player that is both unreplaceable and paused is
            // recorded as unreplaceable, not as paused.
            if (service.isPlaying()) {
                if (!hasAssign(recordPlaying)) {
                    recordPlaying = mMediaPlayerIndex;
                }
            } else if (service.cannotReplace()) {//不能被替换的实例
                if (!hasAssign(recordNotPlace)) {
                    recordNotPlace = mMediaPlayerIndex;
                }
            } else if (service.pauseStatus()) {//记录暂停的播放
                if (!hasAssign(recordPausing)) {
                    recordPausing = mMediaPlayerIndex;
                }
            } else {
                hasValue = true;
                break;//有空闲播放器就直接返回
            }
            mMediaPlayerIndex += 1;
            mMediaPlayerIndex %= MAX_COUNT;
        } while (true);


        // The priority is: idle and replaceable, paused, looping but free, unreplaceable, playing,
        // looping but held, looping and playing, then the cursor slot. selectPlayerOld has no
        // paused category, so there a paused player that is not playing and is replaceable counts
        // as idle.
        if (hasValue) {
            mMediaPlayerCount = mMediaPlayerIndex;
            logger.d("select Index=" + mMediaPlayerCount + ",hasValue");
        } else if (hasAssign(recordPausing)) {
            service = mMediaPlayerArr.get(recordPausing);
            mMediaPlayerCount = recordPausing;
            logger.d("select Index=" + mMediaPlayerCount + ",recordPausing");
        } else if (hasAssign(recordLoopingNotPlay)) {
            service = mMediaPlayerArr.get(recordLoopingNotPlay);
            mMediaPlayerCount = recordLoopingNotPlay;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLoopingNotPlay");
        } else if (hasAssign(recordNotPlace)) {
            service = mMediaPlayerArr.get(recordNotPlace);
            mMediaPlayerCount = recordNotPlace;
            logger.d("select Index=" + mMediaPlayerCount + ",recordNotReplace");
        } else if (hasAssign(recordPlaying)) {
            service = mMediaPlayerArr.get(recordPlaying);
            mMediaPlayerCount = recordPlaying;
            logger.d("select Index=" + mMediaPlayerCount + ",recordPlaying");
        } else if (hasAssign(recordLoopingPreparing)) {
            service = mMediaPlayerArr.get(recordLoopingPreparing);
            mMediaPlayerCount = recordLoopingPreparing;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLoopingPreparing");
        } else if (hasAssign(recordLooping)) {
            service = mMediaPlayerArr.get(recordLooping);
            mMediaPlayerCount = recordLooping;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLooping");
        } else {
            service = mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
            logger.d("select Index=" + mMediaPlayerCount + ",last");
        }
        return service;
    }

    private APBaseMediaPlayerService createSingleMediaPlayer() {
        // Leaving pool mode: all pool players are released first when the config allows it.
        releaseMultiIns();
        // Created lazily and reused for every later single-mode request until releaseSingleIns
        // clears it.
        if (mSingleIns == null) {
            mSingleIns = createPlayer();
            // The single instance is not part of the pool count, so it gets no counter listener.
            mSingleIns.setMediaPlayerInsCountListener(null);
        }
        return mSingleIns;
    }

    private APBaseMediaPlayerService createPlayer() {
        return new APBaseMediaPlayerService();
    }

    /**
     * 释放多个实例
     */
    public void releaseMultiIns() {
        // Gated by the same config flag as releaseSingleIns. When the flag is off, pool players
        // stay alive even though the mode switched.
        if (needReleasePlayer()) {
            logger.d("releaseMultiIns>");
            // Always removes index 0, so the loop drains the array whatever keys were used. The
            // listener hears type 3 before each release. The cursor is not reset, so a refilled
            // pool starts at the old cursor key.
            while (mMediaPlayerArr.size() > 0) {
                APBaseMediaPlayerService service = mMediaPlayerArr.valueAt(0);
                onUpdateIns(service, 3);
                releasePlayer(service);
                mMediaPlayerArr.removeAt(0);
            }
        }
    }

    public void releaseSingleIns() {
        if (needReleasePlayer()) {
            logger.d("releaseSingleIns>");
            // Null-safe through releasePlayer, so with no single instance this only clears the
            // field.
            releasePlayer(mSingleIns);
            mSingleIns = null;
        }
    }

    private void releasePlayer(APBaseMediaPlayerService service) {
        if (service != null) {
            service.releasePlayer();
        }
    }

    private boolean needReleasePlayer() {
        return ConfigCenter.get().getPlayerConfig().needReleasePlayer();
    }

    @Override
    public int onInsCount() {
        // Counts only pool players, not the single or plug-and-play instances.
        return mMediaPlayerArr.size();
    }

    /**
     * 是否有播放的播放器实例
     */
    public boolean existPlaying() {
        // Checks the single instance first, then each pool slot, and returns on the first player
        // found playing.
        if (mSingleIns != null && mSingleIns.isPlaying()) {
            return true;
        }
        if (mMediaPlayerArr != null) {
            for (int i = 0; i < mMediaPlayerArr.size(); i++) {
                APBaseMediaPlayerService service = mMediaPlayerArr.valueAt(i);
                if (service != null && service.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 暂停所有正在播放的播放器实例
     */
    public void pause() {
        logger.d(">pause begin");
        // Cleared first so the next resume restarts only the players this call paused.
        mPauseSet.clear();
        if (mSingleIns != null && mSingleIns.isPlaying()) {
            mPauseSet.add(mSingleIns);
            mSingleIns.pause();
        }
        if (mMediaPlayerArr != null) {
            for (int i = 0; i < mMediaPlayerArr.size(); i++) {
                APBaseMediaPlayerService service = mMediaPlayerArr.valueAt(i);
                if (service != null && service.isPlaying()) {
                    mPauseSet.add(service);
                    service.pause();
                }
            }
        }
        logger.d(">pause end=" + mPauseSet.size());
    }

    /**
     * 恢复所有的播放器状态
     */
    public void resume() {
        // When set, a remembered player is restarted only if its state still reads paused. A
        // player stopped, reused or restarted since pause() is left alone.
        boolean needVerify = PlayerConf.doubleVerifyPlayStatus();
        logger.d(">resume begin size=" + mPauseSet.size() + ",needVerify=" + needVerify);
        int total = 0;
        for (APBaseMediaPlayerService apBaseMediaPlayerService : mPauseSet) {
            //增加对当前状态判断
            if (!needVerify || isPaused(apBaseMediaPlayerService)) {
                total++;
                apBaseMediaPlayerService.start();
            }
        }
        logger.d(">resume end size=" + total);
        // Cleared afterwards, so a second resume without a pause in between does nothing.
        mPauseSet.clear();
    }

    // 状态 6 为暂停
    private boolean isPaused(APBaseMediaPlayerService apBaseMediaPlayerService) {
        return apBaseMediaPlayerService.getMediaPlayerState() == 6;
    }

    /**
     * 设置監聽
     */
    public void setPlayerInsListener(APMusicPlayerService.IPlayerInsListener insListener) {
        mPlayerInsListener = insListener;
    }

    private void onUpdateIns(APMediaPlayerService service, int type) {
        // The listener is optional; with none set, updates are only logged.
        logger.d(" onUpdateIns type=" + type + ",service=" + AudioUtils.last(service));
        if (mPlayerInsListener != null) {
            mPlayerInsListener.onUpdateIns(service, type);
        }
    }

    private boolean hasAssign(int traceIndex) {
        // -1 marks an empty record; real slot indices run from 0 to MAX_COUNT-1.
        return traceIndex != -1;
    }
}
