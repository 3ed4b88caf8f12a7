/*
 * Extracts every entry of a jar into an output directory, skipping any entry whose canonical path
 * falls outside that directory. Files are copied through write, which closes each entry's input
 * stream. The caller's output stream is closed by the extraction loop.
 */
package com.alipay.instantrun.runtime.sofix;

import com.alipay.instantrun.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * jar package uncompress utils
 */
public class JarUtil {

    private static final String TAG = "IR.JarUtil";

    public static void unPackageJar (File jarFile, File out) throws IOException {
        if (!jarFile.exists()) {
            Log.i(TAG, "file" + jarFile.getAbsolutePath() + "not exist");
            return;
        }
        String outPath = out.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from passing a prefix check
        // against "/data/out".
        String outPrefix = outPath.endsWith(File.separator) ? outPath : outPath + File.separator;
        JarFile packageJar = new JarFile(jarFile);

        Enumeration<? extends JarEntry> entries = packageJar.entries();

        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();

            String name = entry.getName();

            //实现将jar包中的文件输出到指定文件夹的操作
            File file = new File(out.getAbsolutePath() + File.separatorChar
                    + name);
            String filePath = file.getCanonicalPath();
            // Canonicalising resolves "..", so an entry named "../x" lands outside outPath and is
            // skipped. An entry resolving to the output directory itself is still accepted.
            if (!filePath.equals(outPath) && !filePath.startsWith(outPrefix)) {
                Log.i(TAG, "路径不在输出目录内：" + name);
                continue;
            }
            // A failed mkdirs ends the whole extraction, not just this entry, and the jar is then
            // left open.
            if (entry.isDirectory()) {
                // 因为一个Jar包是个文件夹级联结构所以需要判断jar中的类是否已经存在于文件夹中，不存在则创建
                if (file.exists()) {
                    Log.i(TAG, "路径已存在："+file.getAbsolutePath());
                } else if (!file.mkdirs()) {
                    Log.i(TAG, "创建路径失败："+file.getAbsolutePath());
                    return;
                }
            } else {
                Log.i(TAG, "读取文件："+name);
                InputStream inputStream = packageJar.getInputStream(entry);
                FileOutputStream outputStream = null;
                try {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            Log.i(TAG, "创建路径失败："+dir.getAbsolutePath());
                            return;
                        }
                    }
                    outputStream = new FileOutputStream(file);
                    write(inputStream, outputStream);
                    Log.i(TAG, "拷贝文件成功："+file.getAbsolutePath());
                } catch (Exception e) {
                    Log.i(TAG, "拷贝文件失败："+file.getAbsolutePath());
                    // Any copy failure is rethrown as an IOException, which stops the remaining
                    // entries; the finally block still closes the output file.
                    throw new IOException("拷贝文件失败："+file.getAbsolutePath(), e);
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        }

        // The jar is closed only when the loop finishes normally, and a failure to close is logged
        // rather than thrown.
        try {
            packageJar.close();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Copies in 1 KiB chunks until read returns 0 or less, then flushes. The input is closed even
     * if copying fails, but the output is left open and returned to the caller.
     */
    private static OutputStream write(InputStream input, OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } finally {
            if (input != null) {
                input.close();
            }
        }
        return output;
    }

}
