// Stand-in for com.youku.playerservice.PlayVideoInfo (Youku player SDK): which video a UPS request asks for.
package com.youku.playerservice;

public class PlayVideoInfo {
    private String vid;
    private int requestQuality;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setRequestQuality(int quality) {
        this.requestQuality = quality;
    }
}
