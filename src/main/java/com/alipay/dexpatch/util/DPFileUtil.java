/*
 * Gathers the file helpers for the patch flow. They build the directory layout under the app data
 * dir (dexpatch, then patch and workspace, then per-process module folders holding dex, odex and
 * info files), copy, hash, check and delete files, and work out where optimized dex output goes.
 * The path helpers return null instead of throwing when input is missing. copyFileUsingStream
 * rethrows I/O failures unchecked, and the optimized-path helpers wrap instruction-set lookup
 * failures in DPException. Streams are closed through closeQuietly, which ignores close errors.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.exception.DPException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipFile;

public class DPFileUtil {


    /**
     * Get patch get base directory.
     * patch的基本目录 /data/user/0/包名/dexpatch
     *
     * @param context the context
     * @return the base dir
     */
    public static File getPatchBaseDir(Context context) {
        // Returns null when there is no context, ApplicationInfo or non-empty dataDir, and the
        // patch and workspace helpers pass that null on.
        if (context == null) {
            return null;
        }

        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        File result = null;
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.dataDir)) {
            result = new File(applicationInfo.dataDir, "dexpatch");
        }
        return result;
    }

    /**
     * 获取补丁包所在的文件路径
     * 文件所在的目录 /data/user/0/包名/dexpatch/patch
     *
     * @param context the context
     * @return the file dir
     */
    public static File getPatchFileDir(Context context) {
        if (context == null) {
            return null;
        }
        final File baseDir = getPatchBaseDir(context);
        if (baseDir == null) {
            return null;
        }
        return new File(baseDir, "patch");
    }

    /**
     * 补丁包工作区目录
     * 目录 /data/user/0/包名/dexpatch/workspace
     * 或
     * 目录 /data/data/包名/dexpatch/workspace
     *
     * @param context the context
     * @return the file dir
     */
    public static File getPatchWorkspaceDir(Context context) {
        if (context == null) {
            return null;
        }
        final File baseDir = getPatchBaseDir(context);
        if (baseDir == null) {
            return null;
        }
        return new File(baseDir, "workspace");
    }

    /**
     * List all files.
     *
     * @param root           the root
     * @param files          the files
     * @param exclusionPaths the exclusion paths
     * @param isRecursive    是否递归
     */
    public static void listAllFiles(File root, List<File> files, List<String> exclusionPaths,
                                    boolean isRecursive) {
        // Does nothing for a null or missing root or a null output list; results are appended to
        // files, not returned.
        if (root == null || !root.exists() || files == null) {
            return;
        }
        if (root.isFile()) {
            boolean isExclusion = false;
            if (exclusionPaths != null) {
                for (String exclusionPath : exclusionPaths) {
                    // Exclusion is a plain prefix test on the absolute path string, so an
                    // exclusion of /a/b covers /a/b/c.txt and any other path that begins with
                    // those characters.
                    if (root.getAbsolutePath().startsWith(exclusionPath)) {
                        isExclusion = true;
                    }
                }
            }
            if (!isExclusion) {
                files.add(root);
            }
        } else if (root.isDirectory()) {
            // Children are added before their directory, so each folder appears after its
            // contents; nested calls pass isRecursive=true, so every subdirectory can be added.
            File[] children = root.listFiles();
            if (children != null) {
                for (File file : children) {
                    listAllFiles(file, files, exclusionPaths, true);
                }
            }

            boolean isExclusion = false;
            if (exclusionPaths != null) {
                for (String exclusionPath : exclusionPaths) {
                    // 检查root是exclusionPath的子目录或者父目录.
                    if (root.getAbsolutePath().startsWith(exclusionPath) ||
                            exclusionPath.startsWith(root.getAbsolutePath())) {
                        isExclusion = true;
                    }
                }
            }

            // isRecursive only decides whether this directory itself is added; with false, the
            // root is left out but its contents are still walked.
            if (!isExclusion && isRecursive) {
                files.add(root);
            }
        }
    }

    public static SharedPreferences getDPSharedPreferences(Context context) {
        return context.getSharedPreferences(
                "_dexpatch_", Context.MODE_PRIVATE);
    }


    public static SharedPreferences getDynamicReleaseSGPreferences(Context context) {
        return context.getSharedPreferences(
                "DynamicReleaseSG", Context.MODE_PRIVATE);
    }


    /**
     * 拷贝文件
     */
    public static void copyFileUsingStream(File sourceFile, File targetFile) {
        // Returns without copying when the source is missing, unreadable, not a regular file or
        // empty.
        if (!isLegalFile(sourceFile)) {
            return;
        }
        // The same-path check matters because opening the target for writing with append=false
        // would truncate the source before it is read.
        if (targetFile == null ||
                sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
            return;
        }

        File targetDir = targetFile.getParentFile();
        if (targetDir != null && !targetDir.exists()) {
            targetDir.mkdirs();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            // The target is overwritten, not appended, and the loop ends when read returns -1 at
            // the end of the stream.
            outputStream = new FileOutputStream(targetFile, false);
            byte[] buf = new byte[16384];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } catch (Throwable throwable) {
            // 不声明受检异常，原样抛出
            throw sneakyThrow(throwable);
        } finally {
            // Both streams close here whether or not the copy succeeded; after a failure, the
            // partly written target stays on disk.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Returns the 32-character lowercase hex digest, or null when the file is null or missing or
     * reading it fails.
     */
    public static String getMD5(File file) {
        if (file != null && file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                return computeMd5(inputStream);
            } catch (Throwable throwable) {
                // ignore
            } finally {
                closeQuietly(inputStream);
            }
        }
        return null;
    }

    /**
     * Hashes the string's bytes in the platform default charset; a null or empty string gives
     * null, not the digest of empty input.
     */
    public static String getMD5(String string) {
        if (string != null && string.length() > 0) {
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(string.getBytes());
                return computeMd5(inputStream);
            } catch (Throwable throwable) {
                // ignore
            } finally {
                closeQuietly(inputStream);
            }
        }
        return null;
    }


    /**
     * Feeds the whole stream into one MD5 digest in 100 KB chunks; any failure, including a
     * missing algorithm, returns null.
     */
    private static String computeMd5(InputStream inputStream) {
        try {
            InputStream nis = new BufferedInputStream(inputStream);
            byte[] buff = new byte[1024 * 100];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder(32);
            while ((len = nis.read(buff)) != -1) {
                digest.update(buff, 0, len);
            }
            // 字节数组转换为 MD5 的16进制串
            byte[] bytes = digest.digest();
            // Each byte becomes exactly two hex digits: adding 0x100 forces a three-digit number,
            // so the leading zero survives. For example, 0x0a gives 266, "10a", then "0a", and -1
            // gives 511, "1ff", then "ff", so 16 bytes make 32 characters.
            for (int i = 0; i < bytes.length; i++) {
                // 只保留两位有效数字
                builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).
                        substring(1));
            }
            return builder.toString();
        } catch (Throwable throwable) {
            return null;
        }
    }


    /**
     * Checks only the length, which matches the 32 characters computeMd5 produces; it does not
     * check that the characters are hex.
     */
    public static boolean checkIfMd5Valid(String md5) {
        return md5 != null && md5.length() == 32;
    }

    /**
     * 合法的文件
     * <li>文件存在</li>
     * <li>文件可读</li>
     * <li>文件大小读取不为空</li>
     *
     * @param file 文件
     * @return 是否是合法的文件
     */
    public static boolean isLegalFile(File file) {
        // Directories, unreadable files and zero-length files all count as not legal.
        if (file == null || !(file.exists() && file.canRead() && file.isFile() && file.length() > 0)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the file is missing or empty and either the manufacturer condition
     * with version 30 or DPSystemUtil.isNewerOrEqualThanVersion(31, true) holds; file must not be
     * null.
     */
    public static final boolean shouldAcceptEvenIfIllegal(File file) {
        boolean isOppo30 = "oppo".equalsIgnoreCase(Build.MANUFACTURER) &&
                DPSystemUtil.isNewerOrEqualThanVersion(30, true);
        boolean above31 = DPSystemUtil.isNewerOrEqualThanVersion(31, true);
        boolean shouldAccept = !file.exists() || file.length() == 0;

        return (isOppo30 || above31) && shouldAccept;
    }

    /**
     * Does nothing for null, but throws IllegalArgumentException for any object that is not
     * Closeable, AutoCloseable or ZipFile; errors from close itself are swallowed.
     */
    public static void closeQuietly(Object object) {
        if (object != null) {
            if (!(object instanceof Closeable) && !(object instanceof AutoCloseable)
                    && !(object instanceof ZipFile)) {
                throw new IllegalArgumentException("obj: " + object + " cannot be closed.");
            }
            try {
                if (object instanceof Closeable) {
                    ((Closeable) object).close();
                } else if (object instanceof AutoCloseable) {
                    ((AutoCloseable) object).close();
                } else if (object instanceof ZipFile) {
                    ((ZipFile) object).close();
                }
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    /**
     * 安全删除文件
     *
     * @param file 待删除文件
     * @return 是否成功删除等
     */
    public static boolean safeDeleteFile(File file) {
        // A null or already missing file counts as deleted and gives true; if delete fails, the
        // file is scheduled for removal when the VM exits and false is returned.
        if (file == null) {
            return true;
        }
        boolean result = true;
        if (file.exists()) {
            DPLogger.i("DexP.FileUtil", "safeDeleteFile: try to delete path: " + file.getPath());
            result = file.delete();
            if (!result) {
                DPLogger.e("DexP.FileUtil", "safeDeleteFile: Failed to delete file, try to delete when exit."
                        + " path: " + file.getPath());
                file.deleteOnExit();
            }
        }
        return result;
    }

    /**
     * 删除目录（安全删除）
     *
     * @param dir 目录
     * @return 是否成功
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isFile()) {
            return safeDeleteFile(dir);
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                boolean result = true;
                for (File file : files) {
                    // deleteDir(file) comes first so every child is tried even after an earlier
                    // failure; with result first, && would skip the remaining deletes once result
                    // became false.
                    result = deleteDir(file) && result;
                }
                // The directory is deleted last because File.delete fails on a non-empty
                // directory; the result is true only if every child and the directory itself were
                // removed.
                result = safeDeleteFile(dir) && result;
                return result;
            }
        }
        return true;
    }

    public static void closeZip(ZipFile zipFile) {
        try {
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (Throwable throwable) {
            // Unlike closeQuietly, this logs a close failure with its stack trace.
            DPLogger.printStackTrace("DexP.FileUtil", throwable, "closeZip: Failed to close resource");
        }
    }

    /**
     * 获取Module工作空间内任一目录
     *
     * @param workspaceDir          patch工作空间dir，例如 /data/user/0/包名/dexpatch/workspace
     * @param currentProcess        当前进程
     * @param moduleWorkSpaceSubDir 工作空间Dir的下一级别Dir
     * @return 带有进程名的目录
     */
    public static String getModuleWorkspacePath(File workspaceDir,
                                                String currentProcess,
                                                String moduleWorkSpaceSubDir) {
        if (workspaceDir == null || TextUtils.isEmpty(currentProcess) ||
                TextUtils.isEmpty(moduleWorkSpaceSubDir)) {
            return null;
        }

        // Builds the path only and creates nothing on disk: workspace /w, process main and subdir
        // dex give /w/main/dex.
        File processWorkSpaceDir = new File(workspaceDir,
                currentProcess + "/" + moduleWorkSpaceSubDir);
        return processWorkSpaceDir.getAbsolutePath();
    }


    public static String getDexDirPath(String workDir) {
        return new File(workDir, "dex").getAbsolutePath();
    }

    public static String getODexDirPath(String workDir) {
        return new File(workDir, "odex").getAbsolutePath();
    }

    public static File getPatchInfoFile(String dir) {
        return new File(dir, "patch.info");
    }

    public static File getPatchInfoLockFile(String dir) {
        return new File(dir, "lock.info");
    }

    /**
     * When DPSystemUtil.isAfterAndroidO() holds, the result is the file's own path plus
     * /oat/<isa>, so file is used as a directory here: /w/odex gives /w/odex/oat/<isa>. Otherwise
     * cacheDir is returned unchanged.
     */
    public static String getOptimizedDirFor(File file, File cacheDir) {
        if (file == null || cacheDir == null) {
            return null;
        }
        if (DPSystemUtil.isAfterAndroidO()) {
            final String instructionSet;
            try {
                instructionSet = DPSystemUtil.getCurrentInstructionSet();
            } catch (Throwable e) {
                throw new DPException("getOptimizedDirFor: getCurrentInstructionSet fail:", e);
            }
            final String optimizedDir = file.getAbsolutePath() + "/oat/" + instructionSet;
            return optimizedDir;
        }
        return cacheDir.getAbsolutePath();
    }

    public static String getOptimizedPathFor(File patchFile, File cacheDir) {
        if (DPSystemUtil.isAfterAndroidO()) {
            final String instructionSet;
            try {
                instructionSet = DPSystemUtil.getCurrentInstructionSet();
            } catch (Exception e) {
                throw new DPException("getOptimizedPathFor: getCurrentInstructionSet fail:", e);
            }
            final File parentDir = patchFile.getParentFile();
            final String fileName = patchFile.getName();
            // index > 0 keeps whole a name whose only dot comes first, such as .dex; /p/patch.apk
            // gives /p/oat/<isa>/patch.odex.
            final int index = fileName.lastIndexOf('.'); // -1也可以
            final String fileNameBase = index > 0 ? fileName.substring(0, index) : fileName;
            final String optimizedPath = parentDir.getAbsolutePath() + "/oat/" + instructionSet
                    + "/" + fileNameBase + ".odex";
            return optimizedPath;
        } else {
            String fileName = patchFile.getName();
            // In this branch the output sits flat in cacheDir with a .dex extension: patch.jar
            // becomes patch.dex, patch becomes patch.dex, and classes.dex stays as it is.
            if (!fileName.endsWith(".dex")) {
                int lastDot = fileName.lastIndexOf(".");
                if (lastDot < 0) {
                    fileName += ".dex";
                } else {
                    // A capacity of lastDot + 4 holds exactly the base name plus ".dex".
                    StringBuilder sb = new StringBuilder(lastDot + 4);
                    sb.append(fileName, 0, lastDot);
                    sb.append(".dex");
                    fileName = sb.toString();
                }
            }

            File result = new File(cacheDir, fileName);
            return result.getPath();
        }
    }

    // 防止Zip路径穿越漏洞
    public static boolean zipPathSecurityCheck(String path) {
        // Accepts only bare entry names: any "..", either slash or "%" rejects the name, so
        // classes.dex passes while lib/a.so fails.
        return !(path.contains("..") || path.contains("/")
                || path.contains("\\") || path.contains("%"));
    }


    private static boolean isTargetSdk34OrAbove(Context context) {
        try {
            // Both the device SDK and the app's targetSdkVersion must be 34 or above; any
            // exception counts as false.
            return Build.VERSION.SDK_INT >= 34
                    && context.getApplicationInfo().targetSdkVersion >= 34;
        } catch (Throwable throwable) {
            // ignore
        }
        return false;
    }


    public static void setDexFileReadOnly(Context context, File file) {
        // Makes the file read-only only under that condition, and logs the result through
        // android.util.Log directly rather than DPLogger.
        if (isTargetSdk34OrAbove(context)) {
            Log.i("DexP.FileUtil", "setDexFileReadOnly: " + setReadOnly(file) + ", path: " + file.getAbsolutePath());
        }
    }

    public static boolean setReadOnly(File file) {
        try {
            // Returns false for a missing path or a directory, or when setReadOnly fails or
            // throws.
            if (file.exists() && file.isFile()) {
                return file.setReadOnly();
            }
        } catch (Throwable throwable) {
            Log.w("DexP.FileUtil", throwable);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked, so the original Throwable leaves unchanged
        // even when it is a checked exception; the RuntimeException return type lets callers write
        // throw sneakyThrow(t) to satisfy the compiler, although the method never returns.
        throw (T) thrown;
    }
}
