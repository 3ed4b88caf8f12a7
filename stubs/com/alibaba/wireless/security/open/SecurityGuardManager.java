// Stand-in for com.alibaba.wireless.security.open.SecurityGuardManager (vendor security component, closed): the
// security components are native and absent here, so asking for one throws SecException.
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public Object getInterface(Class<?> clazz) throws SecException {
        throw new SecException("security component unavailable: " + clazz.getName(), -1);
    }
}
