/*
 * Maps local file paths to ids made of the apml prefix and the path's MD5 string, and maps ids
 * back to paths, through a lazily created singleton. Two in-memory maps are kept in step. mCache
 * maps id to path and is handed to LocalIdDao at construction. An LRU of up to 1000 entries maps
 * path to id. Encoding and decoding write the pairs they find through the DAO, and clean empties
 * the id map and shrinks the LRU.
 */
package com.mpaas.mriver.integration.tools;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.mpaas.mriver.integration.tools.db.LocalIdDao;

import java.util.HashMap;
import java.util.Map;

class OldLocalIdTool implements APMLocalId, APMToolService {

  private Map<String, String> mCache = new HashMap<>();
  /**
   * Path-to-id lookups, checked before the DAO so that repeated encodes of one path skip the
   * query.
   */
  private LruCache<String, String> mEncodeCache = new LruCache<>(1000);

  private LocalIdDao mDao;
  private static OldLocalIdTool sTool;
  public static final String PREFIX = "apml";

  private static final String TAG = "LocalIdTool";

  private OldLocalIdTool() {
    long start = System.currentTimeMillis();
    mDao = new LocalIdDao(mCache);
    RVLogger.d(TAG, "LocalIdTool init time=" + (System.currentTimeMillis() - start));
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized OldLocalIdTool get() {
    if (sTool == null) {
      sTool = new OldLocalIdTool();
    }
    return sTool;
  }

  /**
   * 根据当前的文件路径，生成或获取已存在的 localID
   */
  @Override
  public String encodeToLocalId(String path) {
    if (path == null) {
      return null;
    }
    RVLogger.d(TAG, ">encodeToLocalId path:" + path);
    // Empty paths and values that already carry the prefix pass through unchanged, so encoding an
    // id returns it as it is.
    if (TextUtils.isEmpty(path) || path.startsWith(PREFIX)) {
      return path;
    }

    // 只是查询 possibleLocalId， 有可能没有返回。 后面是需要按照规则生成的
    String localId = mEncodeCache.get(path);
    if (localId == null) {
      localId = queryLocalId(path);
    }

    boolean fromCache = true;

    // 缓存中不存在
    if (localId == null) {
      // The id is deterministic, so a path found in neither the cache nor the DAO still maps to
      // the same id each time.
      localId = PREFIX + MD5Util.getMD5String(path);
      mCache.put(localId, path);
      mEncodeCache.put(path, localId);
      fromCache = false;
    }

    RVLogger.d(TAG, "encodeToLocalId>localId = " + localId + " fromCache=" + fromCache);
    // The pair is saved even when it came from the cache or the DAO.
    mDao.save(localId, path);
    return localId;
  }

  private String queryLocalId(String path) {
    long start = System.currentTimeMillis();
    String local = mDao.queryLocalIdByPath(path);

    // Only non-empty results are cached, so a miss is queried again on the next encode.
    if (!TextUtils.isEmpty(local)) {
      mCache.put(local, path);
      mEncodeCache.put(path, local);
    }

    RVLogger.d(TAG, " queryLocalId >(local==null)?" + (local == null) + ", costtime=" + (System.currentTimeMillis() - start));

    return local;
  }

  /**
   * Rejects ids without the prefix with IllegalArgumentException. A null path, as saveId passes,
   * records the id mapped to null and skips the LRU.
   */
  @Override
  public void saveIdWithPath(String path, String localId) {
    // check && intercept
    if (TextUtils.isEmpty(localId) || !localId.startsWith(PREFIX)) {
      throw new IllegalArgumentException("localId is error");
    }

    RVLogger.d(TAG, "saveIdWithPath localId=" + localId + ", path=" + path + " isEmptyPath=" + TextUtils.isEmpty(path));
    if (path != null) {
      mEncodeCache.put(path, localId);
    }
    mCache.put(localId, path);
    mDao.save(localId, path);
  }

  public void saveId(String localId) {
    RVLogger.d(TAG, "saveId=>" + localId);
    saveIdWithPath(null, localId);
  }

  /**
   * 根据 localId 获取 本地文件地址， 不存在时 path 原样返回
   */
  @Override
  public String decodeToPath(String localId) {
    if (localId == null) {
      return null;
    }
    RVLogger.d(TAG, "decodeToPath>localId = " + localId);
    int found = 1;
    String path;
    // A prefixed id missing from mCache is returned as it is, with found set to 2 for the log;
    // unprefixed input is also returned unchanged.
    if (isLocalIdRes(localId)) {
      path = mCache.get(localId);
      if (path != null) {
        // 同步到 DB
        mDao.save(localId, path);

        syncPathLocalId(path, localId);

      } else {
        // if not found, return  itself
        path = localId;
        found = 2;
      }
    } else {
      path = localId;
    }
    RVLogger.d(TAG, "decodeToPath>path = " + path + "  fromType = " + found);
    return path;
  }

  private void syncPathLocalId(String path, String localId) {
    if (mEncodeCache == null) {
      RVLogger.d(TAG, " syncPathLocalId encodeCache = null");
      return;
    }
    String curr = mEncodeCache.get(path);
    if (localId.equals(curr)) {
      return;
    }
    RVLogger.d(TAG, ">>>syncPathLocalId>path=" + path + ",localId=" + localId);
    mEncodeCache.put(path, localId);
  }

  @Override
  public boolean isLocalIdRes(String localId) {
    return (!TextUtils.isEmpty(localId) && localId.startsWith(PREFIX));
  }

  public void setConfig(LocalIdDao.Config config) {
    mDao.setConfig(config);
  }

  @Override
  public void clean() {

    try {
      if (mCache != null) mCache.clear();
      // resize(1) evicts all but one entry and leaves the LRU capped at one entry afterwards.
      if (mEncodeCache != null) mEncodeCache.resize(1);
    } catch (Exception e) {
      RVLogger.d(TAG, "clean exp= " + e.toString());
    }
  }
}
