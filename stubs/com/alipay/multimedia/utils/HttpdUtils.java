// Stand-in for com.alipay.multimedia.utils.HttpdUtils (local music proxy helpers): query key/value building and
// parsing (Base64 NO_WRAP values, signed with MusicUtils), task dispatch, service lookup and the cache folder.
package com.alipay.multimedia.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.Closeable;
import java.io.File;

/**
 * Appends key, value and separator only for a non-empty value, and parseValue matches a key at the
 * start or after a separator, returning text up to the next separator, which decodeValue
 * Base64-decodes. Task dispatch falls back to a new thread when no TaskScheduleService is found.
 */
public class HttpdUtils {
    public static void addUrlKV(StringBuilder sb, String key, String value, String sep) {
        if (value != null && value.length() > 0) {
            sb.append(key).append(value).append(sep);
        }
    }

    public static void addBase64EncodeUrlKV(StringBuilder sb, String key, String value, String sep) {
        if (value != null && value.length() > 0) {
            addUrlKV(sb, key, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP), sep);
        }
    }

    public static void addBase64EncodeUrlKVWithSign(StringBuilder sb, String key, String value, String sep) {
        String encoded = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        addUrlKV(sb, key, encoded, sep);
        addUrlKV(sb, "sign=", MusicUtils.sign(encoded), sep);
    }

    /** The value after key (at the start or right after sep) up to the next sep; null when absent. */
    public static String parseValue(String key, String info, String sep) {
        if (info == null) {
            return null;
        }
        int at = info.startsWith(key) ? 0 : info.indexOf(sep + key);
        if (at < 0) {
            return null;
        }
        int start = at == 0 && info.startsWith(key) ? key.length() : at + sep.length() + key.length();
        int end = info.indexOf(sep, start);
        return end < 0 ? info.substring(start) : info.substring(start, end);
    }

    public static String decodeValue(String key, String info, String sep) {
        String value = parseValue(key, info, sep);
        return value == null || value.isEmpty() ? null : new String(Base64.decode(value, Base64.NO_WRAP));
    }

    public static void asyncExcuteTask(TaskScheduleService.ScheduleType type, Runnable task) {
        TaskScheduleService service = (TaskScheduleService) findServiceByInterface(TaskScheduleService.class.getName());
        if (service != null) {
            service.acquireExecutor(type).execute(task);
        } else {
            new Thread(task).start();
        }
    }

    public static Object findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static String getCacheDir() {
        File dir = new File(getApplicationContext().getCacheDir(), "apxmmusic");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isInMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isRequestSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isRtmp(String url) {
        return url != null && url.toLowerCase().startsWith("rtmp");
    }

    public static void safeCloseFile(Closeable file) {
        try {
            if (file != null) {
                file.close();
            }
        } catch (Exception ignored) {
        }
    }
}
