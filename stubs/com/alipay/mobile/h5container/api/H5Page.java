// Stand-in for com.alipay.mobile.h5container.api.H5Page (Nebula container): a page the container shows.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    /** The page's start parameters (appId, appVersion...); none unless a page gives them. */
    default Bundle getParams() {
        return null;
    }
}
