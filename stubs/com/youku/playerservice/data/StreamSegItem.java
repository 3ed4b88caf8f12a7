// Stand-in for com.youku.playerservice.data.StreamSegItem (Youku player SDK): one segment of a stream, read from
// a UPS seg (cdn_url, rtmp_url, backup_url, size, total_milliseconds_video).
package com.youku.playerservice.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class StreamSegItem {
    private String cdnUrl;
    private String rtmpUrl;
    private List<String> backupUrlList;
    private long size;
    private int videoLength;

    StreamSegItem(JSONObject seg) {
        cdnUrl = seg.getString("cdn_url");
        rtmpUrl = seg.getString("rtmp_url");
        JSONArray backups = seg.getJSONArray("backup_url");
        backupUrlList = backups == null ? null : backups.toJavaList(String.class);
        size = seg.getLongValue("size");
        videoLength = seg.getIntValue("total_milliseconds_video");
    }

    public String getCDNUrl() { return cdnUrl; }
    public String getRTMPUrl() { return rtmpUrl; }
    public List<String> getBackupUrlList() { return backupUrlList; }
    public long getSize() { return size; }
    public int getVideoLength() { return videoLength; }
}
