// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo: one release request (when,
// trigger, kinds, resource ids, token, callback) and the downloads it started, which cancelRequest stops.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestInfo {
    public int when;
    public String trigger;
    public List<String> types;
    public List<String> resIds;
    public String clientPosition;
    public int token;
    public IDynamicReleaseCallback callback;
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<DownloadRequest>();

    public void holdRequest(DownloadRequest request) {
        requests.add(request);
    }

    public void cancelRequest() {
        for (DownloadRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
