package com.alipay.mobile.beehive.video.base.view.mfvod;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.Callable;
import com.youku.upsplayer.data.ConnectStat;

import java.util.List;

/**
 * @Description: mediaFlow扩展支持多清晰度
 */
public class MFUpsTools {

    private static final String TAG = "MFUpsTools";

    /**
     * On failure the UpsResult carries the raw response and video info from the error, but its
     * m3uUrl stays null.
     */
    public interface IUpsResultListener {
        void onUpsSuccess(UpsResult info);
        void onUpsFailed(int errorCode, String errorMsg, UpsResult info);
    }

    /**
     * m3uUrl holds either a plain URL or a whole M3U text, depending on the path taken; the fields
     * are package-private, so only code in this package reads them.
     */
    public static class UpsResult {
        String m3uUrl;
        String upsRaw;
        SdkVideoInfo info;
    }

    public static void getRealUrl(String url, String ccode, int defintition, long startPos, VideoConfig videoConfig, IUpsResultListener
            listener) {
        if (url.startsWith("http") || url.startsWith("file://") || url.startsWith("/")) {
            UpsResult upsResult = new UpsResult();
            // The switch defaults to false, so unless the config enables it the caller gets the
            // source string back unchanged.
            if(ConfigUtils.getBooleanValue("mf_video_core_wrap_m3u", false)){
                upsResult.m3uUrl = getM3UFromUrl(url, startPos);
            }else{
                upsResult.m3uUrl = url;
            }

            if (listener != null) {
                listener.onUpsSuccess(upsResult);
            }
        } else {
            requestUps(url,ccode, defintition, videoConfig, listener);
        }
    }

    public static void requestUps(final String vid,String ccode, int definition, VideoConfig videoConfig, final IUpsResultListener listener) {
        LogUtils.b(TAG, "requestUps, vid=" + vid + ", ccode=" + ccode + ", definition=" + definition);

        PlayVideoInfo videoInfo = new PlayVideoInfo();
        videoInfo.setVid(vid);
        // The player's definition index is translated before the request; for example, definition
        // 1 is requested as quality 5.
        videoInfo.setRequestQuality(mapDefinition(definition));

        String osVersion = getVersionName();
        // The user agent has the form "AlipayPlayerSdk;<versionName>;Android;<release>;<model>";
        // if getVersionName fails, the version part is empty, giving "AlipayPlayerSdk;;Android;…".
        String userAgent = "AlipayPlayerSdk;" + osVersion + ";Android;";
        userAgent += Build.VERSION.RELEASE + ";";
        userAgent += Build.MODEL;
        // The fixed ccode is a default that is replaced below whenever the caller passes a
        // non-empty ccode; the dynamic-properties callable answers every key with an empty string.
        PlayerConfig playerConfig = new PlayerConfig()
            .setCCode("01010112")
            .setVerName("1.0.0")
            .setUserAgent(userAgent)
            .setOsVersion(osVersion)
            .setDynamicProperties(new Callable() {
                @Override
                public Object call(String s) {
                    return "";
                }
            });

        if(!TextUtils.isEmpty(ccode)){
            playerConfig.setCCode(ccode);
        }

        UpsVideoInfoRequest upsRequest = new UpsVideoInfoRequest(LauncherApplicationAgent.getInstance().getApplicationContext(),
            playerConfig, new PlayTimeTrack());
        upsRequest.request(videoInfo, new IVideoInfoRequest.Callback() {
            @Override
            public void onSuccess(SdkVideoInfo responseVideoInfo) {
                LogUtils.b(TAG, "requestUps, onUpsSuccess, videoInfo=" + responseVideoInfo);
                UpsResult upsResult = new UpsResult();
                // The playlist is built from the segments and length of the stream the response
                // marks as current, so the quality actually delivered decides the segment URLs.
                upsResult.m3uUrl = getM3u8(responseVideoInfo, responseVideoInfo.getCurrentBitStream()
                    .getStreamSegList(), responseVideoInfo.getCurrentBitStream().getLength());
                upsResult.upsRaw = responseVideoInfo.getUpsRawData();
                upsResult.info = responseVideoInfo;

                if (listener != null) {
                    listener.onUpsSuccess(upsResult);
                }
            }

            @Override
            public void onFailure(VideoRequestError videoRequestError) {
                // With no listener or a null error, a failure is dropped silently.
                if (listener != null && videoRequestError != null) {
                    UpsResult upsResult = new UpsResult();
                    upsResult.upsRaw = videoRequestError.getVideoInfo().getUpsRawData();
                    upsResult.info = videoRequestError.getVideoInfo();
                    listener.onUpsFailed(videoRequestError.getErrorCode(), videoRequestError.getErrorMsg(), upsResult);
                }
            }

            // Connection statistics from the request are ignored.
            @Override
            public void onStat(ConnectStat stat) {

            }
        });
    }

    /**
     * Builds a single-entry playlist around the given URL. START_TIME is written only when
     * startPos exceeds 1000: 1500 adds " START_TIME 1500", while 1000 adds nothing. The HD tag is
     * always 1.
     */
    private static String getM3UFromUrl(String url, long startPos) {
        StringBuffer sb = new StringBuffer();
        sb.append("#PLSEXTM3U\n");
        sb.append("#EXT-X-TARGETDURATION:").append(Integer.MAX_VALUE).append("\n");
        sb.append("#EXT-X-VERSION:2").append("\n");
        sb.append("#EXTINF:").append("9223372036854775808.000000");
        if(startPos>1000){
            sb.append(" START_TIME ").append(startPos);
        }
        sb.append(" HD 1");
        sb.append("\n").append(url);
        sb.append("\n").append("#EXT-X-ENDLIST\n");

        LogUtils.b(TAG,sb.toString());
        return sb.toString();
    }

    /**
     * Writes one #EXTINF line per segment, holding the segment length, followed by its URL, with
     * the backup URL joined by ";" when one exists. Only the first segment carries START_TIME and
     * HD. A null segment list yields just the header and #EXT-X-ENDLIST.
     */
    private static String getM3u8(SdkVideoInfo video, List<StreamSegItem> streamSegList, long videoLength) {
        StringBuffer buf = new StringBuffer();
        buf.append("#PLSEXTM3U\n");
        buf.append("#EXT-X-TARGETDURATION:").append(videoLength).append("\n");
        buf.append("#EXT-X-VERSION:2").append("\n");
        buf.append("#EXT-X-DISCONTINUITY").append("\n");
        for (int i = 0; streamSegList != null && i < streamSegList.size(); i++) {
            StreamSegItem seg = streamSegList.get(i);
            buf.append("#EXTINF:").append(seg.getVideoLength());
            String url = null;
            // For RTMP streams, the demand type and the segment size are appended to the segment
            // URL as extra query parameters.
            if (video.isRTMP()) {
                url = seg.getRTMPUrl();
                url += "&yk_demand_type=rtmpe&fileSize=" + seg.getSize();
            } else {
                url = seg.getCDNUrl();
            }

            if (i == 0) {
                // The stored progress wins when above 1000. Otherwise, with head/tail skipping on,
                // a head present and a header time of 5000, the line gets " START_TIME 5000"; if
                // none of this applies, no start time is written.
                if (video.getProgress() > 1000) {
                    buf.append(" START_TIME ").append(video.getProgress());
                } else {
                    if (video.isSkipHeadTail()) {
                        if (video.hasHead() && video.getHeaderTime() > 0) {
                            buf.append(" START_TIME ").append(video.getHeaderTime());
                        }
                    }
                }
                buf.append(" HD ").append(video.getCurrentQuality());
            }

            buf.append("\n");
            buf.append(url);
            String backup = video.getBackup(seg.getBackupUrlList());
            if (!TextUtils.isEmpty(backup)) {
                buf.append(";").append(backup);
            }
            buf.append("\n");
        }
        buf.append("#EXT-X-ENDLIST").append("\n");
        LogUtils.b(TAG, "getM3u8, stream type:" + video.getCurrentQuality() + " vid:" + video.getVid());
        LogUtils.b(TAG,buf.toString());
        return buf.toString();
    }

    /**
     * Any failure, such as a missing package entry, is printed and turned into an empty string, so
     * the user agent is still built.
     */
    private static String getVersionName() {
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // maps the player's definition to the UPS request quality
    private static int mapDefinition(int definition){
        // Traced mapping: 0→3, 1→5, 3→1, 4→0, 5→4; 2 and every other value fall through to 2.
        switch (definition) {
            case 0:
                return 3;
            case 1:
                return 5;
            case 3:
                return 1;
            case 4:
                return 0;
            case 5:
                return 4;
            default:
                break;
        }
        return 2;
    }
}
