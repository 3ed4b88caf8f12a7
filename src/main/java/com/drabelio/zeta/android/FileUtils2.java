package com.drabelio.zeta.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils2 {
  private static final String TAG = "Base";
  /**
   * 16384 bytes, the chunk size copyFile reads and writes in each loop pass.
   */
  private static final int BUFFER_SIZE = 8 * 1024 * 2;

  /**
   * Counts only the direct entries of rootPath, files and directories alike, not nested ones. A
   * missing path, or one that listFiles cannot list, gives 0.
   */
  public static int countFiles(String rootPath) {
    if (!exists(rootPath)) {
      return 0;
    }
    File root = new File(rootPath);
    File[] files = root.listFiles();
    if (null == files || files.length == 0) {
      return 0;
    }
    return files.length;
  }

  /**
   * Uses the external cache directory and falls back to the internal cache when
   * getExternalCacheDir returns null, as it does when shared storage is unavailable. The relative
   * path is appended as a URI segment.
   */
  public static Uri getCacheUri(Context ctx, String relativePath) {
    File d = ctx.getExternalCacheDir();
    if (null == d) {
      d = ctx.getCacheDir();
    }
    return Uri.withAppendedPath(Uri.fromFile(d), relativePath);
  }

  /**
   * Builds <cache dir>/blob/secureData.txt; it only composes the path and creates nothing on disk.
   */
  public static String getSecureDataPath(Context ctx) {
    if (null == ctx) {
      return null;
    }
    Uri parentUri = getCacheUri(ctx, "blob");
    if (null != parentUri) {
      return parentUri.getPath() + "/secureData.txt";
    }
    return null;
  }

  public synchronized static void write(File fi, String strContent, boolean append) {
    if (fi == null && strContent == null) {
      throw new NullArgumentException();
    }
    // When the file is missing, its parent directories and an empty file are created first.
    // Creation errors are logged, and the write is still attempted.
    if (!fi.exists()) {
      try {
        fi.getParentFile().mkdirs();
        fi.createNewFile();
      } catch (IOException e) {
        Logger.error(e.toString());
      }
    }
    // The writer uses the platform default charset, and append chooses between extending and
    // truncating the file. The writer is closed in finally even when writing fails.
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new OutputStreamWriter(
          new FileOutputStream(fi, append)));
      writer.write(strContent);
    } catch (Exception e) {
      Logger.error(e.toString());
    } finally {
      if (null != writer) {
        try {
          writer.close();
        } catch (IOException e) {
          Logger.error(e.toString());
        }
      }
    }
  }

  /**
   * 递归删除文件或文件夹
   */
  public static boolean deleteRecursively(File src) {
    // A null or missing path counts as already deleted. A directory is emptied depth-first before
    // the directory itself is deleted, because File.delete fails on a non-empty directory.
    if (!exists(src)) {
      return true;
    }
    if (src.isFile()) {
      return src.delete();
    }
    boolean success = true;
    File[] allFiles = src.listFiles();
    for (int i = 0; i < allFiles.length; i++) {
      success |= deleteRecursively(allFiles[i]);
    }
    success |= src.delete();
    return success;
  }

  /**
   * Compares canonical forms, so ".." segments and symlinks are resolved first. The appended
   * separator keeps /a/bc from counting as inside /a, and a path equal to the parent gives false.
   */
  public static boolean isChildPath(String childPath, String parentPath) {
    return !(TextUtils.isEmpty(childPath) || TextUtils.isEmpty(parentPath)) &&
        canonicalPath(childPath).startsWith(canonicalPath(parentPath) + File.separator);
  }

  /**
   * 复制单个文件
   *
   * @param srcPath  String 原文件路径
   * @param dstPath  String 复制后路径
   * @param override 是否覆盖
   * @return boolean
   */
  public static boolean copyFile(String srcPath, String dstPath, boolean override) {
    if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
      return false;
    }
    // Identical path strings count as success, and nothing is copied.
    if (srcPath.equals(dstPath)) {
      return true;
    }
    // 文件不存在
    if (!exists(srcPath) || !isFilePath(srcPath)) {
      return false;
    }
    // 文件已存在
    if (exists(dstPath)) {
      if (!override) {
        return false;
      }
      deletePath(dstPath);
    }
    // Streams are opened only once the destination exists. With override set, the old destination
    // was removed above, so createFile starts from a new empty file.
    if (!createFile(dstPath)) {
      return false;
    }

    FileInputStream inputStream;
    FileOutputStream outputStream;
    try {
      inputStream = new FileInputStream(srcPath);
      outputStream = new FileOutputStream(dstPath);
    } catch (Exception e) {
      Logger.exception(e);
      return false;
    }
    // Copies in BUFFER_SIZE chunks until read returns -1. An exception during the copy returns
    // false, and the bytes already written stay in the destination.
    byte[] buffer = new byte[BUFFER_SIZE];
    int length;

    try {
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
      outputStream.flush();
      return true;
    } catch (Exception e) {
      Logger.exception(e);
      return false;
    } finally {
      try {
        inputStream.close();
        outputStream.close();
      } catch (Exception e) {
        Logger.exception(e);
      }
    }
  }

  /**
   * 创建文件
   *
   * @param path       文件路径
   * @param replaceDir path是文件时，path被文件夹替换
   * @return 创建成功返回true,否则返回false
   */
  public static boolean createFile(String path, boolean replaceDir) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    // An existing path gives true even when it is a directory.
    if (exists(path)) {
      return true;
    }
    String parent = getParentDirPath(path);
    // mkdirs下，parent存在时会判断文件类型和文件存在
    // 所以这里不先判断parent文件类型或者文件是否存在
    makeDirs(parent, replaceDir);
    try {
      // createNewFile gives false if the file already exists or cannot be created. Exceptions are
      // logged and give false.
      return new File(path).createNewFile();
    } catch (Exception e) {
      Logger.exception(e);
      return false;
    }
  }

  /**
   * path的规范化路径
   *
   * @param path 文件路径
   * @return path的规范化路径，如果path为空，或者发生异常，返回原值
   */
  public static String canonicalPath(String path) {
    // If getCanonicalPath throws, the input is returned unchanged, so a non-null input always
    // gives a non-null result.
    String ret = path;
    if (!TextUtils.isEmpty(path)) {
      try {
        File f = new File(path);
        ret = f.getCanonicalPath();
      } catch (Exception ignored) {
      }
    }
    return ret;
  }

  public static boolean exists(File f) {
    if (null == f) {
      return false;
    }
    return f.exists();
  }

  /**
   * 复制单个文件
   *
   * @param srcPath String 原文件路径
   * @param dstPath String 复制后路径
   * @return boolean
   */
  public static boolean copyFile(String srcPath, String dstPath) {
    return copyFile(srcPath, dstPath, false);
  }

  /**
   * 重命名文件
   *
   * @param srcPath  原文件路径
   * @param dstPath  新文件路径
   * @param override 是否覆盖
   * @return 修改成功返回true, 否则返回false
   */
  public static boolean renameFile(String srcPath, String dstPath, boolean override) {
    if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
      return false;
    }
    if (!exists(srcPath)) {
      return false;
    }
    // With override set, any existing destination, whether a file or a whole directory tree, is
    // deleted before renameTo. renameTo's result is returned as is, and renameTo can fail when
    // moving across file systems.
    if (exists(dstPath)) {
      if (!override) {
        return false;
      }
      deletePath(dstPath);
    }
    try {
      File f = new File(srcPath);
      return f.renameTo(new File(dstPath));
    } catch (Exception e) {
      Logger.exception(e);
      return false;
    }
  }

  /**
   * 创建文件夹
   *
   * @param path       文件夹路径
   * @param replaceDir path是文件时，path被文件夹替换
   * @return 创建成功返回true,否则返回false
   */
  public static boolean makeDirs(String path, boolean replaceDir) {
    File f = new File(path);
    // A plain file at path blocks creation unless replaceDir is set, in which case it is deleted
    // first. The boolean that mkdirs returns is ignored, and the final exists check gives the
    // result.
    if (exists(path) && !isDirectory(path)) {
      if (!replaceDir) {
        return false;
      }
      deleteRecursively(f);
    }
    try {
      f.mkdirs();
    } catch (Exception e) {
      Logger.exception(e);
    }
    // A plain file with replaceDir false already returned false above, so true here means the
    // directory exists.
    return exists(f);
  }

  /**
   * 获取文件的Mime类型
   *
   * @param file 文件
   * @return "*&#47;*"表示不指定类型
   */
  public static String getMimeType(File file) {
    if (null == file) {
      return "*/*";
    }
    return getMimeTypeFromName(file.getName());
  }

  /**
   * 创建文件
   *
   * @param path 文件路径
   * @return 创建成功返回true,否则返回false
   */
  public static boolean createFile(String path) {
    return createFile(path, false);
  }

  /**
   * 重命名文件
   *
   * @param srcPath 原文件路径
   * @param dstPath 新文件路径
   * @return 修改成功返回true, 否则返回false
   */
  public static boolean renameFile(String srcPath, String dstPath) {
    return renameFile(srcPath, dstPath, false);
  }

  /**
   * f的父目录的绝对路径
   *
   * @param f 路径或文件
   * @return f为null, 或者f.getParent()为null， 返回null
   */
  public static final String getParentPath(File f) {
    if (null == f) {
      return null;
    }
    return f.getParent();
  }

  /**
   * 删除文件或文件夹(包含子文件或文件夹)
   *
   * @param path 路径
   * @return 成功返回true, 否则返回false
   */
  public static boolean deletePath(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    File f = new File(path);
    return deleteRecursively(f);
  }

  /**
   * f是否为文件
   *
   * @param file 文件
   * @return f为null或f不是文件，返回false
   */
  public static final boolean isFile(File file) {
    if (null == file) {
      return false;
    }
    return file.isFile();
  }

  public static boolean exists(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    return exists(new File(path));
  }

  /**
   * 文件或文件夹大小
   *
   * @param src 路径或文件
   * @return 文件夹中所有文件及子文件总和大小
   */
  public static long sizeOf(File src) {
    // Sums file lengths recursively; directory entries add nothing themselves, and a directory
    // that listFiles cannot read counts as 0. Example: a directory holding a 10-byte file and a
    // subdirectory with a 5-byte file gives 15.
    if (!exists(src)) {
      return 0;
    }
    if (isFile(src)) {
      return src.length();
    }
    long size = 0L;
    File[] allFiles = src.listFiles();
    if (null == allFiles || allFiles.length == 0) {
      return size;
    }

    for (File f : allFiles) {
      size += sizeOf(f);
    }
    return size;
  }

  /**
   * 从路径中获取文件名
   *
   * @param fullPath 文件路径
   * @return fullPath为空返回null
   */
  public static String getFileName(String fullPath) {
    String fileName = null;
    if (TextUtils.isEmpty(fullPath)) {
      return null;
    }
    // The name is taken from the canonical path, so a trailing ".." or a symlink resolves to its
    // target's name first.
    String canonicalPath = canonicalPath(fullPath);
    fileName = new File(canonicalPath).getName();

    return fileName;
  }

  /**
   * 获取文件扩展名
   *
   * @param filename 文件名称，可以带路径
   * @return 如果path中不存在"."或者"."在path的结尾，返回空字符串
   */
  public static String getExtension(String filename) {
    if (TextUtils.isEmpty(filename)) {
      return "";
    }
    // Takes the text after the last dot; a trailing dot or no dot gives "". Example: "a.tar.gz"
    // gives "gz", and "photo." gives "".
    int dot = filename.lastIndexOf('.');
    if ((dot >= 0) && (dot < (filename.length() - 1))) {
      return filename.substring(dot + 1);
    }
    return "";
  }

  /**
   * 通过文件名获取文件的MIME类型
   *
   * @param name 文件名
   * @return "*&#47;*"表示不指定类型
   */
  public static String getMimeTypeFromName(String name) {
    if (TextUtils.isEmpty(name)) {
      return "*/*";
    }
    String mime = null;
    String extension = getExtension(name);
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    mime = mimeTypeMap.getMimeTypeFromExtension(extension);
    if (TextUtils.isEmpty(mime)) {
      return "*/*";
    }
    return mime;
  }

  /**
   * f父目录的绝对路径
   *
   * @param filePath 文件或文件夹路径
   * @return 如果f的父目录存在返回path的父目录，否则返回null
   */
  public static final String getParentDirPath(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return null;
    }
    // Canonicalizes first so that a relative name such as "x.txt" still gets a parent directory.
    String absolutePath = canonicalPath(filePath);
    return getParentPath(new File(absolutePath));
  }

  public static String readText(String path) {
    if (!exists(path)) {
      return null;
    }
    File file = new File(path);
    // The file length only sets the starting buffer size; reading continues to the end of the
    // stream either way. baos.toString() decodes the bytes with the platform default charset, and
    // any read error gives null.
    int fileLen = (int) file.length();
    ByteArrayOutputStream baos = new ByteArrayOutputStream(fileLen);
    byte[] buffer = new byte[1024];
    int bytesRead;
    try {
      BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
      while (-1 != (bytesRead = bin.read(buffer, 0, buffer.length))) {
        baos.write(buffer, 0, bytesRead);
      }
      bin.close();
      baos.close();
      return baos.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * path是否为文件
   *
   * @param path 路径
   * @return path不存在或者不是文件，返回false
   */
  public static final boolean isFilePath(String path) {
    if (!exists(path)) {
      return false;
    }
    File f = new File(path);
    return isFile(f);
  }

  /**
   * path是否为文件夹
   *
   * @param path 路径
   * @return path不存在或者不是文件夹，返回false
   */
  public static final boolean isDirectory(String path) {
    if (!exists(path)) {
      return false;
    }
    File f = new File(path);
    return f.isDirectory();
  }

  /**
   * 创建文件夹
   *
   * @param path 文件夹路径
   * @return 创建成功返回true, 否则返回false
   */
  public static boolean makeDirs(String path) {
    return makeDirs(path, false);
  }

  /**
   * 获取文件父路径，不存在则返回空
   *
   * @param path 文件路径或文件夹路径
   * @return path为空, 或者f.getParent()为null， 返回空字符串
   */
  public static String getParentOrEmpty(String path) {
    String ret = "";
    if (TextUtils.isEmpty(path)) {
      return ret;
    }
    canonicalPath(path);
    // The parent comes from path as written, so a bare name such as "x.txt" gives "".
    File f = new File(path);
    if (null == f.getParent()) {
      return ret;
    }
    ret = f.getParent();
    return ret;
  }

  /**
   * path文件或文件夹的大小
   *
   * @param path 路径
   * @return 文件或文件所有文件的总大小
   */
  public static long sizeOf(String path) {
    // Only null is checked here; any other input goes straight to sizeOf(File).
    if (null == path) {
      return 0;
    }

    return sizeOf(new File(path));
  }
}
