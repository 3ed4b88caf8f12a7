// Part of the mini-program container stand-in (not SDK API): a running mini program with its one page.
package com.mpaas.mriver.host;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public final class HostApp implements App {
    private final String appId;
    private final Bundle startParams;
    private HostPage page;

    HostApp(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    void setPage(HostPage page) {
        this.page = page;
    }

    @Override
    public Page getActivePage() {
        return page;
    }
}
