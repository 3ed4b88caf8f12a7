// Stand-in for com.mpaas.mriver.resource.storage.dbdao.TaConfigDao (Mriver resources): the stored TA config
// beans, one per app id, kept in memory.
package com.mpaas.mriver.resource.storage.dbdao;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaConfigDao {
    private static final TaConfigDao DAO = new TaConfigDao();
    private final Map<String, TaConfigBean> beans = new ConcurrentHashMap<>();

    private TaConfigDao() {
    }

    public static TaConfigDao getDao() {
        return DAO;
    }

    /** Merges the "configInfo.directConfigs" of taConfigJson into the app's bean; nothing is stored when it has none. */
    public void saveDirectConfigs(String appId, JSONObject taConfigJson, TaConfigBean memTaConfigBean) throws SQLException {
        if (appId == null) {
            throw new SQLException("no app id");
        }
        TaConfigBean bean = beans.containsKey(appId) ? beans.get(appId) : new TaConfigBean();
        if (TaConfigBeanUtils.infoToDirectBean(bean, appId, taConfigJson, memTaConfigBean, null) != null) {
            beans.put(appId, bean);
        }
    }
}
