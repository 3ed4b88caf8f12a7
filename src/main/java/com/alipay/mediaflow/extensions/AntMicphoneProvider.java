/*
 * Captures PCM audio from the device microphone with AudioRecord and pushes fixed-size chunks to a
 * MediaFlow data listener. openAsync picks a capture setup from the bundle's "rtcMode" value,
 * starts recording, reports the format through onPrepared, then hands readDataAndSend to an urgent
 * executor that loops on reads while status stays STATUS_START. The status field is shared by that
 * loop and close, with its transitions made under mStatusLock. Once close stops and releases the
 * recorder, status is no longer STATUS_START, so the loop ends at its next check. setMute may be
 * called at any time; while muted, chunks keep arriving but are zeroed.
 */
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mediaflow.adapter.TaskScheduleServiceAdapter;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.protocols.MFDefaultDataProvider;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.Arrays;

/**
 * A data provider that lets MediaFlow use the microphone and sends the captured data to a data listener,
 * just like a common microphone data provider.
 */
public class AntMicphoneProvider extends MFDefaultDataProvider {
    private static final String TAG = "AntMicphoneProvider";

    private AudioRecord audioRecord;
    /**
     * Volatile because the read loop checks it on every pass without holding the lock, and it must
     * see the change made by close on another thread.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    /**
     * Guards the READY to START step in readDataAndSend and the stop and release in close, so the
     * loop cannot claim a recorder that close is tearing down.
     */
    private final Object mStatusLock = new Object();

    /**
     * Used for mode 0 and for any rtcMode value other than 1 and 2, as well as by the fallback
     * after a failed start.
     */
    private static final int AUDIO_INPUT_SRC = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_ENCODING_FMT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Mode 1 uses all four of these; mode 2 uses the rate, channel and encoding but takes input
     * from the plain MIC source.
     */
    private static final int AUDIO_INPUT_SRC_FOR_RTC = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private static final int AUDIO_SAMPLE_RATE_FOR_RTC = 16000;
    private static final int AUDIO_CHANNEL_FOR_RTC = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING_FMT_FOR_RTC = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Size of each read and of each delivered chunk; the loop forwards a chunk only when a read
     * fills exactly this many bytes.
     */
    private int bufferSizeInBytes = 0;
    private Context mContext;
    /**
     * Kept across calls, so a later openAsync whose bundle has no "rtcMode" key reuses the
     * previous mode.
     */
    private int mIsRtcMode = 0;

    /**
     * These three describe the capture format and are passed unchanged to onPrepared and to every
     * onRecv.
     */
    private int channels;
    private int sampleRate;
    private int sampleFmt;

    private MFDataProvider.MFDataListener mDataListener;

    /**
     * When true, the loop zeroes each chunk before delivering it, so the listener keeps getting
     * frames of silence at the same rate.
     */
    private boolean mIsMute = false;

    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    public AntMicphoneProvider(Context context) {
        mContext = context;
    }

    @Override
    public int openAsync(Bundle data, MFDataProvider.MFDataListener dataListener) {
        LogProxy.d(TAG, "openAsync, data=" + data);
        mDataListener = dataListener;
        if (data != null) {
            mIsRtcMode = data.getInt("rtcMode", mIsRtcMode);
        }
        switch (mIsRtcMode) {
            case 1:
                // 10 ms of 16 kHz mono 16-bit PCM
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC_FOR_RTC, AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC, bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                sampleFmt = AUDIO_ENCODING_FMT_FOR_RTC - 2;
                break;
            case 2:
                // Same 320-byte chunks of 16 kHz mono as mode 1, differing only in the input
                // source.
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC, bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                sampleFmt = AUDIO_ENCODING_FMT_FOR_RTC - 2;
                break;
            default:
                AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT);
                // 10 ms of 44.1 kHz stereo 16-bit PCM
                bufferSizeInBytes = 1764;
                audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT, bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 2;
                sampleRate = AUDIO_SAMPLE_RATE;
                sampleFmt = AUDIO_ENCODING_FMT - 2;
                break;
        }
        LogProxy.d(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", mIsMute=" + mIsMute);
        LogProxy.d(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", bufferSizeInBytes=" + bufferSizeInBytes);
        try {
            // AudioRecord throws IllegalStateException here if the recorder did not initialize,
            // for example with a buffer too small for the device, which sends control to the
            // fallback below.
            audioRecord.startRecording();
        } catch (Exception e) {
            // If starting fails, capture drops back to 44.1 kHz stereo whatever mode was
            // requested, using the platform minimum buffer size. Channels, rate and format are
            // reset so that onPrepared reports what is actually recorded. If this start also fails,
            // the recorder is released and -1 is returned without calling onPrepared.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT);
            audioRecord = new AudioRecord(AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING_FMT, bufferSizeInBytes);
            status = Status.STATUS_READY;
            channels = 2;
            sampleRate = AUDIO_SAMPLE_RATE;
            sampleFmt = AUDIO_ENCODING_FMT - 2;
            try {
                audioRecord.startRecording();
            } catch (Exception inner) {
                LogProxy.e(TAG, inner);
                release();
                return -1;
            }
            // The first failure is logged only after the fallback has started successfully.
            LogProxy.e(TAG, e);
        }

        if (mDataListener != null) {
            // Reached only when one of the start attempts succeeded.
            mDataListener.onPrepared(15, channels, sampleRate, sampleFmt, null);
        }
        // Reads block, so the loop runs on an executor thread and openAsync returns 0 without
        // waiting for data.
        TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                readDataAndSend();
            }
        });
        return 0;
    }

    @Override
    public int close() {
        Log.d(TAG, "close called");
        // Once opened, the recorder is stopped and released here, even before the read loop has
        // started.
        synchronized (mStatusLock) {
            // Never opened, or already released: only the superclass close runs.
            if (status == Status.STATUS_NO_READY) {
                return super.close();
            }
            try {
                // A failing stop is only logged, so release still frees the recorder.
                audioRecord.stop();
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
            // Neither STOP nor the NO_READY that release sets next equals START, so either value
            // ends the read loop; a second close then returns early at the check above.
            status = Status.STATUS_STOP;
            release();
        }
        return super.close();
    }

    public void setMute(boolean isMute) {
        Log.d(TAG, "setMute, isMute=" + isMute);
        mIsMute = isMute;
    }

    private void readDataAndSend() {
        // One array is reused for every chunk, so each read overwrites what the listener got from
        // the previous onRecv.
        byte[] buffer = new byte[bufferSizeInBytes];
        AudioRecord recorder;
        synchronized (mStatusLock) {
            // If close already ran, status is NO_READY and the loop never starts.
            if (status != Status.STATUS_READY) {
                return;
            }
            status = Status.STATUS_START;
            // Taken under the lock, so the loop keeps its own reference after release sets the
            // field to null.
            recorder = audioRecord;
        }
        while (status == Status.STATUS_START) {
            int bytesRead = recorder.read(buffer, 0, bufferSizeInBytes);
            if (AudioRecord.ERROR_INVALID_OPERATION != bytesRead) {
                try {
                    // Negative error codes and short reads both fail this check; with the
                    // 1764-byte default, a read returning 882 bytes is dropped.
                    if (bytesRead == bufferSizeInBytes && mDataListener != null) {
                        if (mIsMute) {
                            Arrays.fill(buffer, (byte) 0);
                        }
                        mDataListener.onRecv(buffer, channels, sampleRate, sampleFmt, null);
                    }

                } catch (Exception e) {
                    // A listener exception is logged and the loop goes on reading.
                    Log.e("AudioRecorder", e.getMessage());
                }
            }
        }
    }

    /**
     * 关闭音频采集
     */
    private void release() {
        Log.d("AudioRecorder", "===release===");
        // Called from close and from the failed-start path; the null check makes a repeated call
        // do nothing but reset status.
        if (null != audioRecord) {
            try {
                audioRecord.release();//释放资源
                audioRecord = null;
            } catch (Throwable e) {
                LogProxy.e("AntMicphoneProvider", e);
            }
        }

        status = Status.STATUS_NO_READY;
    }
}
