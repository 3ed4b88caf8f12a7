// Stand-in for com.youku.upsplayer.data.RequestData (Youku UPS SDK): what a UPS request sends.
package com.youku.upsplayer.data;

public class RequestData {
    public String url;
    public String host;
    public String cookie;
    public String agent;
    public int connect_timeout;
}
