// Stand-in for com.youku.playerservice.IDataSourceProcessor (Youku player SDK): turns a video info into a play url.
package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;

public interface IDataSourceProcessor {
    String getUrl(SdkVideoInfo videoInfo);
}
