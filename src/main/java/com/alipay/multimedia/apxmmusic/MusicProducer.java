/*
 * Downloads a remote music resource on a background thread in 65536-byte pieces into a cache file,
 * coordinating with readers through the shared MusicShareData. prepare runs first: it marks the
 * session initialised, loads the player config, and fills download info from the platform file
 * cache, a local temp cache plus bitmap file, or a network HEAD request. It then always sets the
 * bitmap count and calls notifyInit. The run loop skips cached pieces and range-downloads the
 * rest, writing each at its byte offset and then calling setCache and notifyRead. On exit it saves
 * the bitmap, registers a complete file with CacheUtils and marks the session finished.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.HttpResponseProxy;
import com.alipay.multimedia.network.NetDownloader;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * download data chunk by chunk into the cache file, notify consumers
 * no file lock mechanism
 */
class MusicProducer implements Runnable{
    private static final String TAG = "MusicProducer";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);
    private final MusicShareData mMusicShareData;
    private NetDownloader mDownloader = null;
    /**
     * Sized to exactly one piece, so each range request fills at most this buffer, which is then
     * written to the file in one call.
     */
    private final byte[] mDownloadBuffer = new byte[65536];
    /**
     * Opened lazily on the first piece write and kept open across pieces; closeDownloadFile closes
     * it and resets it to null.
     */
    private RandomAccessFile mDownloadRandomFile;//for recycle write
    /**
     * Starts at 0, so the first 401 can always trigger a refresh because the current time minus 0
     * exceeds the five-minute window.
     */
    private long mRefreshSessionTime = 0;
    /**
     * Set from the Location header in getFileInfoFromNet; once non-empty, every piece request in
     * run uses it instead of getUrl.
     */
    private String mRedirectUrl;//url地址被重定向后，播放的url(原实例的url已不可用)
    /**
     * 分片下载数据，下载后存储到缓存文件
     * 
     * @param shareDataArg
     */
    public MusicProducer(MusicShareData shareDataArg) {
        this.mMusicShareData = shareDataArg;
    }

    /**
     * Both checks are needed: a failed server visit gives no usable status, and a content length
     * that is not above zero leaves no byte range to clamp piece ends to.
     */
    private boolean tryVisitNetFailed() {
        return !mMusicShareData.visitServerSuccess() || !mMusicShareData.gtZeroContentLength();
    }
    
    public void run(){
        prepare();
        try {
            // The early returns here skip the inner finally, so saveDownloadEnv does not run, but
            // the outer finally still wakes readers and finishes the session.
            if(mMusicShareData.finishDownloadAllChunk()) {
                logger.d(" all data chunk have already cached before downloading");
                return;
            }

            /*
             * 只有持有cache 文件的 和 data source 可用的共享数据才需要下载数据
             */
            if(mMusicShareData.isFinished()){
                logger.d(" finished 1");
                return;
            }
            if(tryVisitNetFailed()){
                logger.e("state wrong.mStatus=" + mMusicShareData.getHttpStatus()
                        + ", mContentLength=" + mMusicShareData.getInnerContentLength() + this);
                return;
            }


            try {
                /*
                 * range start 可以直接获得 不需要加 锁
                 */
                for (; mMusicShareData.hasChunk();) {

                    if(mMusicShareData.isFinished()){
                        logger.d(" finished 2");
                        break;
                    }
                    
                    int pieceIndex = mMusicShareData.getDownloadChunkIndex();
                    // Only a non-null config that turns off size control skips throttling; a null
                    // config also takes the waiting branch below.
                    if(mMusicShareData.getPlayerConf() != null &&
                            !mMusicShareData.getPlayerConf().isNeedDownloadSizeCtrl()){
                        if(mMusicShareData.errHappen()){
                            break;
                        }
                    } else {
                        // Blocks in waitForDownload while the piece is above the allowed download
                        // range, leaving as soon as it falls within range, the session finishes or
                        // an error is recorded.
                        while (true) {
                            //需要对下载进行控制
                            if (!mMusicShareData.aboveDownloadChunkRange(pieceIndex) || mMusicShareData.isFinished() || mMusicShareData.errHappen()) {
                                break;
                            }
                            mMusicShareData.waitForDownload();
                        }

                    }

                    /*
                     * 其他线程已经唤醒了
                     */
                    if(mMusicShareData.isFinished()){
                        logger.d(" finished 3");
                        break;
                    }

                    // Byte offset of the piece, e.g. piece 3 starts at 3 * 65536 = 196608.
                    long start = pieceIndex * 65536;
                    boolean cached = mMusicShareData.isCached(pieceIndex);
                    boolean failed = true;
                    int status = 500;
                    long downloadTime = 0;
                    if(!cached){
                        /*
                         *如果尚未命中缓存，需要访问网络
                         */
                        String url = mMusicShareData.getUrl();
                        if(!TextUtils.isEmpty(mRedirectUrl)) {
                            url = mRedirectUrl;
                        }
                        
                        createDownloader();
                        // Inclusive end of the range, clamped to the last byte: with content
                        // length 200000, piece 3 asks for 196608 to 199999, which is 3392 bytes
                        // instead of 65536.
                        long end = start + 65536 - 1;
                        if(end > mMusicShareData.getInnerContentLength() - 1) {
                            end = mMusicShareData.getInnerContentLength() - 1;
                        }
                        long now = System.currentTimeMillis();
                        HttpResponseProxy proxy = mDownloader.download(url, start, end);
                        HttpResponse httpResponse = proxy.httpResponse;
                        if (null != httpResponse && httpResponse.getStatusLine() != null) {
                            status = httpResponse.getStatusLine()
                                    .getStatusCode();
                        } else {
                            // -500 marks a missing response or status line; it is not a success,
                            // so it reaches the failure branch unless the 504 case applies.
                            status = -500;
                        }
                        if (HttpdUtils.isRequestSuccess(status)) {
                            failed = false;
                        }
                        if (!failed) {
                            //success
                            InputStream inputStream = null;
                            try{
                                inputStream = httpResponse
                                        .getEntity()
                                        .getContent();
                                int reallyReaded = 0;
                                int len;
                                int off = reallyReaded;
                                // off always equals reallyReaded, so each read fills the free
                                // space after the bytes already read, and reading stops at EOF or
                                // a full 65536 bytes.
                                while((len=inputStream.read(mDownloadBuffer, off, 65536-reallyReaded))!=-1){
                                    reallyReaded += len;
                                    off += len;
                                    if(reallyReaded>=65536)
                                        break;
                                }
                                downloadTime = System.currentTimeMillis()-now;
                                // A short read is accepted only for the last piece, where start
                                // plus bytes read equals the content length (196608 + 3392 =
                                // 200000). Any other short read ends the loop, and the inner
                                // finally still runs.
                                if(reallyReaded!=65536 && reallyReaded + start != mMusicShareData.getInnerContentLength() ) {
                                    failed = true;
                                    logger.e("get music data error.len=" + reallyReaded);
                                    break;
                                }
                                
                                // Moves the shared range start to the end of this piece: if range
                                // start already sits past start, that overlap is subtracted. E.g.
                                // start 131072 and range start 140000 give off_data 8928 and an
                                // increment of 56608, ending at 196608.
                                int off_data = (int)(mMusicShareData.getRangeStart()-start);
                                mMusicShareData.incrRangeStart(reallyReaded-(off_data));
                                // Checked again just before seeking and before writing, so a
                                // session finished by another thread gets no further writes to the
                                // cache file.
                                if(mMusicShareData.isFinished()){
                                    logger.d(" finished 4");
                                    break;
                                }
                                
                                try {
                                    if (null == mDownloadRandomFile) {
                                        // Mode "rw" creates the cache file if it does not yet
                                        // exist.
                                        mDownloadRandomFile = new RandomAccessFile(mMusicShareData.getCacheFile(), "rw");
                                    }
                                    // Seeking to the piece offset lets pieces land in place even
                                    // when they are written out of order or over a partly filled
                                    // file.
                                    mDownloadRandomFile.seek(start);
                                    if(mMusicShareData.isFinished()){
                                        logger.d(" finished 5");
                                        break;
                                    }
                                    mDownloadRandomFile.write(mDownloadBuffer, 0, reallyReaded);
                                    // The piece is marked cached only after its bytes are written,
                                    // so a reader that checks the bit finds the data already in
                                    // the file.
                                    mMusicShareData.setCache(pieceIndex);
                                } catch (Throwable e) {
                                    // Any failure to open, seek or write records status 500 and
                                    // stops downloading.
                                    mMusicShareData.refreshHttpStatus(500);
                                    logger.e("write file exp=" + e.getMessage());
                                    break;
                                }
                            } catch (IOException e) {
                                mMusicShareData.refreshHttpStatus(500);
                                logger.e("download io exp=" + e.getMessage());
                                break;
                            } finally {
                                if (null != inputStream) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        logger.e("close inputstream exp=" + e);
                                    }
                                }
                            }
                        }else if (status == 401 && canRefreshSession()) {
                            // There is no break, so after the refresh execution continues to the
                            // log and notifyRead below with downloadTime 0. The loop then makes a
                            // new request.
                            refreshSession();
                            //重新请求网络
                        }else{
                            // A missing response whose proxy reports 504 is recorded as status and
                            // behaviour result 11; every other failure gets behaviour result 8
                            // with the real status. Both stop the loop.
                            if(httpResponse == null
                                    && proxy.statusCode == 504){
                                status = 11;
                                mMusicShareData.setBehaviorResult(11);
                            }else{
                                mMusicShareData.setBehaviorResult(8);
                            }
                            mMusicShareData.setBehaviorStatus(status);
                            mMusicShareData.refreshHttpStatus(status);
                            logger.e("piece " + pieceIndex + " status=" + status);
                            break;
                        }
                    }else{
                        // A piece already present in the cache costs no request; the range start
                        // moves a full piece and readers are not notified for it.
                        mMusicShareData.incrRangeStart(65536);
                        logger.i("download music data.index=" + pieceIndex + " cached. totalPieces=" + mMusicShareData.getBitmapCount() + this );
                        continue;
                    }
                    logger.i("download music data.index=" + pieceIndex + ",downloadTime="
                            + downloadTime + ", totalPieces=" + mMusicShareData.getBitmapCount() + this );
                    mMusicShareData.notifyRead();
                }
            } finally {
                // Runs on every exit from the piece loop, including breaks: wakes readers,
                // persists the bitmap and closes the file.
                mMusicShareData.notifyRead();
                saveDownloadEnv();
                closeDownloadFile();
            }

        } catch (Throwable e) {
            // Any unexpected error ends the download with status 500, which readers can observe
            // through the shared data.
            mMusicShareData.refreshHttpStatus(500);
            logger.e("exp happen exp=" + e.getMessage());
        } finally {
            // Runs after every path through run, so waiting readers are always released and the
            // session is always marked finished.
            mMusicShareData.notifyRead();
            mMusicShareData.markSessionFinished();
        }
        logger.i("download thread end....");
    }
    
    /**
     * The bitmap file is always updated. Only a fully downloaded file is registered with
     * CacheUtils, keyed by fileId or by the cache key when fileId is empty, and passed the
     * checkDownloadFile result.
     */
    private void saveDownloadEnv(){
        logger.d("saveDownloadEnv~~~");
        mMusicShareData.updateBitmapFile();
        if(mMusicShareData.finishDownloadAllChunk()){
            CacheUtils.saveToCache(TextUtils.isEmpty(mMusicShareData.getFileId())?mMusicShareData.getCacheKey():mMusicShareData.getFileId(), mMusicShareData.getCacheFile(),
                    checkDownloadFile());
        }
    }
    
    private void closeDownloadFile(){
        HttpdUtils.safeCloseFile(mDownloadRandomFile);
        // Reset to null so a later write reopens the file instead of using a closed handle.
        mDownloadRandomFile = null;
    }

    
    /**
     * Failures during init only record status 500. The finally block still sets the bitmap count
     * and calls notifyInit, so threads waiting for initialisation are released even after an
     * error.
     */
    private void prepare(){
        try{
            mMusicShareData.markSessionInit();
            mMusicShareData.pullPlayerConf();
            init();
        } catch (Throwable e) {
            logger.e("init error.e=" + e.getMessage());
            mMusicShareData.refreshHttpStatus(500);
        } finally {
            mMusicShareData.initBitmapCount();
            mMusicShareData.notifyInit();
        }
    }
    
    /**
     * Order of sources: a successful platform cache query with a path is used directly with status
     * 200, skipping the temp cache and the network. Otherwise the temp cache is tried, with its
     * exceptions only logged, and then the network.
     */
    private void init(){
        /*
         * 首先 查文件缓存
         */
        APFileQueryResult queryResult = mMusicShareData.obtainCacheResult();
        logger.i("query file cache result=" + queryResult + this );

        if(queryResult!=null && queryResult.success && !TextUtils.isEmpty(queryResult.path)){
            mMusicShareData.refreshDownloadInfo(new File(queryResult.path), 200);
            return;
        }
        try {
            tryInitFromCache();
        } catch (Exception e) {
            logger.e("tryInitFromCache.exp=" + e);
        }
        tryVisitNet();
    }

    private void tryVisitNet() {
        // The HEAD request is sent only when no temp cache was restored. A 401 allows one refresh
        // and one repeated request if the five-minute window permits.
        if (mMusicShareData.isEmptyCacheFile()) {
            logger.i("temp cache also not exist.");
            createDownloader();
            getFileInfoFromNet();
            if (mMusicShareData.checkHttpStatus(401) && canRefreshSession()) {
                refreshSession();
                getFileInfoFromNet();
            }
        } else {
            logger.i("init from temp cache.");
        }
    }

    /**
     * 尝试从本地临时缓存文件恢复下载环境
     */
    private void tryInitFromCache() {
        String cachePathSegment = mMusicShareData.getCachePathSegment();
        String cacheDir = HttpdUtils.getCacheDir();
        
        // Runs before this session's data and bitmap files are checked.
        CacheUtils.deleteAllCacheFileIncludeKey(cachePathSegment, new File(cacheDir));
        
        
        String cachePath = mMusicShareData.getCachePath();
        String bitmapCachePath = mMusicShareData.getBitmapCachePath();

        File cacheFile = new File(cachePath);
        File cacheBitmapFile = new File(bitmapCachePath);


        // The data file and bitmap file are only usable together; if either is missing, both are
        // deleted and download starts from nothing.
        if (!cacheFile.exists() || !cacheBitmapFile.exists()) {
            handleInvalidCache(cacheFile, cacheBitmapFile);
            return;
        }
        handleValidCache(cacheFile, cacheBitmapFile);
    }


    private void handleInvalidCache(File cacheFile, File cacheBitmapFile) {
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        if (cacheBitmapFile.exists()) {
            cacheBitmapFile.delete();
        }
    }

    private void handleValidCache(File cacheFile, File cacheBitmapFile) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(cacheBitmapFile);
            ois = new ObjectInputStream(fis);
            BitSet bits = (BitSet)ois.readObject();
            // The start of the highest piece set in the bitmap must lie within the data file: bits
            // set up to index 4 give length() 5, so 4 * 65536 = 262144 must not exceed the file
            // length.
            if (bits != null && ((bits.length() - 1) * 65536 <= cacheFile.length())) {
                mMusicShareData.refreshDownloadInfo(bits, cacheFile, 200);
            } else {
                handleInvalidCache(cacheFile, cacheBitmapFile);
            }
        } catch (Throwable e) {
            logger.e("init from cache exp=" + e);
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
                if (null != ois) {
                    ois.close();
                }
            } catch (Throwable e) {
                logger.e("close inputstream exp=" + e);
            }
        }
    }
    
    /**
     * One downloader is built from the original URL and fileId and is reused for the HEAD request
     * and every piece request.
     */
    private void createDownloader(){
       if(mDownloader==null){
           mDownloader = new NetDownloader(mMusicShareData.getUrl(), mMusicShareData.getFileId());
       }
    }
    
    /**
     * Allows a refresh only when more than 300000 ms (five minutes) have passed since the last
     * one, limiting 401 retries.
     */
    private boolean canRefreshSession(){
        long now = System.currentTimeMillis();
        if(now - mRefreshSessionTime > 300000L){
            return true;
        }
        return false;
    }
    
    /**
     * The gateway cookie is read before and after authentication only to log whether one is
     * present. The refresh time is stored after rpcAuth regardless of its outcome.
     */
    private void refreshSession(){
        String url = ReadSettingServerUrl.getInstance().getGWFURL(HttpdUtils.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        logger.i("before refreshSession.fileId="+mMusicShareData.getFileId()+",hasCookie="+!TextUtils.isEmpty(cookie));

        rpcAuth();

        mRefreshSessionTime = System.currentTimeMillis();
        
        String cookieAfterRefresh = cookieManager.getCookie(url);
        logger.i("after refreshSession.fileId="+mMusicShareData.getFileId()+",hasCookie="+!TextUtils.isEmpty(cookieAfterRefresh));
    }
    
    private void rpcAuth() {
        AuthService authService = (AuthService) HttpdUtils.findServiceByInterface(AuthService.class.getName());
        // When the config supports background free-login auth, the call passes a Bundle with
        // directAuth set to true and a LoginSource; otherwise it uses the no-argument rpcAuth.
        if (mMusicShareData.getPlayerConf().supportBgFreeLoginAuth()) {
            logger.d("rpcAuth> free login");
            Bundle bundle = new Bundle();
            bundle.putBoolean("directAuth", true);
            bundle.putString("LoginSource", "APMultiMedia");
            authService.rpcAuth(bundle);
        } else {
            authService.rpcAuth();
        }
    }
    
    //用以判断远端文件是否修改过
    private boolean checkDownloadFile(){
        // Returns true unless the config enables the check, the content length is above zero, the
        // cache file exists, and its length differs from the content length.
        File cacheFile = mMusicShareData.getCacheFile();
        PlayerConf playerConf = mMusicShareData.getPlayerConf();
        if(playerConf ==null || !playerConf.checkDownloadFile())
            return true;
        if(mMusicShareData.gtZeroContentLength() && cacheFile!=null && cacheFile.exists()){
            return mMusicShareData.getInnerContentLength() == cacheFile.length();
        }
        return true;
    }
    
    private void getFileInfoFromNet(){
        long downloadTime = 0;
        long start = System.currentTimeMillis();
        
        // Stays 500 when the HEAD request returns no response or status line, and contentLength
        // stays -1 unless it is parsed below.
        int status = 500;
        long contentLength = -1;
        String contentType = null;
        HttpResponse httpResponse = mDownloader.getHead();
        if (null != httpResponse && httpResponse.getStatusLine() != null) {
            status = httpResponse.getStatusLine()
                    .getStatusCode();
        }
        
        // For a 301 or 302, the first Location header becomes the redirect URL, and a second HEAD
        // to it replaces the status. The URL is kept for the piece requests in run.
        if(status==HttpStatus.SC_MOVED_PERMANENTLY || status==HttpStatus.SC_MOVED_TEMPORARILY){//重定向
            Header[] headers = httpResponse.getAllHeaders();
            logger.i("getFileInfoFromNet redirect.headers=" + headers);
            if (null != headers) {
                for (Header header : headers) {
                    if("Location".equalsIgnoreCase(header.getName())) {
                        mRedirectUrl = header.getValue();
                        break;
                    }
                }
            }
            if(!TextUtils.isEmpty(mRedirectUrl)) {
                httpResponse = mDownloader.getHead(mRedirectUrl);
                if (null != httpResponse && httpResponse.getStatusLine() != null) {
                    status = httpResponse.getStatusLine()
                            .getStatusCode();
                }
            }
        }

        if (HttpdUtils.isRequestSuccess(status)) {
            Header[] headers = httpResponse.getAllHeaders();
            
            if(headers !=null ){
                 for ( Header header : headers ) {
                     logger.i("getFileInfoFromNet.headers.key="+ header.getName()+",value="+header.getValue());
                     if("Content-Range".equalsIgnoreCase(header.getName())){
                        String content_range_value = header.getValue();
                        if(!TextUtils.isEmpty(content_range_value)){
                            // The total length follows the slash in Content-Range, e.g. "bytes
                            // 0-1/200000" gives 200000. A missing slash or unparsable number
                            // leaves -1.
                            String[] content_range = content_range_value.split("/");
                            if(content_range.length>1){
                                try{
                                    contentLength = Long.parseLong(content_range[1]);
                                } catch (Throwable e) {
                                    logger.e("parse contentLength error.e=" + e + ",value="+content_range_value);
                                }
                            }
                        }
                     }else if("Content-Type".equalsIgnoreCase(header.getName())){
                         contentType = header.getValue();
                     }
                 }
             }
        }
        downloadTime = System.currentTimeMillis()-start;
        logger.i("getFileInfoFromNet.status=" + status + ",contentLength=" + contentLength
                + ",contentType=" + contentType + ",costTime=" + downloadTime + this);
        // Called with whatever status and values were found, including failures, so the shared
        // data always receives the outcome of the visit.
        mMusicShareData.initDownloadInfo(status, contentLength, contentType);
    }
}
