/*
 * Measures and clears the app's internal cache directory, and also its external cache directory
 * while external storage is mounted. getTotalCacheSize adds up the byte counts from the recursive
 * getFolderSize and passes the total to getFormatSize, which turns it into a readable string.
 * clearAllCache walks the same two directories with the recursive deleteDir.
 */
package com.selsara.android.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object CacheUtil {
    // 获取缓存大小
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = getFolderSize(context.cacheDir)

        // External cache is counted only while storage is mounted; otherwise the total covers the
        // internal cache alone.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }

        return getFormatSize(cacheSize.toDouble())
    }


    // 清除缓存
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除指定路径的文件夹或文件
     * @param dir 路径
     * @reutn [true-成功；false-失败]
     */
    private fun deleteDir(dir: File?): Boolean {

        if (dir == null) {
            return false;
        }

        if (dir.isDirectory) {
            //得到目录下所有的文件和文件夹的名字
            val children: Array<String> = dir.list()
            //删除所有文件、文件夹
            for (i in children.indices) {
                //递归调用方法
                if (!deleteDir(File(dir, children[i]))) {
                    // Stops at the first child that fails to delete, so later siblings and this
                    // directory itself are left in place and false is passed up the recursion.
                    return false
                }
            }
        }
        // 删除当前目录或文件
        return dir.delete();
    }

    // 获取文件夹大小
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            // A null file or a listing that cannot be read throws here; the catch below logs it
            // and the bytes counted so far are returned.
            val fileList = file!!.listFiles()
            for (fileItem in fileList){
                if (fileItem.isDirectory) {
                    size += getFolderSize(fileItem)
                } else {
                    size += fileItem.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    // 格式化大小
    fun getFormatSize(size: Double): String {
        // Anything under 1024 bytes returns "0.00M", for example 512 bytes gives 0.5 KB, which is
        // below 1.
        var kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0.00M"
        }

        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Rounded half-up, so 2.345 KB is shown as "2.35KB".
            return  BigDecimal(kiloByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        // Example: 3,145,728 bytes is 3072 KB, then 3.0 MB, which is below 1024 MB, so the result
        // is "3.00MB".
        if (gigaByte < 1) {
            return  BigDecimal(megaByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return  BigDecimal(gigaByte.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB"
        }

        // Sizes of 1024 GB or more fall through to here and are shown in TB.
        return  BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB"
    }
}
