/*
 * Clears cached media from storage roots other than the one currently used for the disk cache, as
 * one strategy in the base auto-clean framework. doClean checks a cloud switch, walks each path
 * from StoragePathUtils except the active one, and passes each to the recursive deleteAllFiles.
 * Its first-level pass spares entries that inFilter accepts, while deeper levels are removed
 * entirely and directories left empty are deleted.
 */
package com.alipay.xmedia.alipayadapter.cache.storagedir;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.auto.BaseAutoCleanStrategy;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.File;

/**
 * 多媒体自清理策略：storage存储目录清理
 * */
public class AutoStoragePathStrategy extends BaseAutoCleanStrategy {

	private final static String TAG = "AutoStoragePathStrategy";
	private AutoStoragePathStrategy(){
	}
	/**
	 * Holder-class idiom: the instance is built on the first call, and class initialisation makes
	 * it the single shared one.
	 */
	public static AutoStoragePathStrategy getIns(){
		return InnerClass.ins;
	}

	private static class InnerClass{
		private static AutoStoragePathStrategy ins = new AutoStoragePathStrategy();
	}

	@Override
	public int priority()
	{
		return 100;
	}

	@Override
	public long doClean(APMAutoCleanParam cleanParam)
	{
		// When the cloud switch is off, nothing is deleted and 0 is returned.
		if (! AlipayAdapterCloudConfig.getConf().needCleanStorageDir()) {
			return 0;
		}

        long deleteSize = 0;
        try {
            String useDiskPath = CacheDirUtils.getDiskCachePath();
            SparseArray<String> allPaths = StoragePathUtils.getPaths();
            for (int i=0; i < allPaths.size(); i++) {
                String storagePath = allPaths.valueAt(i);
                if (TextUtils.isEmpty(storagePath)) {
                    continue;
                }
				//skip use path
                if (storagePath.equals(useDiskPath)) {
					continue;
				}
				//delete other storage path
				deleteSize += deleteAllFiles(new File(storagePath), true, "non_alipay");
				// deleteSize is cumulative, so each log line shows the total over all paths so
				// far; an exception stops the loop and the partial total is still returned.
				Logger.D(TAG, "doClean path=" + storagePath + ",use path =" + useDiskPath + ",deleteSize=" + deleteSize);
            }
        }
        catch (Throwable e) {
            Logger.E(TAG, e, "doClean>");
        }
        return deleteSize;
	}

	/**
	 * 删除指定文件，或递归删除目录下未被过滤的文件，并删除变空的目录
	 * @param file 待删除文件或者目录
	 * @return 返回删除的文件总大小
	 */
	private static long deleteAllFiles(File file, boolean isThirdApp, String... filterDirs) {
		long deleteSize = 0;
		if (file == null) {
			return deleteSize;
		} else if (file.isFile() && file.exists()) {
			//文件则直接删除
			long delsize = file.length();
			if (file.delete()) {
				deleteSize += delsize;
			}
		} else if (file.isDirectory() && file.exists()){
			File[] fileArr = file.listFiles();
			if (fileArr != null && fileArr.length > 0) {
				for(File f:fileArr){
					// Only the top call has isThirdApp true and filter names; recursive calls pass
					// neither, so inFilter is false below the first level and everything there is
					// deleted.
					if (!inFilter(f.getName(), isThirdApp, filterDirs)) {
						//文件夹则递归删除
						deleteSize += deleteAllFiles(f, false);
					}
				}
			}
			//删除空文件夹
			fileArr = file.listFiles();
			// A directory is removed only if this second listing is empty, so one holding a spared
			// entry stays; this applies to the storage root itself too.
			if (fileArr != null && fileArr.length == 0) {
				file.delete();
			}
		}
		return deleteSize;
	}

	private static boolean inFilter(String dirName, boolean isThirdApp, String... filterDirs) {
		if (TextUtils.isEmpty(dirName) || filterDirs == null || filterDirs.length <= 0) {
			return false;
		}
		for (int i=0; i < filterDirs.length; i++) {
			if (dirName.equals(filterDirs[i]) || otherApp(isThirdApp, dirName)) {
				return true;
			}
		}
		return false;
	}

	private static boolean otherApp(boolean isThirdApp, String dirName) {
		if (!isThirdApp || TextUtils.isEmpty(dirName)) {
			return false;
		}
		// Names with a dot and a non-empty part before it are spared, e.g. "com.foo" or even a
		// file "a.jpg", while "images" (one part) and ".nomedia" (empty first part) are deleted.
		String[] splits = dirName.split("\\.");
		if (splits == null || splits.length <= 1 || TextUtils.isEmpty(splits[0])) {
			return false;
		}
		return true;
	}
}
