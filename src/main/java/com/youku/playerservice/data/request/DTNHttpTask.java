/*
 * Performs one blocking HTTP request through APHttpClient for a RequestData. It packages the body
 * text, the header field and a ConnectStat of URL, status, timings and error text into a
 * GetInfoResult. getData calls connectAPI, which writes its output into the recvData and
 * connectStat fields, so the instance carries state from one call to the next. On status 200 the
 * whole body is read, gunzipped when the response says gzip, and selected x-mass response headers
 * are forwarded as one string to the optional listener. Failures are recorded in connectStat
 * instead of being thrown.
 */
package com.youku.playerservice.data.request;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.zhttpclient.APHttpClient;
import com.alipay.mobile.common.transport.zhttpclient.APHttpUrlRequest;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.ErrorConstants;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DTNHttpTask implements INetworkTask {
    private static final String TAG = "DTNHttpTask";
    /**
     * May be null; it is checked before each use.
     */
    private IStateInfoListener infoListener;
    private String recvData = null;
    /**
     * A single ConnectStat is created with the task and mutated by every call instead of being
     * recreated.
     */
    private ConnectStat connectStat = new ConnectStat();
    private Map<String, List<String>> header = null;

    public DTNHttpTask(IStateInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public GetInfoResult getData(RequestData requestData) {
        // A null request returns null instead of a result object.
        if (requestData == null) {
            return null;
        } else {
            this.connectAPI(requestData);
            return new GetInfoResult(this.recvData, this.header, this.connectStat);
        }
    }

    private void connectAPI(RequestData requestData) {
        // An empty URL returns before anything is reset, so recvData and connectStat keep whatever
        // the previous call left in them.
        if (TextUtils.isEmpty(requestData.url)) {
            return;
        }
        // These are reset before the attempt so a failed request does not report the previous body
        // or success flag.
        recvData = null;
        connectStat.url = requestData.url;
        connectStat.connect_success = false;
        Logger.d(TAG, "connectAPI, url=" + this.connectStat.url);
        APHttpUrlRequest req = new APHttpUrlRequest(this.connectStat.url);
        req.setTimeout(requestData.connect_timeout);
        req.addTags("bizId", "mediapt_player");
        if (!TextUtils.isEmpty(requestData.host)) {
            Logger.d(TAG, "connectAPI, Host=" + requestData.host);
            req.addHeader("Host", requestData.host);
        }

        if (!TextUtils.isEmpty(requestData.cookie)) {
            // Only the presence of the cookie is logged, never its value.
            Logger.d(TAG, "connectAPI, Cookie=<hidden>");
            req.addHeader("Cookie", requestData.cookie);
        }

        if (!TextUtils.isEmpty(requestData.agent)) {
            Logger.d(TAG, "connectAPI, User-Agent=" + requestData.agent);
            req.addHeader("User-Agent", requestData.agent);
        }
        Logger.d(TAG, "connectAPI, before http connect");

        try {
            long curTime = System.currentTimeMillis();
            APHttpClient client = APHttpClient.getInstance();
            // The response is cast to H5HttpUrlResponse; any other response type throws
            // ClassCastException, which the Throwable handler below catches.
            H5HttpUrlResponse httpUrlResponse = (H5HttpUrlResponse) client.execute(req);
            // connect_time covers the whole execute call, measured on the wall clock.
            connectStat.connect_time = System.currentTimeMillis() - curTime;
            connectStat.response_code = httpUrlResponse.getCode();
            Logger.e(TAG, "connectAPI, http connect status :" + connectStat.response_code + ", connect_cost=" + connectStat.connect_time);
            long readCur = System.currentTimeMillis();
            // Only status 200 sets success and reads the body. Any other status leaves recvData
            // null, but still records read_time and the response headers.
            if (connectStat.response_code == HttpURLConnection.HTTP_OK) {
                connectStat.connect_success = true;
                InputStream inputStream = httpUrlResponse.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                try {
                    String contentEncoding = httpUrlResponse.getHeader().getHead("Content-Encoding");
                    // The gzip match ignores case, and the wrapped stream makes every buffered
                    // byte already decompressed.
                    if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
                        inputStream = new GZIPInputStream(inputStream);
                    }

                    byte[] buffer = new byte[4096];
                    int readCount = 0;

                    while (true) {
                        int readLen = -1;
                        try {
                            // An EOFException, which a truncated gzip stream can raise, is treated
                            // as end of stream: readLen stays -1 and the bytes read so far become
                            // the body.
                            readLen = inputStream.read(buffer);
                        } catch (EOFException e) {
                            Logger.d(TAG, "EOFException = " + e.toString());
                        }

                        if (readLen == -1) {
                            Logger.d(TAG, " connectAPI, httpUrlResponse: contentLength=" + readCount);
                            // The bytes are decoded with the platform default charset.
                            this.recvData = outputStream.toString();
                            HttpUrlHeader responseHeader = httpUrlResponse.getHeader();
                            if (responseHeader != null) {
                                String use_dtn = responseHeader.getHead("x-mass-use-dtn");
                                String dtn_ver = responseHeader.getHead("x-mass-dtn-ver");
                                String reuselink = responseHeader.getHead("x-mass-reuselink");
                                String provider = responseHeader.getHead("x-mass-provider");
                                String gray_group = responseHeader.getHead("x-mass-gray-group");
                                Logger.d(TAG, "connectAPI, x-mass-use-dtn=" + use_dtn + ", x-mass-dtn-ver=" + dtn_ver + ", " + "x-mass-reuselink=" + reuselink + ", x-mass-provider=" + provider + ", " + "x-mass-gray-group=" + gray_group);
                                if (this.infoListener != null) {
                                    // Missing headers appear as the text null; for example,
                                    // use-dtn 1 and dtn-ver 2 with the others absent give
                                    // "use_dtn:1;dtn_ver:2;reuselink:null;provider:null;gray_group:null".
                                    String info = "use_dtn:" + use_dtn + ";dtn_ver:" + dtn_ver + ";reuselink:" + reuselink + ";provider:" + provider + ";gray_group:" + gray_group;
                                    this.infoListener.onInfo(info);
                                }
                            }
                            break;
                        }

                        outputStream.write(buffer, 0, readLen);
                        readCount += readLen;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    this.connectStat.connect_success = false;
                    this.connectStat.response_code = ErrorConstants.getReadResponseErrorCode();
                    this.connectStat.errMsg = ErrorConstants.getErrorMsg(connectStat.response_code) + ":" + e.getMessage();
                    connectStat.response_code = ErrorConstants.converRespondCode(connectStat.response_code);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception closeException) {
                            Logger.e(TAG, closeException.toString());
                        }
                    }

                    outputStream.close();
                }
            }

            // read_time starts after the status check, so for non-200 responses it measures almost
            // nothing.
            this.connectStat.read_time = System.currentTimeMillis() - readCur;
            Logger.e(TAG, "connectAPI, read_time=" + this.connectStat.read_time + ", total_time=" + (this.connectStat.read_time + this.connectStat.connect_time));
            // Headers are stored as a multimap for every response that reaches this point,
            // whatever its status.
            this.connectStat.header = httpUrlResponse.getHeader().toMultimap();
        } catch (Throwable t) {
            try {
                Logger.e("TestRequest", "", t);
                req.cancel();
                this.connectStat.connect_success = false;
                this.connectStat.response_code = 3000;
                this.connectStat.errMsg = ErrorConstants.getErrorMsg(this.connectStat.response_code);
                this.connectStat.response_code = ErrorConstants.converRespondCode(connectStat.response_code);
                if (TextUtils.isEmpty(this.connectStat.errMsg)) {
                    this.connectStat.errMsg = t.getMessage();
                }

                Logger.e(TAG, Log.getStackTraceString(t));
            } finally {
                req.cancel();
            }
            return;
        }

        req.cancel();
    }

    /**
     * Called at most once per successful body read, and only when the response header object is
     * present.
     */
    public interface IStateInfoListener {
        void onInfo(String info);
    }
}
