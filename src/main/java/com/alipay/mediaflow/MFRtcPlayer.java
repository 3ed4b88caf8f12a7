/*
 * Wraps an MFRtcEngine stream subscription in the MFPlayerInterface player contract, with each
 * call tagged by a key built from this instance's hashCode. Start, pause, resume, stop, release
 * and volume calls go to the engine under that key. The surface and volume are cached so they can
 * be applied again after every new subscription. The engine reports back through onError, which
 * stops playback before telling the error listener, and onInfo, which repacks each code into a
 * Bundle for the info listener and records video size and position. A private parser folds JSON
 * stats reports into three string maps and logs them.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.rtc.MFRtcEngine;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.HashMap;
import java.util.Map;

public class MFRtcPlayer extends MFPlayerInterface implements MFRtcEngine.OnErrorListener, MFRtcEngine.OnInfoListener {
    /**
     * Log prefix that embeds hashCode, so log lines from several players can be told apart.
     */
    private final String TAG;
    private MFRtcEngine mEngine;
    /**
     * Identifies this player's stream in every engine call. It uses the same hashCode as TAG, so a
     * log prefix maps straight to an engine key.
     */
    private String mKey;
    private OnEofListener eofListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;

    /**
     * Extra options passed to every subStream call. Nothing in this class adds entries, so the
     * engine gets an empty map from here.
     */
    private Map<String, Object> mParams;
    /**
     * The surface and its size are kept even when they cannot be applied yet, so startPlay and
     * resumePlay can attach them after subscribing.
     */
    private Surface mSurface;
    private String mUrl;
    private int mSurfWidth;
    private int mSurfHeight;
    /**
     * Video size, set only by the prepared info code (1) and read by getVideoWidth and
     * getVideoHeight. Both stay 0 until that code arrives.
     */
    private int videoW = 0;
    private int videoH = 0;
    /**
     * Last progress value from info code 5, widened from int.
     */
    private long currentPos = 0;
    /**
     * Starts at full volume (100) and is reapplied after each subscribe, so a volume set before
     * start or pause survives.
     */
    private int mCurVolume = 100;

    /**
     * Creates its own engine and registers this player as its error and info listener, which
     * routes engine events to onError and onInfo.
     */
    public MFRtcPlayer() {
        this.TAG = "[MFRtcPlayerJ-" + hashCode() + "]";
        this.mKey = String.valueOf(hashCode());
        mParams = new HashMap<String, Object>();


        mEngine = new MFRtcEngine();
        mEngine.setErrorListener(this);
        mEngine.setInfoListener(this);
    }

    /**
     * Uses the supplied engine as is and does not register this player as its error or info
     * listener.
     */
    public MFRtcPlayer(MFRtcEngine rtcEngine) {
        this.TAG = "[MFRtcPlayerJ-" + hashCode() + "]";
        this.mKey = String.valueOf(hashCode());
        mParams = new HashMap<String, Object>();

        mEngine = rtcEngine;

    }

    @Override
    public void setSurface(Surface surface, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surface + ", width=" + width + ", height=" + height);
        mSurface = surface;
        mSurfWidth = width;
        mSurfHeight = height;

        if (mEngine != null && mSurface != null) {
            mEngine.setSurfaceForUser(mKey, mSurface, mSurfWidth, mSurfHeight);
        }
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
    public void setParams(String url, boolean isPlayback) {
        mUrl = url;
    }

    @Override
    public void startPlay() {
        LogProxy.d(TAG, "startPlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // With a null default, a missing config entry is skipped entirely instead of sending an
        // empty value to the engine.
        String defcfg = null;
        // engine parameter ids: 6000 rts, 6001 network, 6002 mrtc, 6003 common
        String rts_str = ConfigUtils.getConfigWithDefaultValue("antrts_rts", defcfg);
        if (rts_str != null) {
            mEngine.SetParams(mKey, 6000, 0,0, rts_str);
        }

        String network_str = ConfigUtils.getConfigWithDefaultValue("antrts_network", defcfg);
        if (network_str != null) {
            mEngine.SetParams(mKey, 6001, 0,0, network_str);
        }

        String mrtc_str = ConfigUtils.getConfigWithDefaultValue("antrts_mrtc", defcfg);
        if (mrtc_str != null) {
            mEngine.SetParams(mKey, 6002, 0,0, mrtc_str);
        }

        String common_str = ConfigUtils.getConfigWithDefaultValue("antrts_common", defcfg);
        if (common_str != null) {
            mEngine.SetParams(mKey, 6003, 0, 0, common_str);
        }

        // 1060: SEI frame parsing
        String parseSei_str = ConfigUtils.getConfig("mf_parse_sei_frame_uuid");
        // Unlike the four groups above, this value is passed without a null check, so the engine
        // receives whatever getConfig returns.
        mEngine.SetParams(mKey, 1060, 0, 0, parseSei_str);

        // Subscribes to mUrl with mParams; if setParams was never called, the URL is null.
        mEngine.subStream(mKey, mUrl, mParams);

        if (mSurface != null) {
            mEngine.setSurfaceForUser(mKey, mSurface, mSurfWidth, mSurfHeight);
        }

        // Applies the cached volume, which keeps a value set while stopped or paused.
        mEngine.setVolume(mKey, mCurVolume);
        LogProxy.d(TAG, "startPlay finished, mEngine=" + mEngine);
    }

    /**
     * 暂停 RTC Player.
     */
    @Override
    public void pausePlay() {
        LogProxy.d(TAG, "pausePlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Pausing unsubscribes, exactly like stopPlay. resumePlay subscribes again with the stored
        // URL and params, then reapplies the surface and volume.
        mEngine.unSubStream(mKey);
        LogProxy.d(TAG, "pausePlay finished, mEngine=" + mEngine);
    }

    /**
     * 恢复 RTC Player.
     */
    @Override
    public void resumePlay() {
        LogProxy.d(TAG, "resumePlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Same subscribe, surface and volume sequence as startPlay, but the config parameters are
        // not sent again.
        mEngine.subStream(mKey, mUrl, mParams);

        if (mSurface != null) {
            mEngine.setSurfaceForUser(mKey, mSurface, mSurfWidth, mSurfHeight);
        }

        mEngine.setVolume(mKey, mCurVolume);
        LogProxy.d(TAG, "resumePlay finished, mEngine=" + mEngine);
    }

    /**
     * 停止播放 RTC Player.
     */
    @Override
    public void stopPlay() {
        LogProxy.d(TAG, "stopPlay, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Ends the subscription but keeps the engine and the cached URL, surface and volume, so
        // startPlay or resumePlay can subscribe again.
        mEngine.unSubStream(mKey);
        LogProxy.d(TAG, "stopPlay finished, mEngine=" + mEngine);
    }

    /**
     * 释放 RTC Player.
     */
    @Override
    public void release() {
        LogProxy.d(TAG, "release, mEngine=" + mEngine);
        if (null == mEngine) {
            return;
        }
        // Frees this key's resources in the engine, then drops the reference. After that, every
        // control method returns at its null check, so this player cannot be restarted.
        mEngine.release(mKey);
        mEngine = null;
        LogProxy.d(TAG, "release finished, mEngine=" + mEngine);
    }

    /**
     * 设置音量 .
     */
    @Override
    public void setVolume(int percent) {
        LogProxy.d(TAG, "setVolume, mEngine=" + mEngine + ", percent=" + percent);
        if (null == mEngine) {
            return;
        }
        // The volume is cached only after the engine check, so a call after release is neither
        // applied nor remembered.
        mCurVolume = percent;
        mEngine.setVolume(mKey, percent);
        LogProxy.d(TAG, "setVolume finished, mEngine=" + mEngine);
    }

    @Override
    public void setEofListener(OnEofListener listener) {
        this.eofListener = listener;
    }

    @Override
    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void onError(int type, int arg1, int arg2, String msg) {
        LogProxy.e(TAG, "onError, what=" + type + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + msg);
        // Playback is unsubscribed before the listener hears about the error, so the listener sees
        // a stopped player and can restart it with startPlay.
        stopPlay();

        if (this.errorListener != null) {
            this.errorListener.onError(type, arg1, arg2, msg);
        }
        LogProxy.e(TAG,"onError finished");
    }

    @Override
    public void onInfo(int type, int arg1, int arg2, String ext) {
        // Each known engine code is forwarded with the same code number. Codes 3, 4 and 5 pass a
        // null Bundle. The others pass a Bundle whose key depends on the code.
        switch (type) {
            // prepared
            case 1: {
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_PREPARED, what="+type+", arg1="+arg1+", arg2="+arg2+", extra="+ext);
                // For the prepared code, arg1 and arg2 carry the video width and height; they are
                // cached before onPrepared receives them.
                videoW = arg1;
                videoH = arg2;
                if(this.preparedListener != null){
                    this.preparedListener.onPrepared(videoW, videoH);
                }
                break;
            }

            // first frame rendered
            case 9: {
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
                if(this.infoListener != null){
                    Bundle bundle = new Bundle();
                    // Engine statistics text for the first rendered frame is passed under
                    // statInfo, and may be null.
                    bundle.putString("statInfo", ext);
                    this.infoListener.onInfo(9, arg1, arg2, bundle);
                }
                break;
            }

            // buffering start
            case 3: {
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
                if(this.infoListener != null){
                    this.infoListener.onInfo(3, arg1, arg2, null);
                }
                break;
            }

            // buffering end
            case 4: {
                LogProxy.w(TAG, "[PlayTrack]onInfo, NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
                if(this.infoListener != null){
                    this.infoListener.onInfo(4, arg1, arg2, null);
                }
                break;
            }

            // first frame received
            case 129: {
                LogProxy.i(TAG, "onInfo, MF_MSG_FIRST_FRAME_RECEIVED, what="+type+", arg1="+arg1+", arg2="+arg2+", extra="+ext);
                if(this.infoListener != null){
                    Bundle bundle = new Bundle();
                    // surfaceWaitCost is always reported as 0 from this player.
                    bundle.putLong("surfaceWaitCost", 0);
                    this.infoListener.onInfo(129, arg1, arg2, bundle);
                }
                break;
            }

            // progress update
            case 5:{
                LogProxy.w(TAG, "onInfo, NATIVE_MSG_PROGRESS_UPDATE, what="+type+", arg1="+arg1+", arg2="+arg2+", extra="+ext);
                if(this.infoListener != null){
                    this.infoListener.onInfo(5, arg1, arg2, null);
                }
                // The listener is notified before currentPos is updated, so reading the position
                // during the callback returns the previous value.
                currentPos = arg1;
                break;
            }

            // remote log
            case 132: {
                LogProxy.w(TAG, "onInfo, MF_MSG_ANTRTS_REMOTELOG, arg1="+arg1+", extra="+ext);
                if(this.infoListener != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("extra", ext);
                    this.infoListener.onInfo(132, arg1, arg2, bundle);
                }
                break;
            }

            // SEI frame data
            case 117: {
                LogProxy.i(TAG, "onInfo, MF_MSG_SEI_FRAME_DATA, what="+type+", pts="+arg1+", arg2="+arg2+", seiInfo="+ext);
                // An SEI event with null text is logged but not forwarded.
                if(this.infoListener != null && ext != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("seiInfo", ext);
                    this.infoListener.onInfo(117, arg1, arg2, bundle);
                }
                break;
            }

            // RTS pull message
            case 126: {
                LogProxy.i(TAG, "onInfo, MF_MSG_RTS_PULL_MESSAGE, what="+type+", arg1="+arg1+", arg2="+arg2+", extra="+ext);
                if(this.infoListener != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("rtsMsg", ext);
                    this.infoListener.onInfo(126, arg1, arg2, bundle);
                }
                break;
            }

            // Unknown codes are forwarded unchanged with a non-null Bundle; extra is added only
            // for non-empty text, so an empty string arrives as a Bundle without that key.
            default:{
                LogProxy.i(TAG, "onInfo, what="+type+", arg1="+arg1+", arg2="+arg2+", extra="+ext);
                if(this.infoListener != null){
                    Bundle bundle = new Bundle();
                    if(!TextUtils.isEmpty(ext)){
                        bundle.putString("extra", ext);
                    }
                    this.infoListener.onInfo(type, arg1, arg2, bundle);
                }
                break;
            }
        }
    }

    /**
     * The three maps build up across reports and are never cleared, so a key keeps its last
     * non-empty value until a later report overwrites it.
     */
    Map<String, String> videoRecStatsMap = new HashMap<String, String>();
    Map<String, String> audioRecStatsMap = new HashMap<String, String>();
    Map<String, String> netStatsMap = new HashMap<String, String>();

    /**
     * biztype selects which stats are copied: antrts fills the decode and media delay fields,
     * rtsnet fills network timing and HTTP fields, and rtsmrtc fills RTT, loss and jitter plus the
     * per-SSRC stream fields. Any other biztype changes nothing but still logs the maps.
     */
    private void processArtcLogReport(String ext, Object k) {
        try {
            JSONObject msgObj = JSONObject.parseObject(ext);
            String biztype = msgObj.getString("biztype");
            msgObj.getString("subtype");
            JSONObject params4Obj = msgObj.getJSONObject("params4");
            if ("antrts".equals(biztype)) {
                if (params4Obj != null) {
                    // The argument order is out map, source JSON, output key, then JSON key. For
                    // example, a params4 value "VMedMin":"12" is stored as VRecMedMin=12.
                    appendFromJson(videoRecStatsMap, params4Obj, "VDecMin", "VDecMin");
                    appendFromJson(videoRecStatsMap, params4Obj, "VDecAvg", "VDecAvg");
                    appendFromJson(videoRecStatsMap, params4Obj, "VDecMax", "VDecMax");
                    appendFromJson(videoRecStatsMap, params4Obj, "VRecMedMin", "VMedMin");
                    appendFromJson(videoRecStatsMap, params4Obj, "VRecMedAvg", "VMedAvg");
                    appendFromJson(videoRecStatsMap, params4Obj, "VRecMedMax", "VMedMax");

                    appendFromJson(audioRecStatsMap, params4Obj, "ADecMax", "ADecMax");
                    appendFromJson(audioRecStatsMap, params4Obj, "ADecAvg", "ADecAvg");
                    appendFromJson(audioRecStatsMap, params4Obj, "ADecMin", "ADecMin");
                    appendFromJson(audioRecStatsMap, params4Obj, "ARecRndMax", "AMedMax");
                    appendFromJson(audioRecStatsMap, params4Obj, "ARecRndAvg", "AMedAvg");
                    appendFromJson(audioRecStatsMap, params4Obj, "ARecRndMin", "AMedMin");
                }
            } else if ("rtsnet".equals(biztype)) {

                // params4Obj is not null-checked here, but appendFromJson returns on a null JSON,
                // so a missing params4 adds nothing.
                appendFromJson(netStatsMap, params4Obj, "GrtnTraceId", "GRTN_TRACE_ID");
                appendFromJson(netStatsMap, params4Obj, "IceTime", "ICE_TIME");
                appendFromJson(netStatsMap, params4Obj, "FirATime", "FIR_A_TIME");
                appendFromJson(netStatsMap, params4Obj, "FirVTime", "FIR_V_TIME");
                appendFromJson(netStatsMap, params4Obj, "DnsTime", "DNS_TIME");
                appendFromJson(netStatsMap, params4Obj, "TcpTime", "TCP_TIME");
                appendFromJson(netStatsMap, params4Obj, "SslTime", "SSL_TIME");

                appendFromJson(netStatsMap, params4Obj, "FirstPkgTime", "FIRST_PKG_TIME");
                appendFromJson(netStatsMap, params4Obj, "ExeTime", "EXE_TIME");

                appendFromJson(netStatsMap, params4Obj, "HttpStatusCode", "HTTP_STATUS_CODE");
                appendFromJson(netStatsMap, params4Obj, "HttpErrorCode", "HTTP_ERROR_CODE");
                appendFromJson(netStatsMap, params4Obj, "HttpReuseLink", "HTTP_REUSE_LINK");
                appendFromJson(netStatsMap, params4Obj, "QuicSupport", "QUIC_SUPPORT");
                appendFromJson(netStatsMap, params4Obj, "Channel", "CHANNEL");
                appendFromJson(netStatsMap, params4Obj, "Url", "URL");

            } else if ("rtsmrtc".equals(biztype)) {
                // Unlike the other branches, params4Obj is dereferenced directly here. A missing
                // params4 or MRTC_STATS throws, and the exception is handled by the catch below,
                // keeping whatever the maps already held.
                String mrtcStr = params4Obj.getString("MRTC_STATS");
                LogProxy.d(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, statsStr=" + mrtcStr);
                JSONObject mrtcStatsJSON = JSONObject.parseObject(mrtcStr);
                LogProxy.d(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, statsObj=" + mrtcStatsJSON);

                // These three fields come from params4, not from the parsed MRTC_STATS object.
                appendFromJson(netStatsMap, params4Obj, "RecRtt", "M_RTT_RECV");
                appendFromJson(netStatsMap, params4Obj, "RecLoss", "M_LOST_RECV");
                appendFromJson(netStatsMap, params4Obj, "RecRtpJitter", "M_JITTER_RECV");
                //video
                {
                    // Per-stream video stats sit under ssrcVideoRecv inside the MRTC_STATS JSON
                    // string.
                    JSONObject memberJSON = mrtcStatsJSON.getJSONObject("ssrcVideoRecv");
                    if(memberJSON != null){
                        appendFromJson(videoRecStatsMap, memberJSON, "VSsrc", "ssrc");

                        // Rows with an empty JSON key add nothing because appendFromJson returns
                        // at once. In this block only ssrc, googFrameRateReceived and googPlisSent
                        // are copied.
                        appendFromJson(videoRecStatsMap, memberJSON, "trace_id", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecPktMin", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecPktAvg", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecPktMax", "");

                        appendFromJson(videoRecStatsMap, memberJSON, "VRecFndMin", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecFndAvg", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecFndMax", "");

                        appendFromJson(videoRecStatsMap, memberJSON, "VRecJitBufCal", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecJitBufTag", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecNetFps", "googFrameRateReceived");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecDecFps", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecRndFps", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecPli", "googPlisSent");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecStuckRate", "");
                        appendFromJson(videoRecStatsMap, memberJSON, "VRecStuckAllDelay", "");

                    }
                }
                //audio
                {
                    JSONObject memberJSON = mrtcStatsJSON.getJSONObject("ssrcAudioRecv");
                    if(memberJSON != null){
                        appendFromJson(audioRecStatsMap, memberJSON, "ASsrc", "ssrc");

                        // As in the video block, rows with an empty key are no-ops. Only ssrc and
                        // the goog and rate fields named here reach the audio map.
                        appendFromJson(audioRecStatsMap, memberJSON, "trace_id", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecFraAllJItMax", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecFraAllJItAvg", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecFraAllJItMin", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecPktMax", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecPktAvg", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecPktMin", "");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecJitBufCal", "googPreferredJitterBufferMs");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecJitBufTag", "googJitterBufferMs");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecfps", "bpsRecv");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecStuckRate", "InterruptionRate");
                        appendFromJson(audioRecStatsMap, memberJSON, "ARecStuckAllDelay", "googInterruptionDurationMs");
                        appendFromJson(audioRecStatsMap, memberJSON, "ACurDelay", "googCurrentDelayMs");
                    }
                }
            }

            // Each map becomes a flat string of key=value^ pairs for logging. For example,
            // {VDecAvg=12, VDecMax=30} yields VDecAvg=12^VDecMax=30^ in HashMap order, which is
            // not fixed.
            String vRecStatsStr = stringFromMap(videoRecStatsMap);
            String aRecStatsStr = stringFromMap(audioRecStatsMap);
            String netStatsStr = stringFromMap(netStatsMap);
            LogProxy.d(TAG, "vRecStatsStr={" + vRecStatsStr + "}");
            LogProxy.d(TAG, "aRecStatsStr={" + aRecStatsStr + "}");
            LogProxy.d(TAG, "netStatsStr={" + netStatsStr + "}");

        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
    }

    /**
     * Does nothing if the map or JSON is null or either key is empty. A missing or empty JSON
     * value also leaves any earlier entry under toKey unchanged.
     */
    private void appendFromJson(Map<String, String> out, JSONObject json, String toKey, String jsonKey) {
        if (out == null || json == null || TextUtils.isEmpty(jsonKey) || TextUtils.isEmpty(toKey)) {
            return;
        }

        String jsonValue = json.getString(jsonKey);
        if (!TextUtils.isEmpty(jsonValue)) {
            out.put(toKey, jsonValue);
        }
    }

    /**
     * Builds the string in iteration order and ends every pair with ^; an empty map gives an empty
     * string.
     */
    private String stringFromMap(Map<String, String> out) {
        StringBuilder sb = new StringBuilder();
        for (String tmpKey : out.keySet()) {
            sb.append(tmpKey + "=");
            sb.append(out.get(tmpKey));
            sb.append("^");
        }

        return sb.toString();
    }
}
