// Stand-in for com.vivo.push.guide.GuideRequestParams (vivo push SDK): what a guide-dialog request tells
// the push service.
package com.vivo.push.guide;

import com.vivo.push.util.AppInfoProvider;

final class GuideRequestParams {
    final AppInfoProvider appInfo;
    final boolean systemBold;

    GuideRequestParams(AppInfoProvider appInfo, boolean systemBold) {
        this.appInfo = appInfo;
        this.systemBold = systemBold;
    }
}
