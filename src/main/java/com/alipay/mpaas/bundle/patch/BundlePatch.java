/*
 * Rebuilds a bundle zip from an old zip and a diff patch zip. Both archives are unzipped into
 * sibling directories, and the patch's entry_records.pb is parsed into a ZipFileRecord. Each
 * recorded entry is then handed to the injected ZipPatch together with its old file, patch file
 * and output location. Old entries can be renamed through the patch's diff_file_map.ini, and
 * missing old files are recovered from native library directories or a source zip. The output
 * directory is zipped with the same record only when every entry succeeds, and the working
 * directories are deleted afterwards.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.diff.DiffFileMap;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundlePatch {
    public final static String SUFFIX_DOT_ZIP      = ".zip";
    public final static String PREFIX_MERGED       = "merged";
    private final static String TAG               = "ZipPatch";

    /**
     * Provides the per-entry patching and, through getZipHandler, the unzip and zip steps.
     */
    private final ZipPatch mZipPatch;

    public BundlePatch(ZipPatch zipPatch) {
        mZipPatch = zipPatch;
    }

    /**
     * Names the output merged_<bundle name>.zip inside outputRootDir, so a bundle named foo gives
     * merged_foo.zip. It delegates with no source zip or library directories, so old entries
     * missing from oldZip are not recovered.
     */
    public File patch(File oldZip, File patchZip, File outputRootDir, String markerStr1,
                      String markerStr2) throws Exception {
        ByteDataBundleOperator byteDataBundleOperator = new ByteDataBundleOperator(null);
        String oldBundlePath = oldZip.getAbsolutePath();
        Bundle bundle = byteDataBundleOperator.createBundleFromZipFile(oldBundlePath);

        String newZipName = PREFIX_MERGED + "_" + bundle.getName() + SUFFIX_DOT_ZIP;
        File newZip = new File(outputRootDir, newZipName);

        patch(null, null, oldZip, newZip, patchZip, markerStr1, markerStr2);
        return newZip;
    }

    public boolean patch(File sourceZip, File[] oldLibDirs, File oldZip, File newZip,
                         File patchZip, String markerStr1, String markerStr2) throws Exception {
        // 1. unzip原始文件
        File oldZipDir;
        // Without an old zip, oldZipDir is a temp_old directory beside newZip that nothing is
        // unzipped into. Old files can then only come from the lib or assets fallbacks below.
        if (oldZip == null) {
            oldZipDir = new File(newZip.getParent(), "temp_old");
        } else {
            String childName = oldZip.getName();
            // Only the last extension is stripped, so old.bundle.zip unzips into a directory named
            // old.bundle next to the zip.
            if (childName.contains(".")) {
                int dotIndex = childName.lastIndexOf(".");
                childName = childName.substring(0, dotIndex);
            }
            oldZipDir = new File(oldZip.getParent(), childName);
            mZipPatch.getZipHandler().unzip(oldZip, oldZipDir);
        }

        // 2. unzip差分包
        String patchName = patchZip.getName();
        if (patchName.contains(".")) {
            int dotIndex = patchName.lastIndexOf(".");
            patchName = patchName.substring(0, dotIndex);
        }
        File patchZipDir = new File(patchZip.getParent(), patchName);
        mZipPatch.getZipHandler().unzip(patchZip, patchZipDir);

        // 3. 获取差分包的record文件
        FileInputStream recordFis = new FileInputStream(new File(patchZipDir, "entry_records.pb"));
        byte[] bytes = StreamUtil.streamToBytes(recordFis);
        ZipFileRecord zipFileRecord = new Wire().parseFrom(bytes, ZipFileRecord.class);
        Log.w(TAG, patchZip + "'zipFileRecord => " + zipFileRecord);

        StreamUtil.closeSafely(recordFis);

        // 4. 创建新的文件夹
        String newZipName = newZip.getName();
        if (newZipName.contains(".")) {
            int dotIndex = newZipName.lastIndexOf(".");
            newZipName = newZipName.substring(0, dotIndex);
        }

        File newZipDir = new File(newZip.getParent(), newZipName);
        // Any leftover output directory is removed first, so entries from an earlier run cannot
        // leak into the new zip.
        if (newZipDir.exists()) {
            FileUtil.deleteFile(newZipDir);
        }
        if (!newZipDir.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + newZipDir);
        }

        // 5. 开始遍历差分包里的每一个文件records
        DiffFileMap diffFileMap = new DiffFileMap(new File(patchZipDir, "assets/diff_file_map.ini"));
        boolean bOldAssetsFileOpened = false;
        ZipFile oldAssetsZipFile = null;
        boolean bRet = true;
        List<ZipEntryRecord> recordList = zipFileRecord.records;
        // bRet starts true and is ANDed with each entry's result. One failure therefore blocks
        // zipping, while the loop still patches the remaining entries.
        for (ZipEntryRecord record : recordList) {
            String entryName = record.name;
            if ("assets/diff_file_map.ini".equals(entryName)) {
                // 跳过map文件
                continue;
            }

            // An entry name that escapes its base directory throws an IOException here. That
            // aborts the whole patch before any zip is written and skips the cleanup at the end.
            File newFile = resolveEntryFile(newZipDir, entryName);
            File patchFile = resolveEntryFile(patchZipDir, entryName);

            // patch map
            String oldEntryName = diffFileMap.getMappedEntry(entryName);
            if (oldEntryName != null) {
                Log.i(TAG, "[diff map] map new entry: " + entryName + " to old entry: " + oldEntryName);
            }
            // 即使map里没有，oldEntryName也需要赋值为entryName
            oldEntryName = (oldEntryName == null) ? entryName: oldEntryName;

            File oldFile = resolveEntryFile(oldZipDir, oldEntryName);
            if (!oldFile.exists()) {
                // 处理原包不存在但patch存在的情况
                if (oldEntryName.startsWith("lib/") && oldLibDirs != null) {
                    String libFileName = oldEntryName.substring(oldEntryName.lastIndexOf(File.separator) + 1);
                    for (File oldLibDir : oldLibDirs) {
                        File oldLibFile = new File(oldLibDir, libFileName);

                        boolean exist = oldLibFile.exists();

                        Log.i(TAG, oldLibFile + " exists=" + exist);

                        if(exist) {
                            FileUtil.copySingleFile(oldLibFile, oldFile);
                            Log.d(TAG, "copy file :" + oldLibFile + "=>" + oldFile);
                            break;
                        }
                    }
                } else if (oldEntryName.startsWith("assets/") && sourceZip != null) {
                    // The source zip is opened on the first assets entry that needs it and reused
                    // for later entries.
                    if (!bOldAssetsFileOpened) {
                        oldAssetsZipFile = new ZipFile(sourceZip);
                        bOldAssetsFileOpened = true;
                    }
                    ZipEntry oldEntry = oldAssetsZipFile.getEntry(oldEntryName);
                    if (oldEntry != null) {
                        InputStream oldEntryIs = oldAssetsZipFile.getInputStream(oldEntry);
                        StreamUtil.streamToFile(oldEntryIs, oldFile);
                        StreamUtil.closeSafely(oldEntryIs);
                    } else {
                        Log.w(TAG, oldEntryName + " is not exist in" + sourceZip);
                    }
                }
            }

            String secondMD5 = null;
            // Only FILE entries get an MD5 of their patch file; every other entry type passes null
            // to ZipPatch.
            if (record.entryType == EntryType.FILE) {
                //目录不用计算差分
                secondMD5 = Md5Verifier.genFileMd5sum(patchFile);
            }

            boolean bTemp = mZipPatch.patch(record, oldFile, newFile, patchFile, secondMD5);
            bRet = bTemp && bRet;

            Log.d(TAG, "BundlePatch.ZipPatch.patch(" + entryName + " [" + record.entryType + "]) : bTemp=" + bTemp + ", bRet=" + bRet);
        }

        // The output is rewritten only when every entry succeeded, so a failed run leaves any
        // earlier newZip untouched.
        if (bRet) {
            if (newZip.exists()) {
                FileUtil.deleteFile(newZip);
            }
            mZipPatch.getZipHandler().zip(newZipDir, zipFileRecord, newZip);
        }

        // These deletions run whether or not patching succeeded, and they include the directory
        // the old zip was extracted into.
        FileUtil.deleteFile(oldZipDir);
        FileUtil.deleteFile(newZipDir);
        FileUtil.deleteFile(patchZipDir);

        return bRet;
    }

    /**
     * Compares canonical paths and appends a trailing separator, so a sibling such as /out2 does
     * not count as inside /out. For base /out, the entry ../x resolves to /x and throws.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File file = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Entry is outside of " + baseDir + ": " + entryName);
        }
        return file;
    }

}
