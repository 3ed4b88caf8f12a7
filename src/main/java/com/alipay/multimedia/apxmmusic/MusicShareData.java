/*
 * Holds the state shared by the threads of one music download: a cache file pre-sized to the
 * content length, a BitSet marking which 64 KB chunks are on disk, and the HTTP status, length,
 * type and current download offset. The downloader and readers take turns through monitor objects.
 * Readers block in waitForRead until notifyRead, the downloader blocks in waitForDownload until
 * notifyDownloader, and the status, length and type getters wait on the init lock until
 * notifyInit. initDownloadInfo or one of the refreshDownloadInfo overloads must run before
 * isCached or setCache, because they create the BitSet. A separate session lock lets a new session
 * wait until the previous one calls markSessionFinished.
 */
package com.alipay.multimedia.apxmmusic;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.KeyUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.BitSet;

class MusicShareData {
    private static final String TAG = "MusicShareData";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    public PlayerConf getPlayerConf() {
        return mPlayerConf;
    }

    public void pullPlayerConf() {
        mPlayerConf = (PlayerConf) ConfigCenter.get().getConfig("APXM_PLAYER");
    }

    /** 缓存是否完整bitset **/
    private BitSet mBitSet;
    /**
     * Number of chunks the download should hold; it stays 0 until initBitmapCount sees a positive
     * content length.
     */
    private int mBitCount = 0;
    /**
     * Each zero-length array serves only as a monitor, so every wait/notify pair and the BitSet
     * access lock on its own object.
     */
    private final byte[] mDownloadLock = new byte[0];
    private final byte[] mBitSetLock = new byte[0];
    private final byte[] mReadLock = new byte[0];
    private final byte[] mInitLock = new byte[0];

    /** 基本信息 **/
    private File mCacheFile;
    /**
     * -1 means the length is unknown; any value of 0 or less counts as unknown in the getters.
     */
    private long mContentLength = -1;
    /**
     * -1 means no HTTP status yet; getStatus treats any value of 0 or less as not initialized.
     */
    private int mStatus = -1;
    private String mContentType = "audio/mpeg";

    /**
     * Volatile so reader threads see markFinished without taking a lock.
     */
    private volatile boolean mFinished = false;

    private final String mUrl;
    private final String mFileId;
    /** 下载内容起始位置 **/
    private long mRangeStart;
    private final MusicDownloadBehavior mBehavior;

    /**
     * Chunk index the reader is on; aboveDownloadChunkRange measures the downloader's lead against
     * it.
     */
    private int mCurrentReadIndex = 0;
    private PlayerConf mPlayerConf = new PlayerConf();

    /**
     * Volatile flag read by waitSession under the session lock; markSessionFinished clears it
     * before waking waiters.
     */
    private volatile boolean bSessionInited = false;

    private final byte[] mSessionSyncLock = new byte[0];

    public MusicShareData(String url, String fileId, long rangeStart, final MusicDownloadBehavior behavior) {
        mUrl = url;
        mFileId = fileId;
        mRangeStart = rangeStart;
        mBehavior = behavior;
    }

    public boolean isCached(int index) {
        synchronized (mBitSetLock) {
            // mBitSet must already exist, so this needs a prior initDownloadInfo or
            // refreshDownloadInfo.
            return mBitSet.get(index);
        }
    }

    public void setCache(int index) {
        synchronized (mBitSetLock) {
            mBitSet.set(index);
        }
    }
    
    public boolean gteBitCount(int downloadCurrentIndex) {
        // True once the index reaches the chunk count, that is, past the last chunk; while
        // mBitCount is still 0, every non-negative index passes.
        return downloadCurrentIndex >= mBitCount;
    }

    public void notifyDownloader() {
        synchronized (mDownloadLock) {
            mDownloadLock.notifyAll();
        }
    }

    public File getCacheFile() {
        return mCacheFile;
    }

    public boolean isEncrpted() {
        return MusicUtils.isEncrptedMusic(mFileId);
    }

    public boolean isFinished() {
        return mFinished;
    }

    public boolean errHappen() {
        return !HttpdUtils.isRequestSuccess(mStatus);
    }

    public boolean visitServerSuccess() {
        return HttpdUtils.isRequestSuccess(mStatus);
    }

    public void markFinished() {
        logger.d(">markFinished");
        mFinished = true;
    }

    public void waitForRead() {
        synchronized (mReadLock) {
            try {
                // A single wait with no timeout or loop, which returns on notifyRead, on a
                // spurious wakeup or on interruption (only logged), so callers must recheck their
                // condition.
                mReadLock.wait();
            } catch (InterruptedException e) {
                logger.e("InterruptedException.e=" + e.getMessage());
            }
        }
    }

    public void waitForDownload() {
        synchronized (mDownloadLock) {
            try {
                mDownloadLock.wait();
            } catch (InterruptedException e) {
                logger.e("download lock exp=" + e.getMessage());
            }
        }
    }

    public void notifyRead() {
        synchronized (mReadLock) {
            mReadLock.notifyAll();
        }
    }
    
    public void notifyInit() {
        synchronized (mInitLock) {
            mInitLock.notifyAll();
        }
    }

    public void setCurReadIndex(int curReadIndex) {
        mCurrentReadIndex = curReadIndex;
    }

    public void markEncryptBehavior() {
        mBehavior.encrypt = 1;
    }

    public void setBehaviorResult(int result) {
        mBehavior.result = result;
    }

    public void setBehaviorStatus(int status) {
        mBehavior.status = status;
    }

    public void submitBehavior() {
        mBehavior.submit();
    }

    public APFileQueryResult obtainCacheResult() {
        return CacheUtils.queryCacheResult(getCacheKey(), mFileId);
    }

    public String getCacheKey() {
        return KeyUtils.getCacheKey(mFileId, mUrl);
    }

    public void refreshHttpStatus(int status) {
        mStatus = status;
    }
    
    public boolean gtZeroContentLength() {
        return mContentLength > 0;
    }

    public void initBitmapCount() {
        if (gtZeroContentLength()) {
            mBitCount = getChunkCount();
        }
    }

    /**
     * 文件长度按照每65536分片的个数，文件长度分片个数=文件真实长度/64K并向上取整
     * 文件总长度64K:分片个数=1；文件总长度64K+1byte:分片个数=2
     * */
    public int getChunkCount() {
        // The double division avoids integer truncation; for example, 200000 / 65536 = 3.05, which
        // rounds up to 4 chunks.
        return (int)Math.ceil(mContentLength * 1.0 / 65536.0);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean hasChunk() {
        // For example, an offset of 131072 with a length of 200000 still leaves 68928 bytes to
        // fetch.
        return mRangeStart < mContentLength;
    }

    public int getDownloadChunkIndex() {
        // Chunk that holds the current offset; for example, 140000 / 65536 = 2 after truncation.
        return (int) (mRangeStart / 65536L);
    }

    public boolean aboveDownloadChunkRange(int downloadCurrentIndex) {
        // True only when the downloader is more than 10 chunks ahead of the reader; for example,
        // download 15 and read 4 give 11, which is true, while read 5 gives 10, which is false.
        return downloadCurrentIndex > mCurrentReadIndex
            && (downloadCurrentIndex - mCurrentReadIndex) > 10;
    }

    public long getInnerContentLength() {
        return mContentLength;
    }

    public long getRangeStart() {
        return mRangeStart;
    }

    public void incrRangeStart(int byteReadCount) {
        mRangeStart += byteReadCount;
    }

    public boolean finishDownloadAllChunk() {
        synchronized (mBitSetLock) {
            if (mBitSet == null) {
                return false;
            }
            // Complete when the number of set bits equals the expected chunk count; with mBitCount
            // still 0, an empty set also counts as complete.
            return (mBitSet.cardinality() == mBitCount);
        }
    }

    public int getHttpStatus() {
        return mStatus;
    }

    public int getBitmapCount() {
        return mBitCount;
    }

    public String getFileId() {
        return mFileId;
    }


    public String getBitmapCachePath() {
        return CacheUtils.getBitmapCachePath(mFileId, mUrl);
    }

    public String getCachePath() {
        return CacheUtils.getCachePath(mFileId, mUrl);
    }

    public String getCachePathSegment() {
        return CacheUtils.getCachePathSegment(mFileId, mUrl);
    }

    public void updateBitmapFile() {
        // Deleting first means createNewFile starts from an empty file, so the bitmap is rewritten
        // rather than appended.
        String bitMapFile = getBitmapCachePath();
        File bitMapFileObj = new File(bitMapFile);
        if (bitMapFileObj.exists()) {
            bitMapFileObj.delete();
        }
        try {
            bitMapFileObj.createNewFile();
        } catch (IOException e) {
            logger.e("create bitmap file failed.");
            return;
        }
        FileOutputStream fileout = null;
        ObjectOutputStream ois = null;
        try {
            fileout = new FileOutputStream(bitMapFileObj);
            ois  = new ObjectOutputStream(fileout);
            // The BitSet is stored with Java object serialization, so it has to be read back with
            // an ObjectInputStream.
            ois.writeObject(mBitSet);
        } catch (Throwable t) {
            logger.e("write bitset exp=" + t);
        } finally {
            try {
                // The object stream is closed first so its buffered data is flushed into the
                // still open file stream.
                if (null != ois) {
                    ois.close();
                }
                if (null != fileout) {
                    fileout.close();
                }
            } catch (Throwable t) {
                logger.e("close inputstream exp=" + t);
            }
        }
    }

    public boolean isEmptyCacheFile() {
        return mCacheFile == null;
    }

    /**
     * Takes a supplied chunk bitmap for an existing cache file; the length comes from the file's
     * size on disk, not from an HTTP header.
     */
    public void refreshDownloadInfo(BitSet bitSet, File cacheFile, int status) {
        mBitSet = bitSet;
        mCacheFile = cacheFile;
        mContentLength = cacheFile.length();
        mStatus = status;
    }

    public void refreshDownloadInfo(File cacheFile, int status) {
        mCacheFile = cacheFile;
        mContentLength = cacheFile.length();
        mStatus = status;
        // The whole file is treated as complete: bits 0 to chunkCount-1 are all set, so a
        // 200000-byte file sets bits 0 through 3.
        int chunkCount = getChunkCount();
        mBitSet = new BitSet(chunkCount);
        mBitSet.set(0, chunkCount);
    }

    public boolean checkHttpStatus(int status) {
        return mStatus == status;
    }

    public void initDownloadInfo(int httpStatus, long contentLength, String contentType) {
        // Stores the response headers under the init lock but does not wake waiters; notifyInit
        // has to be called afterwards for blocked getters to return.
        synchronized (mInitLock) {
            mStatus = httpStatus;
            mContentLength = contentLength;
            mContentType = contentType;
            if (gtZeroContentLength()) {
                int chunkCount = getChunkCount();
                mBitSet = new BitSet(chunkCount);
                mCacheFile = new File(getCachePath());
                try {
                    // Pre-sizing the file to the full length lets chunks be written at their own
                    // offsets in any order.
                    createFixedLengthFile(mCacheFile, mContentLength);
                } catch (IOException e) {
                    // When the file cannot be created, the status becomes 500 and the behavior
                    // result is set to 7, so later status checks see a failed request.
                    mStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    mBehavior.result = 7;
                    logger.e("create cache file exp=" + e);
                }
            }
        }
    }


    private static void createFixedLengthFile(File file, long fileLen) throws IOException {
        RandomAccessFile mfile = null;
        try {
            mfile = new RandomAccessFile(file, "rw");
            // setLength grows or truncates the file to exactly the content length.
            mfile.setLength(fileLen);
        } finally {
            if (null != mfile) {
                mfile.close();
            }
        }
    }

    /**
     * 获取媒体类型，如：audio/mpeg
     */
    public String getContentType() {
        synchronized (mInitLock) {
            // Blocks only when no type is set and no status has arrived; once a positive status is
            // stored, the current type is returned at once.
            if (TextUtils.isEmpty(mContentType) && mStatus <= 0) {
                waitForInit("getContentType.exp=");
            }
        }
        return mContentType;
    }

    public int getStatus() {
        synchronized (mInitLock) {
            if (mStatus <= 0) {
                waitForInit("getStatus.exp=");
            }
        }
        return mStatus;
    }

    public long getContentLength() {
        synchronized (mInitLock) {
            // Waits only while both the length and the status are still unknown; a stored status
            // of 200 with length -1 returns -1 without blocking.
            if (mContentLength <= 0 && mStatus <= 0) {
                waitForInit("getContentLength.exp=");
            }
        }
        return mContentLength;
    }

    /**
     * Must be called while holding mInitLock, as the getters do; wait() releases the lock until
     * notifyInit wakes it.
     */
    private void waitForInit(String error) {
        try {
            mInitLock.wait();
        } catch (InterruptedException e) {
            logger.e(error + e);
        }
    }

    public void markSessionFinished() {
        // The flag is cleared before waking waiters, so a thread entering waitSession afterwards
        // does not block.
        bSessionInited = false;
        synchronized (mSessionSyncLock) {
            logger.d("markSessionFinished: notifyAll " + this);
            mSessionSyncLock.notifyAll();
        }

    }

    public void markSessionInit() {
        bSessionInited = true;
    }

    public void waitForSyncSession() {
        PlayerConf conf = ConfigCenter.get().getPlayerConfig();
        // When the config switch is off, the session wait is skipped entirely.
        if (!conf.isWaitPreSessionFinished()) {
            logger.d(" wait presession switch is off");
            return;
        }
        final boolean isMainThread = HttpdUtils.isInMainLooper();
        if (isMainThread) {
            waitSession(true);
        } else {
            waitSession(false);
        }

    }

    private void waitSession(boolean isMainThread) {
        synchronized (mSessionSyncLock) {
            // Waits only if a session is marked active at this moment; otherwise it returns
            // without waiting.
            if (bSessionInited) {
                try {
                    logger.d("isMain=" + isMainThread + " >waitForSyncSession: waiting >" + this);

                    if (isMainThread) {
                        // On the main looper the wait is capped at 500 ms, so the UI thread cannot
                        // block indefinitely; other threads wait until markSessionFinished.
                        mSessionSyncLock.wait(500);
                    } else {
                        mSessionSyncLock.wait();
                    }

                } catch (InterruptedException e) {
                    logger.e(">>>waitForSyncSession ",e);
                }
            }
        }

    }
}
