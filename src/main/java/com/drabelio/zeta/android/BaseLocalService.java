/*
 * Base for local configuration services: on attach it takes the shared Android context from
 * ConfigStore, passes the configured path to the subclass's initWith, and records how long that
 * took. Subclasses answer typed lookups by key, each with a fallback resource or value.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drabelio.zeta.base.BioService;
import com.drabelio.zeta.base.BioSession;

import org.json.JSONObject;

abstract public class BaseLocalService extends BioService {
    public Context context;
    private long initDurationMs = 0;

    @Override
    public void onAttach(BioSession session) {
        super.onAttach(session);
        // Set before initWith runs, so subclasses can already use the context while they
        // initialize.
        context = ConfigStore.getInstance().getContext();
        long start = System.currentTimeMillis();
        initWith(session, ConfigStore.getInstance().getCfgPath());
        // Times only initWith, in wall-clock milliseconds, and stays 0 until attach has run.
        initDurationMs = System.currentTimeMillis() - start;
    }

    public long getInitDuration() {
        return initDurationMs;
    }

    abstract public void initWith(BioSession session, String configJson);

    abstract public Drawable getDrawableRes(String key, int defaultResId);

    abstract public int getColorValue(String key, int defaultColorValue);

    abstract public String getStringValue(String key, int defaultStringResId);

    abstract public int getIntValue(String key, int defaultIntResId);

    abstract public boolean checkValue(String key, String expectValue);

    abstract public boolean hasFlag(String key, int flag);

    abstract public JSONObject getJsonConfig();
}
