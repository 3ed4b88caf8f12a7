package com.alipay.mobile.nebulauc.provider;

import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Permission requests arrive keyed by permission name, each mapped to the real name of the
 * requesting app; results come back through the callback as a map.
 */
public interface H5PermissionRequestProvider {
    /**
     *权限申请处理
     * @param permissionNameAndAppRealName key:权限名 value:应用真实名称
     * @param callback 回调方法
     */
    boolean generalPermissions(Map<String, String> permissionNameAndAppRealName, ValueCallback<Map<String, String>> callback);
}
