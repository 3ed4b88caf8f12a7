// Stand-in for com.youku.upsplayer.data.ConnectStat (Youku UPS SDK): timings and outcome of one UPS request.
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

public class ConnectStat {
    public String url;
    public boolean connect_success;
    public long connect_time;
    public long read_time;
    public int response_code;
    public String errMsg;
    public Map<String, List<String>> header;
}
