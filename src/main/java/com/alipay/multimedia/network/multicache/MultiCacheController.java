/*
 * Keeps at most one live MusicFile per key, where the key is the fileId when one is given and the
 * url otherwise. Every access to the map synchronizes on the map itself. Adding an entry first
 * removes and finishes whatever MusicFile was registered under the same key, so a repeated request
 * replaces the earlier download. Lookups and releases must use the same key that was used when the
 * entry was added.
 */
package com.alipay.multimedia.network.multicache;

import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐缓存控制器
 */
public enum MultiCacheController {
	INS; //单例

	private MLog logger = MusicUtils.getPlayLogger("MultiCacheController");

	//音乐缓存, key是url或者fileId，value是MusicFile
	private Map<String, MusicFile> mMultiCache = new HashMap<String, MusicFile>();

	/**
	 * 添加url缓存
	 *
	 * @param url
	 * @param fileId 文件id，优先使用fileId作为key
	 * @param rangeStart
	 */
	public final MusicFile addUrlPlayerCache(String url, String fileId, long rangeStart, MusicDownloadBehavior behavior) {
		logger.d("addUrlPlayerCache url:" + url + ",fileId:" +fileId);
		// The key is chosen the same way as in the put below: an empty fileId falls back to the
		// url. The old entry is finished outside the lock. Its removal and the new insertion
		// happen in separate synchronized blocks.
		MusicFile oldMusicFile = removeUrlPlayerCache(TextUtils.isEmpty(fileId) ? url : fileId);
		if (oldMusicFile != null) {
			oldMusicFile.finish();
			oldMusicFile = null;
		}

		// An empty url registers nothing and returns null, because oldMusicFile was already
		// cleared; any old entry under the key has still been finished.
		if (TextUtils.isEmpty(url)) {
			return oldMusicFile;
		}
		MusicFile musicFile = null;
		synchronized (mMultiCache) {
			musicFile = new MusicFile(url, fileId, rangeStart, behavior);
			//优先使用fileId作为key
			if (TextUtils.isEmpty(fileId)) {
				mMultiCache.put(url, musicFile);
			} else {
				mMultiCache.put(fileId, musicFile);
			}
		}
		return musicFile;
	}

	/**
	 * 从缓存中获取下载对象
	 *
	 * @param key fileId或url
	 * @return
	 */
	public final MusicFile getUrlPlayerCache(String key) {
		synchronized (mMultiCache) {
			// Returns null when nothing is registered under the key.
			return mMultiCache.get(key);
		}
	}

	/**
	 * 从缓存删除url
	 *
	 * @param key
	 * @return
	 */
	private MusicFile removeUrlPlayerCache(String key) {
		// An empty or null key returns null without taking the lock.
		if (!TextUtils.isEmpty(key)) {
			synchronized (mMultiCache) {
				if (mMultiCache.containsKey(key)) {
					logger.d("removeUrlPlayerCache >" + key);
					return mMultiCache.remove(key);
				}
			}
		}
		return null;
	}

	public final MusicFile releaseUrlPlayerCache(String url) {
		if (TextUtils.isEmpty(url)) {
			logger.d("releaseUrlPlayerCache url empty");
			return null;
		}
		logger.d("releaseUrlPlayerCache " + url);
		// The entry is only removed here, not finished; stopMusicFile in the handler calls finish
		// on the returned object.
		return removeUrlPlayerCache(url);
	}

	public final void release() {
		synchronized (mMultiCache) {
			mMultiCache.clear();
		}
	}
}
