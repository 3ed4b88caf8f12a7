/*
 * Builds an ordered list of CPU ABIs, with no repeats, for the running process. The no-argument
 * form takes the 64-bit path when the logging context reports a 64-bit process and the 32-bit path
 * otherwise. On the 64-bit path the device's SUPPORTED_64_BIT_ABIS come first, followed by the
 * caller's ABIs that DeviceUtil.is64ABI accepts. On the 32-bit path the caller's non-empty ABIs
 * come first, followed by Build.CPU_ABI and Build.CPU_ABI2.
 */
package com.alipay.instantrun.compat.util;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.DeviceUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 *
 *
 * Android系统相关工具类
 */
public class SystemUtil {

    /**
     * 获取当前系统支持的cpu指令集，需要注意该函数用于检测当前的运行环境
     */
    public static String[] getSupportCpuList() {
        if (LoggerFactory.getLogContext().runningBit() == 64) {
            return getSupportCpuList(true, "arm64-v8a");
        } else {
            return getSupportCpuList(false, "armeabi-v7a", "armeabi");
        }
    }

    /**
     * 获取当前系统支持的cpu指令集
     * @param is64bit 是否支持64位运行环境
     * @param abis 声明支持的cpu指令集
     */
    public static String[] getSupportCpuList(boolean is64bit, String... abis) {
        // A LinkedHashSet keeps the first-insertion order and drops repeats. For example, on a
        // 32-bit device whose CPU_ABI is "armeabi-v7a", the list is ["armeabi-v7a", "armeabi"].
        Set<String> abiset = new LinkedHashSet<String>();
        if (is64bit) {
            // 获取系统自带的64位cpu列表
            abiset.addAll(Arrays.asList(getSupported64BitABIS()));
            if (abis != null) {
                for (String abi : abis) {
                    // 由用户声明64位的cpu列表
                    if (DeviceUtil.is64ABI(abi)) {
                        abiset.add(abi);
                    }
                }
            }
        } else {
            if (abis != null) {
                for (String abi : abis) {
                    if (!TextUtils.isEmpty(abi)) {
                        abiset.add(abi);
                    }
                }
            }
            if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                abiset.add(Build.CPU_ABI);
            }
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                abiset.add(Build.CPU_ABI2);
            }
        }
        String[] result = new String[abiset.size()];
        abiset.toArray(result);
        return result;
    }

    /**
     * 获取当前系统支持的64位cpu指令集，尽适用于5.0以上
     */
    public static String[] getSupported64BitABIS() {
        // Build.SUPPORTED_64_BIT_ABIS exists only from API level 21.
        return Build.SUPPORTED_64_BIT_ABIS;
    }

}
