/*
 * Looks up, in a JSON array of per-code configs, the first entry whose "code" equals the scanned
 * code. It turns that entry's "basicModels" and "thirdModels" arrays into SceneType items tagged
 * with the given index. parseCodeStrategies returns null when inputs are empty, no entry matches,
 * no item is valid, or any exception occurs during parsing.
 */
package com.alipay.ma.aiboost;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景策略解析类
 */
public class SceneStrategyCenter {
    public static final String TAG = "[scan]SceneStrategyCenter";

    /**
     * For both arrays, a scope up to 1.0 gives type 1 and anything above gives type 2. For
     * example, 0.8 gives 1 and 3 gives 2, and a missing scope defaults to 0.0 and type 1. Items
     * whose valid() is false are dropped, and an all-dropped result returns null rather than an
     * empty list.
     */
    private static List<SceneType> parseSceneTypes(JSONObject config, int maIndex) throws JSONException {
        List<SceneType> list = new ArrayList<>();

        final String kBasicModels = "basicModels";
        final String kThirdModels = "thirdModels";

        // basic
        {
            JSONArray basicModels = (config.optJSONArray(kBasicModels) != null) ? config.optJSONArray(kBasicModels) : null;

            if (basicModels != null) {
                basicModels = config.optJSONArray(kBasicModels);

                for (int i = 0; i < basicModels.length(); i++) {
                    final JSONObject basicModel = basicModels.getJSONObject(i);
                    SceneType item = new SceneType();
                    item.subType = basicModel.optString("modelName");
                    item.maIndex = maIndex;
                    float scope = (float) basicModel.optDouble("scope", 0.0f);
                    item.type = scope <= 1.0f ? 1 : 2;
                    item.scope = scope;
                    if (item.valid()) {
                        list.add(item);
                    }
                }
            }
        }

        // third
        {
            JSONArray thirdModels = (config.optJSONArray(kThirdModels) != null) ? config.optJSONArray(kThirdModels) : null;

            if (thirdModels != null) {
                thirdModels = config.optJSONArray(kThirdModels);

                for (int i = 0; i < thirdModels.length(); i++) {
                    final JSONObject thirdModel = thirdModels.getJSONObject(i);

                    SceneType item = new SceneType();
                    // Every third-party model gets the fixed subType "sec"; its own name goes into
                    // modelName instead.
                    item.subType = "sec";
                    item.maIndex = maIndex;
                    float scope = (float) thirdModel.optDouble("scope", 0.0f);
                    item.type = scope <= 1.0f ? 1 : 2;
                    item.scope = scope;
                    item.modelName = thirdModel.optString("modelName");
                    item.modelId = thirdModel.optString("modelId");
                    item.modelMd5 = thirdModel.optString("modelMd5");
                    item.modelConfig = thirdModel.optString("modelConfig");
                    String maxDim = thirdModel.optString("outMaxDim", "-1");
                    // A non-numeric outMaxDim makes Integer.parseInt throw NumberFormatException.
                    // That propagates to parseCodeStrategies, which then returns null for the
                    // whole code rather than skipping one model.
                    item.outMaxDim = maxDim != null ? Integer.parseInt(maxDim) : -1;
                    // Only the exact lowercase string "true" enables synchronous download; any
                    // other value or a missing key leaves it false.
                    item.needSyncDownload = "true".equals(thirdModel.optString("needSyncDownload"));

                    if (item.valid()) {
                        list.add(item);
                    }
                }
            }
        }

        if (list.isEmpty()) {
            return null;
        }

        return list;
    }

    public static List<SceneType> parseCodeStrategies(int maIndex, String scanCode, JSONArray mtsConfig) {
        if (scanCode == null || scanCode.length() == 0 || mtsConfig == null || mtsConfig.length() == 0) {
            return null;
        }

        try {
            final String kCode = "code";

            // A non-object element makes getJSONObject throw JSONException, which ends the whole
            // search with null. The first entry whose code matches wins, and later duplicates are
            // never read.
            for (int i = 0; i < mtsConfig.length(); i++) {
                final JSONObject config = mtsConfig.getJSONObject(i);
                if (config == null) {
                    continue;
                }

                String code = config.optString(kCode);
                if (code == null) {
                    continue;
                }
                if (TextUtils.equals(scanCode, code)) {
                    return parseSceneTypes(config, maIndex);
                }
            }
        } catch (Exception e) {

        }

        return null;
    }


}
