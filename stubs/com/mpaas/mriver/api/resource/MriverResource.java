// Stand-in for com.mpaas.mriver.api.resource.MriverResource (mPaaS mini-program container): the installed
// mini programs. They start as the preset packages listed in installed-apps.json beside this class (the app ids
// the host opens, with their versions, and "appType" WEB_H5 for an H5 app); updateApp asks the mini-program server named there for the published
// versions and installs each newer one.
package com.mpaas.mriver.api.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MriverResource {
    private static final Map<String, AppModel> INSTALLED = new ConcurrentHashMap<>();
    private static String updateUrl;

    static {
        try (InputStream in = MriverResource.class.getResourceAsStream("installed-apps.json")) {
            JSONObject preset = JSON.parseObject(new String(IOUtils.readToByte(in), StandardCharsets.UTF_8));
            updateUrl = preset.getString("updateUrl");
            for (Object app : preset.getJSONArray("apps")) {
                JSONObject model = (JSONObject) app;
                AppModel installed = new AppModel(model.getString("appId"), model.getString("version"));
                if (model.containsKey("appType")) {
                    installed.getExtendInfos().put("appType", model.getString("appType"));
                }
                install(installed);
            }
        } catch (IOException | RuntimeException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private MriverResource() {
    }

    /** Installs (or replaces) a mini program's model, as a preset package would. */
    public static void install(AppModel model) {
        INSTALLED.put(model.getAppId(), model);
    }

    /** The installed model of appId, or null when it is not installed. */
    public static AppModel getAppModel(String appId) {
        return appId == null ? null : INSTALLED.get(appId);
    }

    /**
     * Updates appId (every installed app when empty) from the server on a network thread; answers there with
     * the models as installed afterwards, or with the error when the server can't be asked.
     */
    public static void updateApp(String appId, UpdateAppCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(() -> {
            List<String> appIds = new ArrayList<>();
            for (String id : INSTALLED.keySet()) {
                if (appId == null || appId.isEmpty() || appId.equals(id)) {
                    appIds.add(id);
                }
            }
            JSONArray published;
            try {
                published = query(appIds);
            } catch (IOException | RuntimeException e) {
                callback.onError(new UpdateAppException("update of " + appIds + " failed: " + e.getMessage()));
                return;
            }
            for (Object item : published) {
                JSONObject info = (JSONObject) item;
                AppModel current = INSTALLED.get(info.getString("appId"));
                String version = info.getString("version");
                if (current != null && version != null
                        && AppInfoUtil.VERSION_COMPARATOR.compare(version, current.getAppVersion()) > 0) {
                    AppModel updated = new AppModel(current.getAppId(), version);
                    updated.getExtendInfos().putAll(current.getExtendInfos());
                    install(updated);
                }
            }
            List<AppModel> models = new ArrayList<>();
            for (String id : appIds) {
                models.add(INSTALLED.get(id));
            }
            callback.onSuccess(models);
        });
    }

    /** The published {appId, version} of each app asked for, from the server's {code, msg, data} answer. */
    private static JSONArray query(List<String> appIds) throws IOException {
        JSONObject body = new JSONObject();
        body.put("appIds", appIds);
        HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JSON.parseObject(new String(IOUtils.readToByte(in), StandardCharsets.UTF_8));
            }
            if (answer.getIntValue("code") != 200) {
                throw new IOException("code " + answer.get("code") + ": " + answer.getString("msg"));
            }
            JSONArray data = answer.getJSONArray("data");
            return data == null ? new JSONArray() : data;
        } finally {
            connection.disconnect();
        }
    }
}
