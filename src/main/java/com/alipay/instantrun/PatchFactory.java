/*
 * Hands out Patch objects for patch files and reuses work when the content has been seen before.
 * getPatch gets the file's MD5 through getMd5WithCache, which caches hashes by file name and
 * recomputes them when the file's modification time or length changes. A hash already in the patch
 * cache yields a clone of the cached patch pointed at the new file. An unseen hash creates,
 * initialises and caches a new patch.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.FileUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Patch construction factory.<br>
 * We keep a cache for every created patch.
 * If is there a cached patch have the same md5 with the needed patch, we will reuse that patch, don't create another one.
 * On the contrary, a new patch will be put into the cache.
 *
 */
public class PatchFactory {
    private static final String             TAG       = "IR.PatchFactory";
    // patch cache
    private static final Map<String, Patch> sPatchMap = new ConcurrentHashMap<String, Patch>();

    /**
     * Keyed by bare file name, so same-named files in different directories share one entry;
     * sStampMap decides whether that entry is still current.
     */
    public static Map<String, String>       md5Map    = new ConcurrentHashMap<String, String>();

    // modification stamp of the file each cached md5 was calculated from
    private static final Map<String, String> sStampMap = new ConcurrentHashMap<String, String>();

    /**
     * Get a patch from cache. Create a new one if necessary.
     * @param patchFile
     * @return
     */
    public static synchronized Patch getPatch(File patchFile) {
        // A missing file or a failed hash gives no key, so null is returned instead of a patch.
        String md5 = getMd5WithCache(patchFile);
        if (TextUtils.isEmpty(md5)) {
            return null;
        }

        // get from cache
        Patch patch = sPatchMap.get(md5);
        if (patch != null) {
            Log.i(TAG, "createPatch: hit cache, do copy, md5:" + md5);
            // got a cached patch with the same md5

            // clone the old one, use the new patch file.
            Patch newPatch = patch.clone();
            newPatch.setPatchFile(patchFile);

            return newPatch;
        } else {
            // Construct a new one
            return createPatch(patchFile, md5);
        }
    }

    /**
     * Get md5 from cache. Calculate a new one if necessary.
     * @param patchFile
     * @return
     */
    public static String getMd5WithCache(File patchFile) {
        if (patchFile == null || !patchFile.exists())
            return null;

        String md5;
        // For a file last modified at 123 with length 456 the stamp is "123:456"; rewriting it so
        // either number changes forces a new hash.
        String stamp = patchFile.lastModified() + ":" + patchFile.length();
        md5 = md5Map.get(patchFile.getName());
        if (TextUtils.isEmpty(md5) || !stamp.equals(sStampMap.get(patchFile.getName()))) {
            // no cached md5 for the current content of the patch file

            // calculate a new one
            md5 = FileUtil.getMD5(patchFile);

            // A failed hash is not cached, so the next call tries again.
            if (!TextUtils.isEmpty(md5)) {
                // put into md5 cache map
                md5Map.put(patchFile.getName(), md5);
                sStampMap.put(patchFile.getName(), stamp);
            }
        }
        return md5;
    }

    private static Patch createPatch(File patchFile, String md5) {
        Patch patch = new Patch();
        patch.setPatchFile(patchFile);

        // init runs once per new hash; later clones of the cached patch skip it.
        patch.init();

        if (TextUtils.isEmpty(md5)) {
            // calculate a new one
            md5 = FileUtil.getMD5(patchFile);
        }

        if (!TextUtils.isEmpty(md5)) {
            // cache the created patch
            sPatchMap.put(md5, patch);
            Log.i(TAG, "createPatch: put patch to cache map, md5:" + md5);
        }
        return patch;
    }
}
