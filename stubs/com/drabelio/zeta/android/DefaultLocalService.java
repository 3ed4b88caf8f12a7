// Stand-in for com.drabelio.zeta.android.DefaultLocalService (Zeta verification SDK): the default UI value
// service. A value named by its resource name in the session's config JSON wins; otherwise the app's
// resource answers.
package com.drabelio.zeta.android;

import android.graphics.drawable.Drawable;

import com.drabelio.zeta.base.BioSession;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLocalService extends BaseLocalService {
    private JSONObject json = new JSONObject();

    @Override
    public void initWith(BioSession session, String configJson) {
        try {
            json = configJson != null ? new JSONObject(configJson) : new JSONObject();
        } catch (JSONException e) {
            Logger2.logThrowable(e);
            json = new JSONObject();
        }
    }

    @Override
    public Drawable getDrawableRes(String key, int defaultResId) {
        return context.getResources().getDrawable(defaultResId, context.getTheme());
    }

    @Override
    public int getColorValue(String key, int defaultColorValue) {
        return Utils2.parseColorOr(json.optString(key, null), defaultColorValue);
    }

    @Override
    public String getStringValue(String key, int defaultStringResId) {
        String value = json.optString(key, null);
        return value != null ? value : context.getString(defaultStringResId);
    }

    @Override
    public int getIntValue(String key, int defaultIntResId) {
        return json.optInt(key, context.getResources().getInteger(defaultIntResId));
    }

    @Override
    public boolean checkValue(String key, String expectValue) {
        return expectValue != null && expectValue.equals(json.optString(key, null));
    }

    @Override
    public boolean hasFlag(String key, int flag) {
        return (json.optInt(key, 0) & flag) == flag;
    }

    @Override
    public JSONObject getJsonConfig() {
        return json;
    }
}
