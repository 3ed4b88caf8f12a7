/*
 * Produces the playback source string for a video. It either returns a direct URL or builds
 * M3U8-style playlist text in memory. getUrl is the entry point: it dispatches on getPlayVideoType
 * to getM3u8 for segment lists or to getM3UFromUrl, which wraps a single direct URL. Both builders
 * put the start offset and quality as extra tokens on the first #EXTINF line, end with
 * #EXT-X-ENDLIST, and log the full text.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;

import java.util.List;

public class DefaultDataSourceProcessor implements IDataSourceProcessor {
    private static final String TAG = "DefaultDataSourceProcessor";

    /**
     * totalTime is written as the target duration. A null segList gives a playlist with just the
     * header and end tag, but videoInfo is still dereferenced for the log line, so it must be
     * non-null.
     */
    public static String getM3u8(SdkVideoInfo videoInfo, List<StreamSegItem> segList, long totalTime) {
        StringBuffer stringBuffer = new StringBuffer("#PLSEXTM3U\n#EXT-X-TARGETDURATION:");
        stringBuffer.append(totalTime);
        stringBuffer.append("\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n");
        for (int i = 0; segList != null && i < segList.size(); ++i) {
            StreamSegItem segItem = segList.get(i);
            stringBuffer.append("#EXTINF:");
            stringBuffer.append(segItem.getVideoLength());
            // RTMP segments use the RTMP URL with two query parameters appended, so a size of 1024
            // gives "&yk_demand_type=rtmpe&fileSize=1024" at the end; other segments use the CDN
            // URL as is.
            String segUrl = videoInfo.isRTMP() ? segItem.getRTMPUrl() + "&yk_demand_type=rtmpe&fileSize=" + segItem.getSize() : segItem.getCDNUrl();
            // Only the first segment gets START_TIME and HD. A progress over 1000 wins over head
            // skipping, so progress 5000 writes " START_TIME 5000" even when skipping is on.
            // Progress 800, with skipping on, a head present and a head time of 90000, writes "
            // START_TIME 90000" instead.
            if (i == 0) {
                if (videoInfo.getProgress() > 1000) {
                    stringBuffer.append(" START_TIME ").append(videoInfo.getProgress());
                } else if (videoInfo.isSkipHeadTail() && videoInfo.hasHead() && videoInfo.getHeaderTime() > 0) {
                    stringBuffer.append(" START_TIME ").append(videoInfo.getHeaderTime());
                }

                stringBuffer.append(" HD ").append(videoInfo.getCurrentQuality());
            }

            stringBuffer.append("\n").append(segUrl);
            // A non-empty backup URL is joined to the primary URL after a semicolon on the same
            // line.
            String backupUrl = videoInfo.getBackup(segItem.getBackupUrlList());
            if (!TextUtils.isEmpty(backupUrl)) {
                stringBuffer.append(";").append(backupUrl);
            }

            stringBuffer.append("\n");
        }

        stringBuffer.append("#EXT-X-ENDLIST\n");
        Logger.d("DefaultDataSourceProcessor", "\u6784\u5efam3u8\u5217\u8868stream type:" + videoInfo.getCurrentQuality() + " vid:" + videoInfo.getVid());
        Logger.d("DefaultDataSourceProcessor", stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Wraps the direct URL as a one-entry playlist with fixed header values. Unlike getM3u8 there
     * is no head-skip fallback: only a progress over 1000 adds START_TIME.
     */
    public static String getM3UFromUrl(SdkVideoInfo videoInfo) {
        String url = videoInfo.getDirectUrl();
        StringBuffer stringBuffer = new StringBuffer("#PLSEXTM3U\n#EXT-X-TARGETDURATION:2147483647\n#EXT-X-VERSION:2\n#EXTINF:9223372036854775808.000000");
        if (videoInfo.getProgress() > 1000) {
            stringBuffer.append(" START_TIME ").append(videoInfo.getProgress());
        }

        stringBuffer.append(" HD ").append(videoInfo.getCurrentQuality());
        stringBuffer.append("\n");
        stringBuffer.append(url);
        stringBuffer.append("\n#EXT-X-ENDLIST\n");
        Logger.d("DefaultDataSourceProcessor", stringBuffer.toString());
        return stringBuffer.toString();
    }

    @Override
    public String getUrl(SdkVideoInfo videoInfo) {
        if (videoInfo == null) {
            return "";
        } else {
            // Types 1 and 3 build a segment playlist from the current bit stream or from the
            // video's own list. Type 2 returns the direct URL unchanged, and type 4 wraps it. Any
            // other type returns null, whereas a null videoInfo or a missing bit stream returns an
            // empty string.
            switch (videoInfo.getPlayVideoType()) {
                case 1:
                    return videoInfo.getCurrentBitStream() == null ? "" : getM3u8(videoInfo, videoInfo.getCurrentBitStream().getStreamSegList(), videoInfo.getCurrentBitStream().getLength());
                case 2:
                    return videoInfo.getDirectUrl();
                case 3:
                    return getM3u8(videoInfo, videoInfo.getStreamSegList(), videoInfo.getSegsTotalVideoMilliSeconds());
                case 4:
                    return getM3UFromUrl(videoInfo);
                default:
                    return null;
            }
        }
    }
}
