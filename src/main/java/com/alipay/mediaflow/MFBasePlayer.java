/*
 * Wraps a native player core: the core is created on construction and is named by a string key,
 * which every native call then carries. Public setters mostly just record settings in fields.
 * Native calls are posted to a private HandlerThread, so they run one at a time in call order, off
 * the caller's thread. startPlay pushes the stored configuration through _setParams before
 * _startPlay. Native callbacks arrive in onNativeEvent, onNativeError and onNativeByteData, which
 * turn them into listener calls, and the end-of-stream case restarts playback while loops remain.
 * Subclasses supply the native methods and the core name.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.audio.MFAudioTrackWrapper;
import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.codecs.decoder.MFVideoHwDecoderFactory;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.netcache.NetCacheWrapper;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.FileDownloadUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.io.File;

public abstract class MFBasePlayer extends MFPlayerInterface {
  /**
   * Built from hashCode() while the instance is being constructed, so every log line from one
   * player carries the same prefix.
   */
  private final String TAG = "[MFBasePlayer-" + hashCode() + "]";
  //================== callback
  protected MFPlayerInterface.OnPreparedListener preparedListener;
  protected MFPlayerInterface.OnEofListener eofListener;
  protected MFPlayerInterface.OnErrorListener errorListener;
  protected MFPlayerInterface.OnInfoListener infoListener;
  protected OnPcmDataListener pcmDataListener;
  protected OnFrameRenderListener frameRenderListener;
  /**
   * Created in initPlayer. It is handed to the native core at start only when hardware decoding is
   * on and the player is not in decode-only mode.
   */
  protected MFVideoHWDecoder mHWDecoder;
  /**
   * Bound to mThread's looper; every task posted here runs serially on that one worker thread,
   * including the startPlay, stopPlay and release work.
   */
  protected Handler mHandler;
  protected HandlerThread  mThread;
  protected NativeEventInterceptor eventInterceptor;

  private String mSrModelPath;
  private String mSrModelMD5;
  /**
   * Updated from the prepared event; for transparent video the width holds half the reported
   * value.
   */
  private int videoW = 0;
  private int videoH = 0;

  protected String mUrl;
  protected String mBizId;
  private Surface mSurface;
  private int mSurfaceWidth;
  private int mSurfaceHeight;
  private int mIsTransparentVideo = 0;
  private int mIsBackBlur = 0;
  private int mEnableSeiFrame = 0;
  /**
   * Percent of normal speed, 100 meaning 1.0x; only values accepted by setPlayRate are stored.
   */
  private int mPlayRate = 100;

  /*store duration & current time*/
  protected int videoDuration = 0;
  /**
   * Filled from the audio-info event and used as the divisor for the PCM play percentage; 0 means
   * unknown.
   */
  protected int audioDuration = 0;
  /**
   * Kept even while muted, so setMute(false) can restore it.
   */
  protected int mVolume = 100;
  private int videoStartTime = 0;
  private int audioStartTime = 0;
  /**
   * Updated only by the progress-update event, so it lags actual playback by the native reporting
   * interval.
   */
  private long currentPos = 0;
  private String mKey;
  /**
   * Passed to _startPlay as the loop flag; it is set both by setLooping and by setLoopCount.
   */
  private boolean mIsLooping;
  protected boolean mOnlyDecode = false;
  protected boolean mUseHWDecoder = false;
  private boolean mIsRunning;
  protected long startPlayPos = 0; // 播放开始时间
  /**
   * Long.MAX_VALUE means no end limit; setLoopPosition maps a non-positive end to this value.
   */
  protected long endPlayPos = Long.MAX_VALUE; // 播放截止时间，用于播放一段有限的视频

  // 初始化时间及buffering超时
  protected long startTimeoutMS = -1;
  /**
   * Sent as a pair under param id 1054 at start; -1 is passed through unchanged.
   */
  protected long bufferingTimeoutMS = -1;

  /*EXT*/
  protected int mOpenMultiBooster = 0;
  /**
   * These EXT flags are ints rather than booleans because they are sent as numeric native
   * parameters at start.
   */
  protected int mEnablePtsProcess = 0;
  protected int mEnableSar = 1;
  protected int mEnableAudioTrack = 0;

  /**
   * Checked first in useSuperResolution; when true, no model is looked up or loaded.
   */
  private boolean mDisableSuperResolution = false;

  static {
    // Runs once per class load, so the native libraries and the net cache are ready before any
    // constructor reaches _createPlayer.
    SysLoadLib.loadLibrariesForPlayer();
    NetCacheWrapper.initNetCache();
  }

  public MFBasePlayer() {
    // This overridable method runs during construction, before any subclass field initializers
    // have run.
    initPlayer();
  }

  protected void initPlayer() {
    // The key returned here identifies this player in every later native call; startPlay does
    // nothing while it is empty.
    mKey = _createPlayer();
    LogProxy.d(TAG, "[PlayTrack]initPlayer, mKey=" + mKey);

    // The thread name includes the key, so each player instance has its own worker thread.
    mThread = new HandlerThread("MFLivePlayer-" + mKey);
    mThread.start();
    mHandler = new Handler(mThread.getLooper());

    mHWDecoder = MFVideoHwDecoderFactory.getInstance().createHWDecoder();
    // Read once per player from config, defaulting to enabled; startPlay sends it as param 1042.
    mEnableSar = ConfigUtils.getIntValue("mf_player_sar_enable", 1);
  }

  @Override
  public void setUseHWDecoder(boolean useHWDecoder) {
    // Read when startPlay's task runs; that task also clears it when a super-resolution model is
    // in use.
    mUseHWDecoder = useHWDecoder;
  }

  /**
   * Silently ignores a null task, a negative delay, or a handler that was never created.
   */
  public void postRunnableToWorkerThread(Runnable task, long delay) {
    if (null != mHandler && null != task && delay >= 0) {
      mHandler.postDelayed(task, delay);
    }
  }

  public void removeRunnableFromWorkerThread(Runnable task) {
    if (null != mHandler && null != task) {
      mHandler.removeCallbacks(task);
    }
  }

  public void setOnlyDecoder(final boolean isOnlyDecode) {
    // The field is also read by startPlay's task, which then skips attaching the hardware decoder.
    mOnlyDecode = isOnlyDecode;
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (isOnlyDecode) {
          // The value sent is the inverse of the flag: 0 while decoding only and 1 otherwise.
          _setParams(mKey, 1000, 0, 0, null);
        } else {
          _setParams(mKey, 1000, 1, 0, null);
        }
      }
    });
  }

  @Override
  public void setLoopPosition(long beginPosInMs, long endPosInMs) {
    LogProxy.d(TAG, "setLoopPosition, beginPosInMs=" + beginPosInMs + ", endPosInMs=" + endPosInMs);
    // Clamps the range. For example, (-5, 0) becomes start 0 and end Long.MAX_VALUE, meaning the
    // whole stream.
    final long startPosition = beginPosInMs < 0 ? 0 : beginPosInMs;
    final long endPosition = (endPosInMs <= 0) ? Long.MAX_VALUE : endPosInMs;
    // Stored as well as sent, so a later startPlay sends the same range again as ids 1001 and
    // 1002.
    startPlayPos = startPosition;
    endPlayPos = endPosition;
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        _setParams(mKey, 1001, startPosition, 0, null);
        _setParams(mKey, 1002, endPosition, 0, null);
      }
    });
  }

  @Override
  public void setParams(String url, boolean isLive) {
    LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + isLive);
    // An empty URL is ignored and the previous mUrl is kept, so startPlay may still run with an
    // older URL.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    try {
      // Round-trips the string through UTF-8 bytes; if encoding throws, the original string is
      // used as is.
      byte[] tmp = url.getBytes("UTF-8");
      mUrl = new String(tmp, "UTF-8");
    } catch (Exception e) {
      mUrl = url;
    }

    LogProxy.d(TAG, "setParams, after convert to utf-8, url=" + url + ", autoPlay=" + isLive);
  }

  @Override
  public void setIsTransparentVideo(boolean isTransparent) {
    LogProxy.d(TAG, "setIsTransparentVideo, isTransparentVideo=" + isTransparent);
    // Stored as 0 or 1 because startPlay sends it as a numeric param; it also makes the prepared
    // event halve the reported width.
    if (isTransparent) {
      mIsTransparentVideo = 1;
    } else {
      mIsTransparentVideo = 0;
    }
  }

  public void setIsBackBlur(boolean isBackBlur) {
    LogProxy.d(TAG, "setIsBackBlur, isBackBlur=" + isBackBlur);
    if (isBackBlur) {
      mIsBackBlur = 1;
    } else {
      mIsBackBlur = 0;
    }
  }

  @Override
  public void setPlayRate(int percent) {
    LogProxy.d(TAG, "setPlayRate, percent=" + percent);
    //50=0.5, 300=3.0
    if (percent < 50 || percent > 400) {
      return;
    }
    // The bounds are inclusive: 50 is accepted and 49 is ignored with no error. The task reads
    // mPlayRate when it runs, so after quick successive calls each task sends the latest value.
    mPlayRate = percent;
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        _setParams(mKey, 1039, mPlayRate, 0, null);
      }
    });
  }

  @Override
  public void setEnableSeiFrame(boolean enableSeiFrame) {
    LogProxy.d(TAG, "setEnableSeiFrame, enableSeiFrame=" + enableSeiFrame);
    // Only takes effect at the next startPlay, which also sends the SEI UUID from config when this
    // is 1.
    mEnableSeiFrame = enableSeiFrame ? 1 : 0;
  }

  @Override
  public void setEnableAudioTrack(boolean enableAudioTrack) {
    LogProxy.d(TAG, "setEnableAudioTrack, enableAudioTrack=" + enableAudioTrack);
    // startPlay may reset this to 0 when the audio track has reported an error.
    mEnableAudioTrack = enableAudioTrack ? 1 : 0;
  }

  @Override
  public void setSurface(Surface surface, int width, int height) {
    LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surface + ", width=" + width +
            ", height=" + height);
    this.mSurface = surface;
    mSurfaceWidth = width;
    mSurfaceHeight = height;
    // A null surface is recorded but nothing is posted, so the native core is not told the surface
    // is gone.
    if (null != surface) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          // The field is checked again on the worker thread because a later setSurface(null) may
          // have cleared it before this task runs. The current field is used rather than the
          // argument.
          if (null != mSurface) {
            mHWDecoder.setSurface(mSurface);
            try {
              _surfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
            } catch (Exception e) {
              LogProxy.e(TAG, e);
            }
          }
        }
      });
    }
  }

  @Override
  public void setLooping(boolean isLooping) {
    LogProxy.d(TAG, "setLooping, isLoop=" + isLooping + ",hasSetLoopCount=" + hasSetLoopCount + ",mLoopCount=" + mLoopCount);
    // Once setLoopCount has been called, setLooping only changes the flag and leaves the explicit
    // count alone. Without that call, true gives Integer.MAX_VALUE loops and false gives 1.
    if (!hasSetLoopCount) {
      if (isLooping) {
        mLoopCount = Integer.MAX_VALUE;
      } else {
        mLoopCount = 1;
      }
    }
    mIsLooping = isLooping;
  }

  public boolean isLooping() {
    return mIsLooping;
  }

  @Override
  public void setVolume(int percent) {
    LogProxy.d(TAG, "setVolume, percent=" + percent);
    // The volume is stored but, while muted, native gets 0 until setMute(false) restores it.
    mVolume = percent;
    setVolumeInternal(mIsMute ? 0 : percent);
  }

  private void setVolumeInternal(final int percent) {
    // The percent is fixed when the task is posted, so tasks queued in order apply volumes in that
    // same order.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        _setVolume(mKey, percent);
      }
    });
  }

  /**
   * should call before startPlay
   */
  public void setOpenMultiBooster(boolean open) {
    // Read only inside startPlay's task, so a change made after that task has run has no effect
    // until the next start.
    mOpenMultiBooster = open ? 1 : 0;
  }

  public void setEnablePtsPreProcess(boolean enablePtsProcess) {
    mEnablePtsProcess = enablePtsProcess ? 1 : 0;
  }

  @Override
  public synchronized void startPlay() {
    // Uses mLoopCount as set by setLooping or setLoopCount; the default of 1 plays once.
    startPlay(mLoopCount);
  }

  /**
   * The loop count requested for playback, taken from setLooping or setLoopCount.
   */
  protected int mLoopCount = 1;
  /**
   * Loops still owed for the current run: startPlay's task sets it, and each end-of-loop event
   * lowers it by one.
   */
  protected int willLoopCount = 0;
  /**
   * Set only by setLoopCount and never cleared, so later setLooping calls cannot change
   * mLoopCount.
   */
  protected boolean hasSetLoopCount = false;
  public synchronized void startPlay(final int loopCount) {
    LogProxy.d(TAG, "[PlayTrack]startPlay, startPlayPos="  + startPlayPos + ", endPlayPos=" + endPlayPos + ", loopCount=" + loopCount);
    // Both the key and a URL are required; otherwise this only logs, and mIsRunning stays as it
    // was.
    if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mUrl)) {
      // Set before posting so that a stopPlay or release issued before the task runs clears it,
      // and the task then returns without starting.
      mIsRunning = true;
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (!mIsRunning) {
            LogProxy.e(TAG, "[PlayTrack]startPlay, isRunning is false, do nothing!");
            return;
          }
          LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _setParams");
          // Assigned on the worker thread, which overrides the decrement made by the end-of-stream
          // handling that posted this restart.
          willLoopCount = loopCount;
          _setParams(mKey, 1003, mIsTransparentVideo, 0, null);
          _setParams(mKey, 1027, mIsBackBlur, 0, null);
          // The range set by setLoopPosition is sent again here, so a restart after end of stream
          // plays the same span.
          _setParams(mKey, 1001, startPlayPos, 0, null);
          _setParams(mKey, 1002, endPlayPos, 0, null);
          _setParams(mKey, 1029, mEnableSeiFrame, 0, null);
          if (mEnableSeiFrame == 1) {
            String uuid = ConfigUtils.getConfig("mf_parse_sei_frame_uuid");
            _setParams(mKey, 1060, 0l, 0l, uuid);
          }
          _setParams(mKey, 1031, loopCount, 0, null);
          _setParams(mKey, 1040, mOpenMultiBooster, 0, null);
          _setParams(mKey, 1041, mEnablePtsProcess, 0, null);
          _setParams(mKey, 1042, mEnableSar, 0, null);
          _setParams(mKey, 1049, mDecoderInfo, 0, null);
          _setParams(mKey, 1054, startTimeoutMS, bufferingTimeoutMS, null);
          // Once the audio track has reported an error, the field stays 0 for this player,
          // including on later starts.
          if (mEnableAudioTrack == 1 && MFAudioTrackWrapper.isAudioTrackError()) {
            LogProxy.w(TAG, "audio track got error, disable audio track, error=" + MFAudioTrackWrapper.getAudioTrackErrorMsg());
            mEnableAudioTrack = 0;
          }
          _setParams(mKey, 1046, mEnableAudioTrack, 0, null);
          _setParams(mKey, 1059, 1, 0, null);

          // When a model path is found, super-resolution is enabled and hardware decoding is
          // switched off for this and all later starts. That is why this check comes before the
          // decoder-attach step below.
          String srPath = useSuperResolution();
          if (!TextUtils.isEmpty(srPath)) {
            _setParams(mKey, 1053, 1, 0, srPath);
            mUseHWDecoder = false;
          }
          int pauseRenderWhenBuffering = ConfigUtils.getIntValue("mf_live_pause_render_when_buffering", 0);
          _setParams(mKey, 1047, pauseRenderWhenBuffering, 0, null);
          int useNewBuffering = ConfigUtils.getIntValue("mf_live_use_new_buffering", 1);
          _setParams(mKey, 1048, useNewBuffering, 0, null);
          if (!mOnlyDecode && mUseHWDecoder) {
            _setObjectParams(mKey, 1004, 0, 0, mHWDecoder);
          }
          LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _startPlay");
          // Volume and surface are applied after _startPlay, so a volume or surface set before
          // start is sent again once the core is running.
          _startPlay(mKey, mUrl, mIsLooping);
          _setVolume(mKey, mIsMute ? 0 : mVolume);
          if (null != mSurface) {
            try {
              LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _surfaceCreated");
              _surfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
            } catch (Exception e) {
              LogProxy.e(TAG, e);
            }
          }
          LogProxy.d(TAG, "[PlayTrack]startPlay, run in HandlerThread, call _startPlay finished");
        }
      });
    } else {
      LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid");
    }
  }

  @Override
  public void stopPlay() {
    LogProxy.d(TAG, "stopPlay");
    // Cleared at once on the caller's thread so that a start task still waiting in the queue is
    // skipped, even though _stopPlay itself waits its turn.
    mIsRunning = false;
    // Called directly on the caller's thread rather than queued, so it is not held behind tasks
    // already waiting on the handler.
    mHWDecoder.surfaceLockNotify();
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LogProxy.d(TAG, "[PlayTrack]stopPlay, run in HandlerThread, call _stopPlay");
        _stopPlay(mKey);
      }
    });
  }

  @Override
  public void pausePlay() {
    LogProxy.d(TAG, "pausePlay");
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LogProxy.d(TAG, "[PlayTrack]pausePlay, run in HandlerThread, call _pausePlay");
        _pausePlay(mKey);
      }
    });
  }

  @Override
  public void resumePlay() {
      LogProxy.d(TAG, "resumePlay");
      mHandler.post(new Runnable() {
          @Override
          public void run() {
              LogProxy.d(TAG, "[PlayTrack]resumePlay, run in HandlerThread, call _resumePlay");
              _resumePlay(mKey);
          }
      });
  }

  @Override
  public void release() {
    LogProxy.d(TAG, "release");
    mIsRunning = false;
    mHWDecoder.surfaceLockNotify();
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        LogProxy.d(TAG, "[PlayTrack]releasePlay, run in HandlerThread, call _releasePlay");
        _release(mKey);
        // Quitting the looper also drops any tasks still queued behind this one, and tasks posted
        // afterwards never run, so the player cannot be used after release.
        mThread.quit();
      }
    });
  }

  public void onNativeEvent(int what, int arg1, int arg2, String extra) {
    // A true result from the interceptor is only logged; the event still goes through the switch
    // below.
    if (null != eventInterceptor && eventInterceptor.onNativeEvent(what, arg1, arg2, extra)) {
      LogProxy.w(TAG, "onNativeEvent, eventInterceptor=true, what=" + what + ", arg1=" + arg1
              + ", arg2=" + arg2 + ", extra=" + extra);
    }
    switch (what) {
      case 2: {
        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_EOF, mLoopCount=" + mLoopCount
                + ", willLoopCount=" + willLoopCount);
        // Worked trace for startPlay(3): the first end of stream posts startPlay(2), and the
        // fall-through lowers willLoopCount to 2. The second posts startPlay(1). At the third,
        // willLoopCount is 1, so no restart happens and the info listener gets event 2. The stop
        // is queued before the restart, so the worker runs them in that order.
        stopPlay();
        if (ConfigUtils.getBooleanValue("mf_player_eof_force_start", true) && willLoopCount > 1) {
          LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_EOF, 循环未结束, startPlay, mLoopCount="
                  + mLoopCount + ", willLoopCount=" + willLoopCount);
          startPlay(willLoopCount - 1);
        } else if (null != infoListener) {
          infoListener.onInfo(what, arg1, arg2, null);
        }
        // falls through: the end of stream also ends the current loop
      }
      case 13: {
        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_CUR_LOOP_EOF, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != eofListener) {
          eofListener.onEofReached();
        }
        // Both the end-of-stream and end-of-loop events lower the count here, after the EOF
        // listener has been notified.
        willLoopCount--;
        break;
      }
      case 102: {
        // Stored for the progress and frame percentages and for clamping seekTo; arg2 is kept as
        // the start time.
        videoDuration = arg1;
        videoStartTime = arg2;
        LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_VIDEO_INFO, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          bundle.putString("extra", extra);
          infoListener.onInfo(102, arg1, arg2, bundle);
        }
        break;
      }
      case 103: {
        audioDuration = arg1;
        audioStartTime = arg2;
        LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_AUDIO_INFO, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          infoListener.onInfo(103, arg1, arg2, null);
        }
        break;
      }
      case 1: {
        LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_PREPARED, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        videoW = arg1;
        videoH = arg2;
        if (mIsTransparentVideo != 0) {
          // For transparent video, only half the reported width is reported: 1280 becomes 640. The
          // height is unchanged.
          videoW = videoW >> 1;
        }
        if (null != preparedListener) {
          preparedListener.onPrepared(videoW, videoH);
        }
        break;
      }
      case 5: {
        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_PROGRESS_UPDATE, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          infoListener.onInfo(5, arg1, arg2, null);
        }
        currentPos = arg1;
        break;
      }
      case 6: {
        if (null != frameRenderListener) {
          // Percentage of videoDuration: for arg1 2500 and a duration of 10000 this gives 25.0.
          // While the duration is still unknown it gives 0.
          float playPercent = videoDuration > 0 ? arg1 * 100.0f / videoDuration : 0;
          frameRenderListener.onFrameRendered(arg1, playPercent, false);
        }
        break;
      }
      case 3: {
        LogProxy.e(TAG, "[PlayTrack]NATIVE_MSG_BUFFERING_START");
        if (null != infoListener) {
          infoListener.onInfo(3, arg1, arg2, null);
        }
        break;
      }
      case 4: {
        LogProxy.e(TAG, "[PlayTrack]NATIVE_MSG_BUFFERING_END");
        if (null != infoListener) {
          infoListener.onInfo(4, arg1, arg2, null);
        }
        break;
      }
      case 9: {
        LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          bundle.putString("statInfo", extra);
          infoListener.onInfo(9, arg1, arg2, bundle);
        }
        break;
      }
      case 117: {
        LogProxy.i(TAG, "onNativeEvent MF_MSG_SEI_FRAME_DATA, what=" + what + ", pts=" + arg1
                + ", arg2=" + arg2 + ", seiInfo=" + extra);
        if (null != infoListener && null != extra) {
          String sei = extra.trim();
          // Only text framed as a JSON object or array, judged just by its first and last
          // characters, reaches the listener. Other text is logged, and a null extra or a missing
          // listener drops the event silently.
          if (sei.startsWith("{") && sei.endsWith("}")
                  || sei.startsWith("[") && sei.endsWith("]")) {
            Bundle bundle = new Bundle();
            bundle.putString("seiInfo", sei);
            infoListener.onInfo(117, arg1, arg2, bundle);
          } else {
            LogProxy.w(TAG, "onNativeEvent MF_MSG_SEI_FRAME_DATA, 非法SEI帧:" + sei);
          }
        }
        break;
      }
      case 127: {
        // The native request is answered on the worker thread, queued behind any pending tasks.
        pauseDemuxerWhenPauseState();
        break;
      }
      case 120: {
        LogProxy.i(TAG, "onNativeEvent MF_MSG_MULTI_BOOSTER_THREAD, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", tid=" + android.os.Process.myTid());
        if (null != infoListener) {
          infoListener.onInfo(120, arg1, arg2, null);
        }
        break;
      }
      case 112: {
        LogProxy.e(TAG, "MF_MSG_SEEK_START");
        if (null != infoListener) {
          infoListener.onInfo(112, arg1, arg2, null);
        }
        break;
      }
      case 113: {
        LogProxy.e(TAG, "MF_MSG_SEEK_END, arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          bundle.putInt("arg1", arg1);
          bundle.putInt("arg2", arg2);
          bundle.putString("extra", extra);
          infoListener.onInfo(113, arg1, arg2, bundle);
        }
        break;
      }
      case 114: {
        LogProxy.e(TAG, "MF_MSG_SEEK_ERROR, arg1=" + arg1 + ", arg2=" + arg2);
        // With the config at its default of true, a seek error with arg1 1009 is raised as a
        // player error. That goes through onNativeError, so playback stops; any other seek error
        // is reported as info 114.
        if (ConfigUtils.getBooleanValue("mf_seek_error_post_" + getCoreName(), true)
                && 1009 == arg1) {
          LogProxy.e(TAG, "seek error, post error for player.");
          onNativeError(1009, arg1, arg2, String.valueOf(arg2));
        } else if (null != infoListener) {
          infoListener.onInfo(114, arg1, arg2, null);
        }
        break;
      }
      case 129: {
        LogProxy.i(TAG, "onNativeEvent MF_MSG_FIRST_FRAME_RECEIVED, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          // The wait cost is 0 unless the hardware decoder is in use.
          bundle.putLong("surfaceWaitCost", getSurfaceWaitCost());
          infoListener.onInfo(129, arg1, arg2, bundle);
        }
        break;
      }
      case 2005: {
        if (null == infoListener) {
          // With no listener this returns at once, which has the same effect as break.
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("downloadInfo", extra);
        infoListener.onInfo(2005, arg1, arg2, bundle);
        break;
      }
      case 2010: {
        if (null == infoListener) {
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hiAiVersion", extra);
        // The MD5 is the one held at the time of the event, set by setSrModel or by the config
        // lookup in useSuperResolution.
        bundle.putString("modelMd5", mSrModelMD5);
        infoListener.onInfo(2010, arg1, arg2, bundle);
        break;
      }
      case 126: {
        LogProxy.i(TAG, "onNativeEvent MF_MSG_RTS_PULL_MESSAGE, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          bundle.putString("rtsMsg", extra);
          infoListener.onInfo(126, arg1, arg2, bundle);
        }
        break;
      }
      default: {
        if (null != infoListener) {
          Bundle bundle = new Bundle();
          // An empty bundle is still passed when extra is null or empty, so the listener always
          // gets a non-null bundle here.
          if (!TextUtils.isEmpty(extra)) {
            bundle.putString("extra", extra);
          }
          infoListener.onInfo(what, arg1, arg2, bundle);
        }
        break;
      }
    }
  }

  private void pauseDemuxerWhenPauseState() {
      mHandler.post(new Runnable() {
          @Override
          public void run() {
              _setParams(mKey, 1056, 0, 0, null);
          }
      });
  }

  public void onNativeError(int what, int arg1, int arg2, String extra) {
    LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 +
            ", desc=" + extra + ", mIsRunning" + mIsRunning);
    // After stop or release, and with the config at its default of true, the error is not passed
    // to the listener; stopPlay is still queued. If the config is false, errors are always passed
    // on.
    if (!mIsRunning && ConfigUtils.getBooleanValue("mf_player_notify_error_on_running", true)) {
      LogProxy.w(TAG, "onNativeError, player already stop or release.");
      stopPlay();
      return;
    }
    // Playback is stopped before the listener runs, so the listener sees isRunning() as false.
    stopPlay();
    if (null != errorListener) {
      errorListener.onError(what, arg1, arg2, extra);
    }
  }

  public void onNativeByteData(int type, byte[] data, int size, int channels, int sampleRate,
                               int pcmformat, int frames, int linesize, long pts) {
    // type 0 carries audio PCM data
    if (type == 0) {
      if (null != pcmDataListener) {
        // The pts is taken as a percentage of audioDuration, giving 0 until the audio-info event
        // has set it. Only type 0 is handled; every other type is dropped.
        float playPercent = audioDuration > 0 ? pts * 100.0f / audioDuration : 0;
        pcmDataListener.onPcmData(data, size, channels, sampleRate, pcmformat, playPercent, false);
      }
    }
  }

  @Override
  public boolean isRunning() {
    return mIsRunning;
  }

  @Override
  public int getVideoWidth() {
    return videoW;
  }

  @Override
  public int getVideoHeight() {
    return videoH;
  }

  @Override
  public abstract double getVideoFrameRate();

  @Override
  public abstract long getAvgVideoBitrate();

  public void seekTo(final long pos, final int option, final int seamless, final int stepDurationMs) {
    // Clamping happens on the worker thread, so it uses whatever videoDuration is when the task
    // runs.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        long seekPos = pos;
        if (seekPos <= 0) {
          seekPos = 0;
        }
        // Targets inside the last 100 units are pulled back. For example, with a duration of
        // 10000, a seek to 9950 or beyond becomes 9900; negative targets become 0.
        if (videoDuration > 0 && videoDuration - 100 < seekPos) {
          LogProxy.w(TAG, "seekTo end, to start seekPos=" + seekPos + ", videoDuration="
                  + videoDuration);
          seekPos = videoDuration - 100;
        }
        // stepDurationMs is passed as the native call's last options argument.
        _seekTo(mKey, seekPos, option, seamless, stepDurationMs);
      }
    });
  }

  public long getDuration() {
    return videoDuration;
  }

  @Override
  public long getCurrentPosition() {
    return currentPos;
  }

  protected long getSurfaceWaitCost() {
    long cost = 0;
    if (mUseHWDecoder && mHWDecoder != null) {
      cost = mHWDecoder.getWaitForSurfaceCost();
    }
    return cost;
  }

  @Override
  public void setLoopCount(int count) {
    hasSetLoopCount = true;
    // A count of 1 or less turns looping off; the count itself is stored without checks and is
    // used by the next startPlay().
    mIsLooping = count > 1;
    mLoopCount = count;
  }

  @Override
  public void setOnPreparedListener(MFPlayerInterface.OnPreparedListener listener) {
    preparedListener = listener;
  }

  @Override
  public void setEofListener(MFPlayerInterface.OnEofListener listener) {
    eofListener = listener;
  }

  @Override
  public void setErrorListener(MFPlayerInterface.OnErrorListener listener) {
    errorListener = listener;
  }

  @Override
  public void setInfoListener(MFPlayerInterface.OnInfoListener listener) {
    infoListener = listener;
  }

  public void setPcmDataListener(OnPcmDataListener listener) {
    pcmDataListener = listener;
  }

  public void setFrameRenderListener(OnFrameRenderListener listener) {
    frameRenderListener = listener;
  }

  /**
   * Returns the key that all the native methods below take as their first argument; it is called
   * once, from initPlayer.
   */
  public abstract String _createPlayer();

  /**
   * One entry point for numeric settings, chosen by id. num and num2 carry the values, and text
   * carries string values such as the SEI UUID or the model path.
   */
  public abstract int _setParams(String key, int id, long num, long num2, String text);

  public abstract int _setObjectParams(String key, int id, long num, long num2, Object object);

  public abstract int _startPlay(String key, String url, boolean loop);

  public abstract int _pausePlay(String key);

  public abstract int _stopPlay(String key);

  public abstract int _resumePlay(String key);

  public abstract int _release(String key);

  public abstract int _seekTo(String key, long pos, int type, int seamless, long options);

  public abstract int _setVolume(String key, int percent);

  public abstract int _surfaceCreated(String key, Surface surface, int width, int height);

  public abstract int _surfaceDestroyed(String key, Surface surface);

  /**
   * No-op in this class; subclasses may override it.
   */
  public void stepByDuration(int option, long position, boolean isPause,
                             long stepDurationMs) {
  }

  public void setScreenOnWhilePlaying(boolean keepScreenOn) {
    // do nothing
  }

  /**
   * set if mute...render frame but no sound
   */
  private boolean mIsMute = false;
  /**
   * Only the native volume changes; mVolume is kept, so unmuting restores the last setVolume
   * value.
   */
  public void setMute(boolean isMute) {
    mIsMute = isMute;
    setVolumeInternal(isMute ? 0 : mVolume);
  }

  public boolean isMute() {
    return mIsMute;
  }

  public String getKey() {
    return mKey;
  }

  /**
   * Used as a suffix in config keys for the seek-error switch and the super-resolution model
   * lookup.
   */
  protected abstract String getCoreName();

  /**
   * Sees each native event before the switch in onNativeEvent; its return value only controls a
   * log line.
   */
  public interface NativeEventInterceptor {
    boolean onNativeEvent(int what, int arg1, int arg2, String extra);
  }

  public interface OnPcmDataListener {
    void onPcmData(byte[] data, int size, int channels, int sampleRate, int pcmformat,
                   float playPercent, boolean isFinish);
  }

  public interface OnFrameRenderListener {
    void onFrameRendered(int pts, float playPercent, boolean isFinish);
  }

  public enum DecodeInfo {
    NORMAL,
    WEIZHEN_265,
  }

  /**
   * 1 for WEIZHEN_265 and 0 otherwise; startPlay sends it as param 1049.
   */
  private int mDecoderInfo = 0;

  @Override
  public void setVideoDecoderInfo(DecodeInfo info) {
    if (info == DecodeInfo.WEIZHEN_265) {
      mDecoderInfo = 1;
    } else {
      mDecoderInfo = 0;
    }
  }

  /**
   * 禁用超分
   */
  public void setDisableSuperResolution(boolean disable) {
    // Takes effect at the next start, when useSuperResolution reads it.
    mDisableSuperResolution = disable;
  }

  public void setSrModel(String path, String md5) {
    // An explicit path is used only if the file exists and the library loads. Otherwise the config
    // lookup overwrites both fields.
    mSrModelPath = path;
    mSrModelMD5 = md5;
  }

  private String useSuperResolution() {
    if (mDisableSuperResolution) {
      return "";
    }
    // Returns the path to enable the model, or "" to disable it. It runs on the worker thread
    // inside startPlay, so its file checks and library loads happen there too.
    if (!TextUtils.isEmpty(mSrModelPath) && new File(mSrModelPath).exists()) {
      boolean isLoaded = SysLoadLib.loadLibrariesForXMCore();
      LogProxy.i(TAG, "useSuperResolution, mSrModelPath=" + mSrModelPath + ",lib loaded=" + isLoaded);
      if (!isLoaded) {
        return "";
      }
      return mSrModelPath;
    }

    String key = "mf_super_resolution_model_" + getCoreName();
    String modelConfig = ConfigUtils.getConfig(key);
    LogProxy.d(TAG, "useSuperResolution called, key=" + key + ", config=" + modelConfig);
    if (TextUtils.isEmpty(modelConfig)) {
      LogProxy.e(TAG, "useSuperResolution, no config, return false");
      return "";
    }
    // Cleared first so that every early return below leaves no stale path behind.
    mSrModelPath = "";
    try {
      JSONObject modelJson = JSON.parseObject(modelConfig);
      String modelId = modelJson.getString("modelId");
      mSrModelMD5 = modelJson.getString("md5");
      LogProxy.d(TAG, "useSuperResolution, modelId=" + modelId + ", modelMD5=" + mSrModelMD5);
      if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(mSrModelMD5)) {
        LogProxy.e(TAG, "useSuperResolution, modelId or modelMD5 invalid, return false");
        return "";
      }
      // If the model is not yet on disk, a download is started and "" is returned, so
      // super-resolution can only begin at a later startPlay. That start finds the file, stores
      // its path, and from then on takes the explicit-path branch above.
      String filePath = FileDownloadUtils.isFileExist(modelId, mSrModelMD5);
      if (TextUtils.isEmpty(filePath)) {
        //下载模型文件
        FileDownloadUtils.downloadFile(modelId, mSrModelMD5);
        LogProxy.e(TAG, "useSuperResolution, model not downloaded, return false");
        return "";
      } else {
        LogProxy.d(TAG, "useSuperResolution, filePath=" + filePath);
        mSrModelPath = filePath;
      }
    } catch (Throwable t) {
      return "";
    }

    if (!TextUtils.isEmpty(mSrModelPath)) {
      LogProxy.d(TAG, "useSuperResolution, loadLibrariesForXMCore");
      boolean loaded = SysLoadLib.loadLibrariesForXMCore();
      LogProxy.d(TAG, "useSuperResolution, loadLibrariesForXMCore, loaded=" + loaded);
      if (!loaded) {
        // If the library fails to load, the stored path is cleared, so the next call repeats the
        // config lookup.
        mSrModelPath = "";
      }
    }
    LogProxy.d(TAG, "useSuperResolution finished, srPath=" + mSrModelPath);
    return mSrModelPath;
  }

  @Override
  public void setBizId(String bizId) {
    // Stored for subclasses; this class never reads it.
    mBizId = bizId;
  }
}
