/*
 * Serves reads from a shared on-disk cache that a separate downloader fills in 64 KiB pieces. Each
 * read call maps the current offset to a piece index, publishes that index and wakes the
 * downloader through the shared data, then blocks until the piece is cached. It reads the whole
 * piece from the cache file, decrypts it when the shared data says so, and copies out the part at
 * or after the offset. Every terminal path goes through finish, which marks the shared data
 * finished, wakes all waiters, closes the file off the main thread and submits the behavior
 * record.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class MusicConsumer {

    private static final String TAG = "MusicConsumer";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    /**
     * 限速. 640K
     */
    private static final int READ_SPEED = 640 * 1024;

    /**
     * Absolute byte position of the next read in the content; only a successful copy advances it.
     */
    private long mCurrentOffset;

    private final MusicShareData mMusicShareData;

    /**
     * Zero means no read has happened yet; the first read sets it.
     */
    private long mReadStartTime = 0;

    private int mAlreadyReadBytes = 0;

    public MusicConsumer(MusicShareData musicShareData, long currentOffset) {
        mMusicShareData = musicShareData;
        mCurrentOffset = currentOffset;
    }

    public int read() {
        return 0;
    }

    /**
     * Holds exactly one piece and is reused, so every call reads its whole piece from disk again,
     * even for small requests.
     */
    private final byte[] mReadBuffer = new byte[65536];
    private RandomAccessFile mReadRandomFile;
    private String mKey;
    /**
     * Empty array used only as the monitor for the throttle wait, so notifyWait can cut that wait
     * short.
     */
    private final byte[] mReadSpeedLock = new byte[0];

    /**
     * Example: offset 200000 gives index 3 (200000 / 65536), start 196608 and bufOffset 3392, so
     * up to 62144 bytes are returned for a full piece, fewer if len is smaller.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if (mReadStartTime == 0) {
            mReadStartTime = System.currentTimeMillis();
        }

        long currentTime = System.currentTimeMillis();
        // If the clock went backwards, the start time is reset instead of throttling with a
        // negative span.
        if (currentTime >= mReadStartTime) {
            limitReadSpeed(currentTime);
        } else {
            mReadStartTime = currentTime;
        }

        int index = (int) (mCurrentOffset / 65536L);
        // A true result means the index is past the known pieces, which is reported as end of
        // stream.
        if (mMusicShareData.gteBitCount(index)) {
            logger.i("read music data.index=" + index + ",return -1,totalPieces=" + mMusicShareData.getBitmapCount() + this);
            finish();
            return -1;
        }

        // With the config switch on, a read after the task finished fails instead of proceeding.
        if (mMusicShareData.isFinished() && ConfigCenter.get().getPlayerConfig().isReadThreadFinishSwitchON()) {
            finish();
            throw new IOException("read is finished.");
        }

        // Publishing the index and waking the downloader before blocking lets it fetch the wanted
        // piece.
        mMusicShareData.setCurReadIndex(index);
        mMusicShareData.notifyDownloader();

        waitForCache(index);

        long start = index * 65536;

        long readPoint = mCurrentOffset;
        try {
            int bufOffset = (int) (readPoint - start);

            if (mReadRandomFile == null) {
                mReadRandomFile = new RandomAccessFile(mMusicShareData.getCacheFile(), "rw");
            }
            mReadRandomFile.seek(start);

            int read = 0;
            int alreadyReadLen = 0;
            // A single file read may return fewer bytes, so this loops until the buffer is full or
            // the file ends.
            while ((read = mReadRandomFile.read(mReadBuffer, alreadyReadLen, (mReadBuffer.length - alreadyReadLen)))
                != -1) {
                alreadyReadLen += read;
                if (alreadyReadLen >= mReadBuffer.length) {
                    read = 0;
                    break;
                }
            }

            // 对于最后一块是可以处理的是非64K块
            if (alreadyReadLen != 65536 && start + alreadyReadLen != mMusicShareData.getInnerContentLength()) {
                logger.e("read music data error.len=" + alreadyReadLen);
                finish();
                throw new IOException("data len is wrong.");
            }

            byte[] data = mReadBuffer;
            int readLen = alreadyReadLen;
            if (mMusicShareData.isEncrpted()) {
                mMusicShareData.markEncryptBehavior();
                data = decrypt(mReadBuffer, alreadyReadLen);
                // Decrypted length can differ from the bytes read, so later bounds use readLen.
                readLen = data == null ? 0 : data.length;
            }

            if (data == null) {
                logger.e("read music data.index=" + index + " data is null decrypt fail");
                mMusicShareData.setBehaviorResult(9);
                finish();
                throw new IOException("decrypt fail.");
            }

            // An offset beyond the decoded data of this piece is treated as end of stream.
            if (bufOffset >= readLen) {
                logger.e("read music data from file.index=" + index + ",return -1,bufOffset="
                    + bufOffset + ",data.length=" + data.length + this);
                finish();
                return -1;
            }

            int innerReadLen = Math.min(readLen - bufOffset, len);

            System.arraycopy(data, bufOffset, b, off, innerReadLen);

            mCurrentOffset += innerReadLen;

            logger.i("read music data from file.index=" + index + this);
            return innerReadLen;
        } catch (FileNotFoundException e) {
            logger.e("file io FileNotFoundException.exp=" + e.getMessage());
            finish();
            throw new IOException("FileNotFoundException.");
        } catch (IOException e) {
            logger.e("file io IOException.exp=" + e.getMessage());
            finish();
            throw new IOException("IOException.");
        }
    }

    /**
     * When the average rate exceeds READ_SPEED, waits up to one second on the lock or until
     * notifyWait wakes it.
     */
    private void limitReadSpeed(long currentTime) {
        long timeSpan = currentTime - mReadStartTime;

        if ((mAlreadyReadBytes * 1.0 / timeSpan) > READ_SPEED) {
            synchronized (mReadSpeedLock) {
                try {
                    mReadSpeedLock.wait(1000);
                } catch (InterruptedException e) {
                    logger.e("read speed lock exp=" + e.getMessage());
                }
            }
        }
    }

    private void closeReadFile() {
        // the file is only closed off the main thread
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            logger.i("close read random file..");
            HttpdUtils.safeCloseFile(mReadRandomFile);
            // Clearing the field makes the next read reopen the cache file.
            mReadRandomFile = null;
        }
    }

    /**
     * Re-checks after each wake; throwing on finish or error keeps the reader from blocking
     * forever.
     */
    private void waitForCache(int index) throws IOException {
        while (!mMusicShareData.isCached(index)) {
            if (mMusicShareData.isFinished() || mMusicShareData.errHappen()) {
                logger.i("task is end.");
                finish();
                throw new IOException("task is end..");
            }

            mMusicShareData.waitForRead();
        }
    }

    public void finish() {
        logger.i("finish...." + this);
        // A repeated finish only closes the file, so the shared state is marked and submitted once
        // per consumer.
        if (mMusicShareData.isFinished()) {
            logger.i("already finished...");
            closeReadFile();
            return;
        }
        // Marked before notifying so every woken thread sees the finished state.
        mMusicShareData.markFinished();

        notifyWait();

        closeReadFile();

        mMusicShareData.submitBehavior();

        // may do wait for sync session
        mMusicShareData.waitForSyncSession();
    }

    private void notifyWait() {
        mMusicShareData.notifyInit();
        synchronized (mReadSpeedLock) {
            mReadSpeedLock.notifyAll();
        }
        mMusicShareData.notifyRead();
        mMusicShareData.notifyDownloader();
    }

    /**
     * The key is fetched once from the security store and kept in mKey; any null along the way
     * returns null, which read turns into an IOException. When readlen is shorter than the buffer,
     * as for a final 1000-byte piece, only those bytes are copied out for decryption.
     */
    private byte[] decrypt(byte[] b, int readlen) {
        if (TextUtils.isEmpty(mKey)) {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(HttpdUtils.getApplicationContext());
            if (securityGuardManager == null) {
                return null;
            }
            IStaticDataStoreComponent staticDataStore = securityGuardManager.getStaticDataStoreComp();
            if (staticDataStore == null) {
                return null;
            }

            String key = staticDataStore.getExtraData("mmmusic");
            if (key == null) {
                return null;
            }

            mKey = key;
        }

        byte[] src = b;
        if (src.length != readlen) {
            src = new byte[readlen];
            System.arraycopy(b, 0, src, 0, readlen);
        }

        return MusicUtils.decryptData(src, mKey, true);
    }
}
