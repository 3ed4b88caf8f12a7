/*
 * Holds one global OrangeConfigProxyGetter and sends config reads through it. Every read returns
 * the caller's default until setProxy installs a getter.
 */
package com.alipay.player.util;

import android.text.TextUtils;

public class OrangeConfigProxy {
    private OrangeConfigProxyGetter mProxy;

    private OrangeConfigProxy() {
    }

    public static OrangeConfigProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setProxy(OrangeConfigProxyGetter proxy) {
        mProxy = proxy;
    }

    public String getConfig(String uuid, String groupName, String key, String defaultValue) {
        String result = defaultValue;

        // With no uuid, the plain group is read directly.
        if (TextUtils.isEmpty(uuid)) {
            result = getConfig(groupName, key, defaultValue);
        } else {
            // For example, group "player" with uuid "abc" gives the group "player_abc".
            String uuid_group = groupName + "_" + uuid;
            if (mProxy != null) {
                // Reading that group with an empty key and an empty default acts as an existence
                // check. A non-empty answer makes the key be read from the uuid group; otherwise
                // it is read from the plain group.
                String uuid_group_value = mProxy.getConfig(uuid_group, "", "");
                if (TextUtils.isEmpty(uuid_group_value)) {
                    result = getConfig(groupName, key, defaultValue);
                } else {
                    result = getConfig(uuid_group, key, defaultValue);
                }
            } else {
                result = getConfig(groupName, key, defaultValue);
            }
        }

        return result;
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        String result = defaultValue;
        if (mProxy != null) {
            result = mProxy.getConfig(groupName, key, defaultValue);
            Logger.d("OrangeConfigProxy", "getConfig from proxy, <" + key + ", " + result + ">");
        }

        return result;

    }

    /**
     * The instance is created the first time getInstance loads this holder class.
     */
    private static final class InstanceHolder {
        private static final OrangeConfigProxy INSTANCE = new OrangeConfigProxy();
    }

    /**
     * 获取配置代理
     *
     */
    public static interface OrangeConfigProxyGetter {
        String getConfig(String groupName, String key, String defaultValue);
    }

}
