/*
 * Static helpers for the file picker: turning a directory into sorted FileModel rows, deriving an
 * extension or a human-readable size from raw values, starting an activity and finding services
 * through the framework's MicroApplicationContext, and handing work to the main thread or to a
 * TaskScheduleService executor. The activity and service helpers depend on
 * LauncherApplicationAgent having a context.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.mriver.jsapi.filepicker.models.FPFileFilter;
import com.mpaas.mriver.jsapi.filepicker.models.FileComparator;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FilePickerUtils {

    /**
     * Returns an empty list, never null, for an empty path, a path that lists as null (missing,
     * not a directory or unreadable) or any Throwable while reading, so callers can bind the
     * result directly.
     */
    public static List<FileModel> getFileListByDirPath(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return new ArrayList<FileModel>();
        }

        try {
            File directory = new File(directoryPath);
            File[] files = directory.listFiles(new FPFileFilter());

            if (files == null) {
                return new ArrayList<FileModel>();
            }

            // Arrays.asList wraps the array without copying, so the sort reorders the listed files
            // in place and the loop sees FileComparator order.
            List<File> sortedFiles = Arrays.asList(files);
            Collections.sort(sortedFiles, new FileComparator());

            List<FileModel> fileEntities = new ArrayList<FileModel>();
            FileModel entity;
            for (File f : sortedFiles) {
                entity = new FileModel();
                entity.name = f.getName();
                entity.absolutePath = f.getAbsolutePath();
                entity.isDirectory = f.isDirectory();

                // Directories get only a child count from the same filter, files only size and
                // modification time; fields not set keep their FileModel defaults.
                if (entity.isDirectory) {
                    // An unreadable sub directory lists as null
                    File[] subFiles = f.listFiles(new FPFileFilter());
                    entity.subFileCount = subFiles == null ? 0 : subFiles.length;
                } else {
                    entity.fileSize = f.length();
                    entity.lastModified = f.lastModified();
                }
                fileEntities.add(entity);
            }

            return fileEntities;
        } catch (Throwable e) {
            RVLogger.e("FILE_PICKER", "getFileException", e);
        }

        return new ArrayList<FileModel>();
    }


    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc", while
     * "a." and "readme" give "" because no character follows a dot.
     */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        int dot = fileName.lastIndexOf('.');
        if ((dot >= 0) && (dot < fileName.length() - 1)) {
            return fileName.substring(dot + 1);
        }
        return "";
    }

    /**
     * The power of 1024 comes from a base-1024 logarithm; for 1536, log10(1536)/log10(1024) is
     * about 1.06, so the group is 1 and the result is 1536/1024 = "1.5 KB". Zero and negative
     * sizes return "0 B" first because the logarithm is undefined there.
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Does nothing when either context is missing. Otherwise it starts through the top running
     * micro app, else from the top activity, else from the application context with
     * FLAG_ACTIVITY_NEW_TASK, which Android needs for a start from a non-activity context.
     */
    public static void startActivity(Class<?> clazz, Intent intent) {
        final MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
        if (microAppContext == null) {
            return;
        }

        final Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (application == null) {
            return;
        }

        intent.setClass(application, clazz);
        boolean started = false;

        if (microAppContext.findTopRunningApp() != null) {
            microAppContext.startActivity(microAppContext.findTopRunningApp(), intent);
            started = true;
        }

        if (!started) {
            Context context = null;
            if (microAppContext.getTopActivity() != null) {
                context = microAppContext.getTopActivity().get();
            }

            if (context == null) {
                context = microAppContext.getApplicationContext();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static <T> T findServiceByInterface(String interfaceName) {
        MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        return applicationContext.findServiceByInterface(interfaceName);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /**
     * The runnable is dropped without notice when no TaskScheduleService is registered.
     */
    public static void runOnBackgroundThread(Runnable runnable, TaskScheduleService.ScheduleType scheduleType) {
        TaskScheduleService taskScheduleService = findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(scheduleType).execute(runnable);
        }
    }

}
