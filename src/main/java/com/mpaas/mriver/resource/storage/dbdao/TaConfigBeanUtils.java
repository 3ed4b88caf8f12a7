/*
 * Converts configuration JSON delivered by the engine into encrypted fields on a TaConfigBean and
 * into in-memory maps. infoToDirectBean takes the directConfigs object from configInfo and merges
 * it with the previously stored, decrypted directConfigs through updateDataVersion and
 * isNewerDataVersion, so entries whose cached dataVersion is higher are kept. It then encrypts the
 * result into the bean and pushes the plain JSON to TaConfigManager's memory cache. The other
 * converters store an encrypted string plus its md5, and TaJsonObject2MemMap flattens
 * key-to-{value} JSON into a concurrent map of strings.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.mpaas.mriver.resource.biz.config.TaConfigManager;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各配置项bean的转换类
 */
public class TaConfigBeanUtils {
    
    /**
     * 判断引擎返回的TaConfig中是否包含ConfigInfo相关数据
     */
    public static boolean containsConfigInfo(JSONObject taConfigJson){
        // Only the presence of the configInfo key is tested, so an empty configInfo object still
        // yields true here; infoToDirectBean rejects it later.
        if (taConfigJson == null || !taConfigJson.containsKey("configInfo")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     *将引擎返回的ConfigInfo下各配置信息，转换为对应的数据bean
     * @param taConfigJson taConfig原始数据
     */
    public static TaConfigBean infoToDirectBean(TaConfigBean resultBean, String appId, JSONObject taConfigJson,
                                                TaConfigBean memTaConfigBean, String directJsonFromDisk){
        // A null return means nothing was converted; on success the same bean comes back, changed
        // in place.
        if (resultBean == null || taConfigJson == null) {
            return null;
        }
        JSONObject newTaConfig = JSONUtils.getJSONObject(taConfigJson, "configInfo", null);
        // An empty configInfo is treated like a missing one, so null is returned even though the
        // bean was not touched.
        if (newTaConfig == null || newTaConfig.isEmpty()) {
            RVLogger.e("TaConfigBeanUtils", "taConfigJson == null" );
            return null;
        }
        
        JSONObject directConfigs = JSONUtils.getJSONObject(newTaConfig, "directConfigs", null);
        // Without a directConfigs object the bean's stored direct configs stay as they were, but
        // the bean is still returned.
        if (directConfigs != null) {
            // The bean holds directConfigs encrypted; decrypting gives the JSON text that the
            // merge compares against.
            String oldConfig = AlipaySecurityEncryptor.decryptString(resultBean.getDirectConfigs());
            if (!TextUtils.isEmpty(oldConfig)) {
                // 旧配置中dataVersion更新的项保留旧值
                directConfigs = updateDataVersion(oldConfig, directConfigs);
            } 
            // The merged object, not the raw server copy, is what gets encrypted and stored, so
            // the bean and the memory cache hold the same content.
            String encryptStr = AlipaySecurityEncryptor.encrypt(directConfigs.toJSONString());
            TextUtils.isEmpty(encryptStr);
            resultBean.setDirectConfigs(encryptStr);
            // The memory cache receives the plain JSON object under appId, while the bean keeps
            // only the encrypted text.
            TaConfigManager.getInstance().saveDirectConfigsMem(appId, directConfigs);
        }

        return resultBean;
    }
    
    
    /**
     * 更新dataVersion
     */
    public static JSONObject updateDataVersion(String cahedTaConfigJsonStr, JSONObject newTaConfigConfigJson){
        // No copy is made: entries of the caller's new JSON object are overwritten in place, and
        // the same reference is returned.
        JSONObject updatedJsonOject = newTaConfigConfigJson;
        
        JSONObject cachedTaConfigJson = JSONUtils.parseObject(cahedTaConfigJsonStr);
        // Unparseable or empty cached text leaves the new configuration unchanged.
        if (cachedTaConfigJson == null || cachedTaConfigJson.isEmpty()) {
            return updatedJsonOject;
        }
                
        Set<String> taConfigKeys = cachedTaConfigJson.keySet();
        if (cachedTaConfigJson.isEmpty()) {
            return updatedJsonOject;
        }
        
        Iterator  taConfigKeysIterator = taConfigKeys.iterator();
        while (taConfigKeysIterator.hasNext()) {
            Object key = taConfigKeysIterator.next();
            if (key instanceof String) {
                String keyStr = (String) key;               
                // Keys present only in the cache are dropped; only keys the new config also has
                // can get their cached value back.
                if (updatedJsonOject.containsKey(keyStr)) {
                    // Example: cached {a:{dataVersion:7}} against new {a:{dataVersion:5}} puts the
                    // cached a back, while a new dataVersion of 9 keeps the new entry.
                    if (isNewerDataVersion(keyStr, JSONUtils.getJSONObject(cachedTaConfigJson, keyStr, null),
                                           JSONUtils.getJSONObject(newTaConfigConfigJson, keyStr, null))) {
                        updatedJsonOject.put(keyStr, JSONUtils.getJSONObject(cachedTaConfigJson, keyStr, null));
                        RVLogger.d("TaConfigBeanUtils", "updateDataVersion success for key = " + keyStr);
                    }
                }
            }
        }
        return updatedJsonOject;
    }
    
    
    
    /**
     * 判断cached数据是否比新的数据更新
     * @return 返回true，则代表cache中新；反之，则新的比较新
     */
    private static boolean isNewerDataVersion(String keyValue, JSONObject cachedTaConfig, JSONObject newTaConfig) {
        // If either side is not a JSON object, the cached entry never wins and the new value is
        // kept.
        if (cachedTaConfig == null || newTaConfig == null) {
            return false;
        }
        // -1 marks a missing or unreadable dataVersion: a null from getLong fails on unboxing and
        // the catch leaves -1. A cached entry without dataVersion therefore never beats a new one
        // that has it, and when both lack it -1 > -1 is false, so the new one wins.
        long cachedDataVersion = -1;
        long newDataVersion = -1;
        try {
            cachedDataVersion = cachedTaConfig.getLong("dataVersion");
        } catch (Exception e) {

        }
        try {
            newDataVersion = newTaConfig.getLong("dataVersion");
        } catch (Exception e) {

        }
        // The comparison is strict, so equal versions favour the new entry.
        if (cachedDataVersion > newDataVersion) {
            RVLogger.d("TaConfigBeanUtils", "compareDataVersion return true key = " + keyValue);
            return true;
        }
        return false;
    }

    
    
    /**
     *global部分数据缓存
     */
    public static TaConfigBean infoToGlobalBean(TaConfigBean resultBean, String globalConfigStr, String newMd5){
        // Unlike infoToCdnConfigsBean, the md5 is not checked; an empty global string returns null
        // and leaves the bean untouched.
        if (resultBean == null ||  TextUtils.isEmpty(globalConfigStr)) {
            return null;
        }
        // The global string is written through the same cdn config and md5 setters that
        // infoToCdnConfigsBean uses.
        resultBean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(globalConfigStr));
        resultBean.setCdnMd5(newMd5);
        
        return resultBean;
    }
    
    
    /**
     *cdnConfig部分数据缓存
     */
    public static TaConfigBean infoToCdnConfigsBean(TaConfigBean resultBean, String cdnConfigStr, String newMd5){
        // Both the content and its md5 must be non-empty before anything is written.
        if (resultBean == null ||  TextUtils.isEmpty(cdnConfigStr) || TextUtils.isEmpty(newMd5)) {
            return null;
        }
        
        resultBean.setCdnConfigs(AlipaySecurityEncryptor.encrypt(cdnConfigStr));
        resultBean.setCdnMd5(newMd5);
        
        return resultBean;
    }
    
    
    /**
     * 将TaConfig协议数据，转换为内存中的Map结构
     * 
     * @param taConfigConfigsParam TaConfig --> configs
     */
    public static Map TaJsonObject2MemMap(JSONObject taConfigConfigsParam) {
        // Null or empty input returns null rather than an empty map, so callers must check for
        // null.
        if (taConfigConfigsParam == null || taConfigConfigsParam.isEmpty()) {
            return null;
        }
        // ConcurrentHashMap rejects null keys and values, which the empty checks below rule out.
        Map<String, Object> configsMemMap = new ConcurrentHashMap<String, Object>();
        try {
            Set<String> taConfigKeys = taConfigConfigsParam.keySet();
            Iterator taConfigKeysIterator = taConfigKeys.iterator();
            while (taConfigKeysIterator.hasNext()) {
                Object key = taConfigKeysIterator.next();
                if (key instanceof String) {
                    String keyStr = (String) key;
                    JSONObject valueObject = JSONUtils.getJSONObject(taConfigConfigsParam, keyStr, null);
                    // Entries that are not objects, or are empty, are skipped; e.g.
                    // {k1:{value:"x"}, k2:{}, k3:{value:""}} yields {k1=x}.
                    if (valueObject == null || valueObject.isEmpty()) {
                        continue;
                    }
                    String value = JSONUtils.getString(valueObject, "value");
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    configsMemMap.put(keyStr, value);

                }
            }

        } catch (Throwable e) {
            // Any failure while walking the keys is logged, and the entries collected so far are
            // still returned.
            RVLogger.e("TaConfigBeanUtils", e);
        }
        return configsMemMap;
    }
    
}
