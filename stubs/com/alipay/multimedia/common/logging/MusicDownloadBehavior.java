// Stand-in for com.alipay.multimedia.common.logging.MusicDownloadBehavior (music download report): the fields of
// one download; submit() writes them to the behaviour log.
package com.alipay.multimedia.common.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class MusicDownloadBehavior {
    public String url;
    public String fileId;
    public int status;
    public long contentLength;
    public int result;
    public int encrypt;

    public void submit() {
        LoggerFactory.getTraceLogger().info("MusicDownloadBehavior", "url=" + url + ",fileId=" + fileId + ",status="
                + status + ",contentLength=" + contentLength + ",result=" + result + ",encrypt=" + encrypt);
    }
}
