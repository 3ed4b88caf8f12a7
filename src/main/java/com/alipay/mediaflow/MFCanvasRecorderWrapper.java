/*
 * Wraps the canvas recorder so that recording is refused when free storage falls below a
 * configured minimum. It builds record parameters with a freshly generated output path, and
 * rewrites the stopped recording's file path into a local-id URL through CanvasRecorderAdapter.
 * configure and startRecord both run the disk check first; when it fails they return without
 * acting, after notifying the listener if one is set. Static helpers estimate a bitrate from
 * resolution and frame rate, and delete a recording given its app path by resolving it back to a
 * local id and a real file.
 */
package com.alipay.mediaflow;

import android.text.TextUtils;

import com.alipay.mediaflow.adapter.CanvasRecorderAdapter;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.io.File;

public class MFCanvasRecorderWrapper extends MFCanvasRecorder {

    /**
     * Last URL produced by stopRecord; a result whose path already equals it is returned
     * untouched, so the same result is not encoded a second time.
     */
    private String mLastResultUrl;

    public MFCanvasRecorderWrapper(IRecordListener listener) {
        super(listener);
    }

    public void configure(int dstWidth, int dstHeight, int fps, int maxBps) {
        configure(dstWidth, dstHeight, fps, maxBps, false);
    }

    /**
     * Each call generates a new video id and output path, so reconfiguring points the recorder at
     * a new file; maxBps becomes the bitrate, for example one taken from getBps.
     */
    public void configure(int dstWidth, int dstHeight, int fps, int maxBps, boolean needMic) {

        if(!checkDiskSpaceOK()) {
            return;
        }

        RecordParam param = new RecordParam();
        param.dstWidth = dstWidth;
        param.dstHeight = dstHeight;
        param.fps = fps;
        param.bitrate = maxBps;
        param.needAudio = needMic;

        String videoId = CanvasRecorderAdapter.genVideoId("");
        String dstPath = CanvasRecorderAdapter.generateVideoPath(videoId);
        LogProxy.d("MFCanvasRecorder", "configure, videoId=" + videoId + ", dstPath=" + dstPath);

        param.dst = dstPath;
        configure(param);
    }

    @Override
    public void startRecord() {
        if(!checkDiskSpaceOK()) {
            return;
        }

        super.startRecord();
    }

    @Override
    public RecordResult stopRecord() {
        RecordResult ret = super.stopRecord();
        if(ret != null && !TextUtils.equals(ret.path, mLastResultUrl)) {
            ret.path = CanvasRecorderAdapter.localIdToUrl(encodeToLocalId(ret.path));
            mLastResultUrl = ret.path;
        }
        LogProxy.d("MFCanvasRecorder", "stopRecord, result=" + ret);
        return ret;
    }

    /**
     * Steps from the app path to a local id, then through an IPC decode to a real path. The file
     * is deleted only when it exists and is a regular file, while the record is dropped whenever a
     * local id was found, even if no file remained. Any Throwable is logged and swallowed, and
     * empty input does nothing.
     */
    public static void deleteAPFilePath(String apFilePath) {
        LogProxy.d("MFCanvasRecorder", "deleteFile, apFilePath=" + apFilePath);
        if(!TextUtils.isEmpty(apFilePath)) {
            try {
                String localId = CanvasRecorderAdapter.getLocalId(apFilePath);
                LogProxy.d("MFCanvasRecorder", "deleteFile, localId=" + localId);

                if (!TextUtils.isEmpty(localId)) {
                    String realPath = CanvasRecorderAdapter.decodeToPathIPC(localId);
                    LogProxy.d("MFCanvasRecorder", "deleteFile, realPath=" + realPath);

                    if (!TextUtils.isEmpty(realPath)) {
                        File file = new File(realPath);
                        if (file.exists() && file.isFile()) {
                            boolean del = file.delete();
                            LogProxy.d("MFCanvasRecorder", "deleteFile, call file.delete, del=" + del);
                        }
                    }
                }

                //将数据库中对应的shortvideo删除
                if(!TextUtils.isEmpty(localId)) {
                    CanvasRecorderAdapter.deleteShortVideo(localId);
                }
            } catch (Throwable t) {
                LogProxy.e("MFCanvasRecorder", t);
            }
        }
    }

    /**
     * 检测剩余空间是否够用
     * @return true，剩余空间够用，false，剩余空间不够用
     */
    private boolean checkDiskSpaceOK() {
        // Threshold is in millions of bytes, default 300, so the check needs 300,000,000 free
        // bytes; a value of zero or below turns the check off.
        long minSupportSize = ConfigUtils.getIntValue("mf_canvas_recorder_min_disk_size", 300);
        if(minSupportSize > 0) {
            //单位为Byte
            long availableSize = CanvasRecorderAdapter.getAvailableSize();
            LogProxy.d("MFCanvasRecorder", "configure, availableSize=" + availableSize + ", minSupportSize=" + minSupportSize);
            if(availableSize < minSupportSize * 1000000) {
                LogProxy.e("MFCanvasRecorder", "startRecord, error for disk size not enough!!");
                if(mListener != null) {
                    mListener.onError(-1200, -1200, -1200, "Disk Size Too Small");
                }
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param width 分辨率
     * @param height 分辨率
     * @param fps 帧率
     */
    public static int getBps(int width, int height, int fps) {
        LogProxy.d("MFCanvasRecorder", "getBps, width=" + width + ", height=" + height + ", fps=" + fps);

        int ret;

        // Pixel count picks the tier, with inclusive boundaries: 1280x720 has 921,600 pixels,
        // exactly the fourth limit, giving 4,000,000 bps, while 640x480 has 307,200 pixels and
        // lands in the 3,000,000 tier.
        if(width * height <= 360 * 270) {
            ret = 1500 * 1000;
        } else if(width * height <= 640 * 360) {
            ret = 2000 * 1000;
        } else if(width * height <= 960 * 540) {
            ret = 3000 * 1000;
        } else if(width * height <= 1280 * 720) {
            ret = 4000 * 1000;
        } else {
            ret = 6000 * 1000;
        }

        LogProxy.d("MFCanvasRecorder", "getBps, calculate form resolution, bps=" + ret);

        // Only rates above 30 scale the bitrate linearly, so 1280x720 at 60 fps gives 4,000,000 *
        // 60 / 30 = 8,000,000, while 15 fps keeps the tier value.
        if(fps > 30) {
            ret = (int) ((1.0f * ret) * fps / 30);
        }
        LogProxy.d("MFCanvasRecorder", "getBps, calculate form fps, bps=" + ret);

        return ret;
    }

    public static String encodeToLocalId(String path) {
        return CanvasRecorderAdapter.encodeToLocalId(path);
    }
}
