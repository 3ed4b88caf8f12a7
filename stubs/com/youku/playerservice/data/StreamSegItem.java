// Stand-in for com.youku.playerservice.data.StreamSegItem (Youku player SDK): one segment of a stream.
package com.youku.playerservice.data;

import java.util.List;

public class StreamSegItem {
    private String cdnUrl;
    private String rtmpUrl;
    private List<String> backupUrlList;
    private long size;
    private int videoLength;

    public String getCDNUrl() { return cdnUrl; }
    public String getRTMPUrl() { return rtmpUrl; }
    public List<String> getBackupUrlList() { return backupUrlList; }
    public long getSize() { return size; }
    public int getVideoLength() { return videoLength; }
}
