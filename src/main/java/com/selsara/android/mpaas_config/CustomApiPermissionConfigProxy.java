/*
 * Lists the mini-program JSAPIs that need authorization, building a fresh list on each call.
 */
package com.selsara.android.mpaas_config;

import com.mpaas.mriver.base.permission.Config;
import com.mpaas.mriver.base.proxy.ApiPermissionConfigProxy;

import java.util.ArrayList;
import java.util.List;

public class CustomApiPermissionConfigProxy implements ApiPermissionConfigProxy{

    /**
     * 获取小程序JSAPI鉴权相关配置
     */
    @Override
    public List<Config> getConfigurationList() {
        //需要JSAPI鉴权的配置项
        List<Config> configs = new ArrayList<>();
        // Both entries share the file group and differ only in API name and prompt text.
        configs.add(new Config("saveFile", "file", "使用您的文件存储"));
        configs.add(new Config("getFileInfo", "file", "使用您的文件存储哟"));
        return configs;
    }
}
