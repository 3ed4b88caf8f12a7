/*
 * Exposes downloading music as an InputStream. The constructor builds the shared state, a consumer
 * at the requested offset, and starts a producer on its own thread to fill the cache, so the
 * download begins at construction. Reads go to the consumer, metadata and status come from the
 * shared state, and onError deletes the cached data in the background only after a successful
 * server visit.
 */
package com.alipay.multimedia.apxmmusic;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MusicFile extends InputStream {

    private static final String TAG = "MusicFile";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    private final MusicConsumer mDownloadConsumer;

    private final MusicShareData mMusicShareData;

    /**
     * The offset goes to both the shared state and the consumer so downloading and reading start
     * at the same position.
     */
    public MusicFile(String videoUrl, String cacheKey, long offset, MusicDownloadBehavior behavior) {
        mMusicShareData = new MusicShareData(videoUrl, cacheKey, offset, behavior);

        mDownloadConsumer = new MusicConsumer(mMusicShareData, offset);
        MusicProducer downloader = new MusicProducer(mMusicShareData);
        new Thread(downloader, "MusicDownload").start();
    }

    /**
     * Single-byte reads are passed to the consumer's no-argument read unchanged.
     */
    public int read() {
        return mDownloadConsumer.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return mDownloadConsumer.read(b, off, len);
    }

    public long getContentLength() {
        return mMusicShareData.getContentLength();
    }

    public String getContentType() {
        return mMusicShareData.getContentType();
    }

    /**
     * 任务状态
     */
    public int getStatus() {
        return mMusicShareData.getStatus();
    }

    /**
     * http code码
     */
    public int getErrorCode() {
        return mMusicShareData.getHttpStatus();
    }

    /**
     * 1 清除下载的所有相关资源
     * 2 清除缓存文件
     */
    public void onError() {
        // Runs on the scheduler so file deletion does not block the caller.
        HttpdUtils.asyncExcuteTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
            @Override
            public void run() {
                // A partial cache is kept when the server was not reached successfully, as the log
                // message states.
                if (mMusicShareData.visitServerSuccess()) {
                    logger.i("onError delete cache file" + this);
                    clearDownloadData();
                } else {
                    logger.i("onError but code is not 200, so donot delete temp cache.");
                }
            }
        });
    }

    /**
     * Removes the content cache and its bitmap file; the finally step runs even if deletion
     * throws, deleting the cache-key entry when the player config allows it.
     */
    private void clearDownloadData() {
        try {
            String path = mMusicShareData.getCachePath();
            String bitmapPath = mMusicShareData.getBitmapCachePath();
            File file = new File(path);
            File bitmapFile = new File(bitmapPath);

            if (file.exists()) {
                file.delete();
            }

            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
        } catch (Throwable e) {
            logger.e("onError.e=" + e);
        } finally {
            PlayerConf playerConf = mMusicShareData.getPlayerConf();
            if (playerConf != null && playerConf.checkDelCacheFile()) {
                CacheUtils.deleteCacheFile(mMusicShareData.getCacheKey());
            }
        }
    }

    /**
     * Finishing the consumer marks the shared state finished and wakes waiting threads.
     */
    public void finish() {
        mDownloadConsumer.finish();
    }


}
