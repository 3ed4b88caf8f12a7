// Stand-in for com.youku.playerservice.data.SdkVideoInfo (Youku player SDK): what a UPS answer says of a video,
// read from the raw UPS json it is made with: data.show (register and licence numbers) and the first of
// data.stream (its segs and milliseconds_video) as the current bit stream, played as segments (play type 1).
// Raw data that isn't such json leaves the fields unset.
package com.youku.playerservice.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SdkVideoInfo {
    public static class Show {
        public String youku_register_num;
        public String license_num;
    }

    public static class VideoInfo {
        private Show show;

        public Show getShow() { return show; }
    }

    public static class BitStream {
        private List<StreamSegItem> streamSegList;
        private long length;

        public List<StreamSegItem> getStreamSegList() { return streamSegList; }
        public long getLength() { return length; }
    }

    private final String vid;
    private String upsRawData;
    private VideoInfo videoInfo;
    private BitStream currentBitStream;
    private List<StreamSegItem> streamSegList;
    /**
     * directUrl, progress, currentQuality, headerTime, rtmp, skipHeadTail and head are never
     * assigned in this stub, so their getters give null, 0 or false whatever the UPS answer holds;
     * the SDK's class has them set while a play is prepared.
     */
    private String directUrl;
    private int playVideoType;
    private int progress;
    private int currentQuality;
    private int headerTime;
    private long segsTotalVideoMilliSeconds;
    private boolean rtmp;
    private boolean skipHeadTail;
    private boolean head;

    public SdkVideoInfo(String vid, String upsRawData) {
        this.vid = vid;
        this.upsRawData = upsRawData;
        JSONObject data;
        try {
            data = upsRawData == null ? null : JSON.parseObject(upsRawData).getJSONObject("data");
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            return;
        }
        JSONObject show = data.getJSONObject("show");
        if (show != null) {
            videoInfo = new VideoInfo();
            videoInfo.show = show.toJavaObject(Show.class);
        }
        JSONArray streams = data.getJSONArray("stream");
        JSONObject stream = streams == null || streams.isEmpty() ? null : streams.getJSONObject(0);
        if (stream != null) {
            currentBitStream = new BitStream();
            currentBitStream.streamSegList = new ArrayList<>();
            JSONArray segs = stream.getJSONArray("segs");
            for (int i = 0; segs != null && i < segs.size(); i++) {
                currentBitStream.streamSegList.add(new StreamSegItem(segs.getJSONObject(i)));
            }
            currentBitStream.length = stream.getLongValue("milliseconds_video");
            streamSegList = currentBitStream.streamSegList;
            segsTotalVideoMilliSeconds = currentBitStream.length;
            playVideoType = 1;
        }
    }

    public String getVid() { return vid; }
    public String getUpsRawData() { return upsRawData; }
    public VideoInfo getVideoInfo() { return videoInfo; }
    public BitStream getCurrentBitStream() { return currentBitStream; }
    public List<StreamSegItem> getStreamSegList() { return streamSegList; }
    public String getDirectUrl() { return directUrl; }
    public int getPlayVideoType() { return playVideoType; }
    public int getProgress() { return progress; }
    public int getCurrentQuality() { return currentQuality; }
    public int getHeaderTime() { return headerTime; }
    public long getSegsTotalVideoMilliSeconds() { return segsTotalVideoMilliSeconds; }
    public boolean isRTMP() { return rtmp; }
    public boolean isSkipHeadTail() { return skipHeadTail; }
    public boolean hasHead() { return head; }

    /** The first backup url, or null. */
    public String getBackup(List<String> backups) {
        return backups == null || backups.isEmpty() ? null : backups.get(0);
    }
}
