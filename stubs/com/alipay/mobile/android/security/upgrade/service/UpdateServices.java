// Stand-in for com.alipay.mobile.android.security.upgrade.service.UpdateServices: the normal-upgrade service (none is
// registered here).
package com.alipay.mobile.android.security.upgrade.service;

public abstract class UpdateServices {
    public abstract boolean isUpdating();
}
