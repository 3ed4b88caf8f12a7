// Stand-in for com.drabelio.zeta.api.ZetaConfig (Zeta face/document verification SDK): the settings common
// to face and document sessions; the caller sets the licence text in license.
package com.drabelio.zeta.api;

import java.util.Map;

public abstract class ZetaConfig implements Cloneable {
    public String bizId;
    public String license;
    public String locale;
    public String uiConfigPath;
    public boolean isLogEnabled;
    public boolean needShowBrand = true;
    public float imageCompressRate = 0.8f;

    protected ZetaConfig(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** The algorithm parameter key of extInfo as a float (a number or numeric text), 0 when absent. */
    public float getAlgorithmDataByKey(String key, Map<String, Object> extInfo) {
        Object value = extInfo != null ? extInfo.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value != null ? Float.parseFloat(value.toString()) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
