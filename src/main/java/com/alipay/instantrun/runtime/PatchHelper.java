/*
 * Works out where the optimized file for a dex is stored, and deletes that file. From Android O
 * on, paths go under an oat folder named after the current instruction set. Before O, the
 * optimized directory is used directly. removeOptFile gets its target from getOptimizedPathFor, so
 * deletion follows the same layout. Failure to read the instruction set is rethrown as
 * InstantRunException.
 */
package com.alipay.instantrun.runtime;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.SystemUtil;

import java.io.File;

public class PatchHelper
{
    private static final String TAG = "IR.PatchHelper";

    /**
     * 尝试清除已有的opt文件，删除失败只记录日志，其余异常交给上一层
     */
    public static synchronized void removeOptFile(File optimizedDir, File dexPath)
    {
        // Path derivation can throw InstantRunException before any file is checked or deleted.
        String optimizedPath = getOptimizedPathFor(dexPath, optimizedDir);
        File optimizedFile = new File(optimizedPath);
        if (optimizedFile.exists())
        {
            boolean delete = optimizedFile.delete();

            if (!delete)
            {
                Log.e(TAG, optimizedFile.getName() + " delete error.");
            }
        }
    }

    public static String getOptimizedDirFor(File dataDir, File optimizedDir)
    {
        // A null for either input yields null rather than an exception.
        if (dataDir == null || optimizedDir == null)
        {
            return null;
        }

        // From O on, optimizedDir is ignored. For example, dataDir /data/x with set arm64 gives
        // /data/x/oat/arm64.
        if (SystemUtil.isAfterAndroidO())
        {
            String currentInstructionSet;
            try
            {
                currentInstructionSet = SystemUtil.getCurrentInstructionSet();
            } catch (Throwable e)
            {
                throw new InstantRunException("getOptimizedDirFor: getCurrentInstructionSet fail:", e);
            }

            return dataDir.getAbsolutePath() + "/oat/" + currentInstructionSet;
        }

        return optimizedDir.getAbsolutePath();
    }

    public static String getOptimizedPathFor(File dexPath, File optimizedDir)
    {
        if (SystemUtil.isAfterAndroidO())
        {
            String currentInstructionSet;
            try
            {
                currentInstructionSet = SystemUtil.getCurrentInstructionSet();
            } catch (Exception e)
            {
                throw new InstantRunException("getOptimizedPathFor: getCurrentInstructionSet fail:", e);
            }

            File parentFile = dexPath.getParentFile();

            String fileName = dexPath.getName();
            int lastDotIndex = fileName.lastIndexOf('.');
            // Requiring lastDotIndex > 0 keeps a name that starts with a dot whole. For example,
            // /p/a.apk with arm64 gives /p/oat/arm64/a.odex.
            String baseName = lastDotIndex > 0 ? fileName.substring(0, lastDotIndex) : fileName;

            return parentFile.getAbsolutePath() + "/oat/" + currentInstructionSet + "/" + baseName + ".odex";
        }

        String fileName = dexPath.getName();
        // Before O, the file name's extension is replaced by .dex inside optimizedDir: a.apk
        // becomes a.dex, a becomes a.dex, and a.dex is kept.
        if (!fileName.endsWith(".dex"))
        {
            int lastDotIndex = fileName.lastIndexOf(".");
            if (lastDotIndex < 0)
            {
                fileName += ".dex";
            } else
                {
                // A capacity of lastDotIndex + 4 fits the base name plus the four characters of
                // .dex.
                StringBuilder sb = new StringBuilder(lastDotIndex + 4);
                sb.append(fileName, 0, lastDotIndex).append(".dex");
                fileName = sb.toString();
            }
        }

        return new File(optimizedDir, fileName).getPath();
    }
}
