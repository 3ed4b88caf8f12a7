/*
 * Wraps one Android AudioTrack that plays 16-bit stereo PCM in streaming mode: configAudioTrack
 * builds and starts the track, and write feeds it. Volume is kept in mVolume so it can be put back
 * on each new track that configAudioTrack builds; speed is not kept. Control methods check for a
 * null track and return -1 (write returns 0) instead of throwing. configAudioTrack instead clears
 * the track, records the failure in static fields shared by all instances, and rethrows. stop
 * releases the track, so configAudioTrack must run again before playback can resume.
 */
package com.alipay.mediaflow.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.ErrorEventLogUtil;
import com.alipay.mediaflow.utils.LogProxy;

public class MFAudioTrackWrapper {

    private static final String TAG = "MFAudioTrackWrapper";

    private int mSampleRateInHz = 41000;
    private AudioTrack mAudioTrack;
    private static String mAudioTrackErrorMsg;
    private static boolean mAudioTrackError = false;
    private int mVolume = -1;

    /**
     * Volume is a percentage divided by 100 to get the gain, so 50 becomes 0.5. It is stored even
     * when no track exists yet, so a later configAudioTrack can apply it.
     */
    public void setVolume(int volume) {
        mVolume = volume;
        setVolumeInternal(volume);
    }

    private void setVolumeInternal(int volume) {
        if (mAudioTrack != null) {
            try {
                float tmpVolume = volume / 100f;
                // From API level 23 the single-gain call is used; below that, both channels get
                // the same gain through setStereoVolume.
                if (Build.VERSION.SDK_INT >= 23) {
                    mAudioTrack.setVolume(tmpVolume);
                } else {
                    mAudioTrack.setStereoVolume(tmpVolume, tmpVolume);
                }
            } catch (Throwable tr) {
                LogProxy.e(TAG, "setVolume 出错:", tr);
            }
        } else {
            LogProxy.w(TAG, "AudioTrack setVolume failed: mAudioTrack is null.");
        }
    }

    /**
     * Speed is a percentage, so 150 gives setSpeed(1.5f). Below API level 23 nothing happens, and
     * the value is not stored, so it is lost when a new track is configured.
     */
    public void setSpeed(int speed) {
        if (mAudioTrack != null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    PlaybackParams params = new PlaybackParams();
                    params.setSpeed(speed/ 100f);
                    mAudioTrack.setPlaybackParams(params);
                }
            } catch (Throwable tr) {
                LogProxy.e(TAG, "setSpeed 出错:", tr);
            }
        } else {
            LogProxy.w(TAG, "AudioTrack setSpeed failed: mAudioTrack is null.");
        }
    }

    public void configAudioTrack(int sampleRateInHz) {
        LogProxy.i(TAG, "configAudioTrack, this.mAudioTrack= " + mAudioTrack +", sampleRateInHz=" + sampleRateInHz);
        // An existing track is torn down before a new one is created.
        if (null != mAudioTrack) {
            flush();
            stop();
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = createAudioTrack(sampleRateInHz, minBufferSize);

            mSampleRateInHz = sampleRateInHz;

            // A track can be constructed without its native side being initialised; it is then
            // released and built once more with the same rate and buffer size.
            if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                LogProxy.e(TAG, "Audio track is not initialized.");
                mAudioTrack.release();
                mAudioTrack = createAudioTrack(sampleRateInHz, minBufferSize);
            }

            // Only a positive stored volume is put back: -1 (never set) and 0 leave the new track
            // at its default gain.
            if (mVolume > 0) {
                setVolumeInternal(mVolume);
            }
            mAudioTrack.play();
        } catch (Throwable tr) {
            // On any failure mAudioTrack is left null, so the other methods become no-ops. The
            // error is also recorded for isAudioTrackError and getAudioTrackErrorMsg, and the
            // throwable is rethrown to the caller.
            LogProxy.e(TAG, "configAudioTrack 出错:", tr);
            ErrorEventLogUtil.error("AudioTrack", "configAudioTrack", "16010", String.valueOf(tr), "-");
            mAudioTrackErrorMsg = String.valueOf(tr);
            mAudioTrackError = true;
            mAudioTrack = null;
            throw tr;
        }
    }

    private AudioTrack createAudioTrack(int sampleRateInHz, int minBufferSize) {
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                AudioTrack.MODE_STREAM);
    }

    /**
     * Returns what AudioTrack.write returns (a byte count or a negative error code), or 0 when no
     * track exists.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (mAudioTrack != null) {
            return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
        return 0;
    }

    public int play() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.play();
                return 0;
            } catch (Throwable tr) {
                LogProxy.e(TAG, "AudioTrack play error:", tr);
                return -1;
            }
        } else {
            LogProxy.w(TAG, "AudioTrack play failed: mAudioTrack is null.");
            return -1;
        }
    }

    /**
     * Stops playback, then releases the track. release also runs in finally, so the track ends up
     * released and the field null whatever the config flag says and even if stop threw. Returns -1
     * if stop threw or no track exists.
     */
    public int stop() {
        if (mAudioTrack != null) {
            LogProxy.e(TAG, "AudioTrack release mAudioTrack=" + mAudioTrack);
            try {
                mAudioTrack.stop();
                boolean isRelease = ConfigUtils.getBooleanValue("mf_android_audio_track_release_enable", true);

                if(isRelease) {
                    release();
                }

                return 0;
            } catch (Throwable tr) {
                LogProxy.e(TAG, "AudioTrack stop error:", tr);
                return -1;
            } finally {
                release();
            }

        } else {
            LogProxy.w(TAG, "AudioTrack stop failed: mAudioTrack is null.");
            return -1;
        }
    }

    public int flush() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.flush();
                return 0;
            } catch (Throwable tr) {
                LogProxy.e(TAG, "AudioTrack flush error:", tr);
                return -1;
            }
        } else {
            LogProxy.w(TAG, "AudioTrack flush failed: mAudioTrack is null.");
            return -1;
        }
    }

    /**
     * Pauses only while the track is playing; on a stopped or already paused track nothing is done
     * and 0 is still returned.
     */
    public int pause() {
        if (mAudioTrack != null) {
            try {
                if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    mAudioTrack.pause();
                }
                return 0;
            } catch (Throwable tr) {
                LogProxy.e(TAG, "AudioTrack pause error:", tr);
                return -1;
            }
        } else {
            LogProxy.w(TAG, "AudioTrack pause failed: mAudioTrack is null.");
            return -1;
        }
    }

    /**
     * The field is cleared only when release succeeds; if release throws, the old reference is
     * kept.
     */
    public int release() {
        LogProxy.e(TAG, "AudioTrack release mAudioTrack=" + mAudioTrack);
        if (mAudioTrack == null) {
            return -1;
        }
        try {
            mAudioTrack.release();
            mAudioTrack = null;
            return 0;
        } catch (Throwable tr) {
            LogProxy.e(TAG, "AudioTrack release error:", tr);
            return -1;
        }
    }

    /**
     * Static, so this reports a configAudioTrack failure in any instance, and nothing in this
     * class resets it.
     */
    public static boolean isAudioTrackError() {
        return mAudioTrackError;
    }

    public static String getAudioTrackErrorMsg() {
        return mAudioTrackErrorMsg;
    }
}
