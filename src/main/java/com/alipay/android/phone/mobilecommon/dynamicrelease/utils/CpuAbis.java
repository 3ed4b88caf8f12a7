/*
 * Reads the device's supported CPU ABI list once, when the class is first loaded, by running a
 * getprop shell command and parsing its first output line. The static initializer fills one shared
 * list, and getCpuAbis() returns that same list instance, so callers see whatever that single run
 * produced, which is an empty list if the command failed or printed nothing.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.text.TextUtils;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuAbis {

    private static final String TAG = "CpuAbis";

    private static final String COMMAND_1 = "getprop ro.product.cpu.abi";
    private static final String COMMAND_2 = "getprop ro.product.cpu.abi2";
    private static final String COMMAND_3 = "getprop ro.product.cpu.abilist";

    /**
     * Filled only by the static initializer, in the order the property lists the ABIs; the list
     * object itself is handed out, so a change made by one caller is seen by every other caller.
     */
    private static List<String> sCpuAbis = new ArrayList<String>();

    static {
        getCpuAbis(COMMAND_3, sCpuAbis);
    }

    private static void getCpuAbis(String command, List<String> cpuAbis) {
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first output line is kept; a comma-separated list like
            // "arm64-v8a,armeabi-v7a" is split into one entry per ABI.
            String abi = bufferedReader.readLine();
            if (abi != null) {
                for (String item : abi.split(",")) {
                    item = item.trim();
                    if (!TextUtils.isEmpty(item)) {
                        cpuAbis.add(item);
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.e(TAG, t);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            }
        }
    }

    public static List<String> getCpuAbis() {
        return sCpuAbis;
    }
}
