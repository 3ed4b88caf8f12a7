// Stand-in for com.youku.playerservice.data.SdkVideoInfo (Youku player SDK): what a UPS answer says of a video.
// The UPS request stand-in never succeeds, so only its vid and raw data are ever set.
package com.youku.playerservice.data;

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
