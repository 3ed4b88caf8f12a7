/*
 * Static helpers that probe the Android runtime and device: SDK-level and preview checks, ART and
 * JIT detection, instruction set and bitness, CPU ABI, build fingerprint, process name and app
 * version. Some results are cached in static fields. vmArt and vmJit are computed once at class
 * initialization, while currentInstructionSet, x86Cpu, appVersion and dex2Oat10Exists are filled
 * on first use. A caller can store the string from getRuntimeEnv and the current
 * Build.FINGERPRINT, then later pass them back to isRuntimeEnvChange and isSystemOTA to detect a
 * bitness switch or a system update. Many probes reach hidden platform classes by reflection and
 * fall back to false or null when that fails.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * system relat util
 *  
 */
public class DPSystemUtil {

  private static final  String TAG                      = "DexP.SystemUtil";
  
  /**
   * Evaluated during class initialization; isVmArtInternal catches every Throwable, so a failed
   * probe yields false instead of breaking class loading.
   */
  private static final boolean vmArt = isVmArtInternal();
  private static final boolean vmJit = isVmJitInternal();

  /**
   * Lazily filled caches where null means not yet computed; appVersion is also re-queried while it
   * stays empty.
   */
  private static String appVersion            = null;
  private static String currentInstructionSet = null;
  private static Boolean x86Cpu               = null;
  private static Boolean dex2Oat10Exists      = null;
  

  public static boolean isDalvikArt() {
    return false;
  }

  public static boolean isVmArt() {
    return true; 
  }

  public static boolean isVmJit() {
    // True only when the usejit property is on and the SDK is below 24; for example, API 24 with
    // the property set still gives false.
    return vmJit && Build.VERSION.SDK_INT < 24;
  }

  public static boolean isAfterAndroidO() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static boolean isAfterAndroidQ() {
    // before AndroidP, Q is still named as 28, and when formal release, changed to 29
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT == 28 && ("Q".equals(Build.VERSION.RELEASE) || "10".equals(Build.VERSION.RELEASE)));
  }

  public static boolean isNewerOrEqualThanVersion(int version, boolean forAndroidNPreview) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // preview check only applies from API 23 on
      forAndroidNPreview = false;
    }
    // Preview case: on API 23 and up with the flag set, a device on version-1 that reports a
    // nonzero PREVIEW_SDK_INT also passes. For example, version 24 on SDK 23 with preview 1 gives
    // 23 >= 24 false, then 23 == 23 and 1 > 0, so true.
    return Build.VERSION.SDK_INT >= version || (forAndroidNPreview == true && Build.VERSION.SDK_INT == version - 1 && Build.VERSION.PREVIEW_SDK_INT > 0);
  }

  public static boolean isOlderOrEqualThanVersion(int version, boolean forAndroidNPreview) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      // preview check only applies from API 23 on
      forAndroidNPreview = false;
    }
    // True whenever SDK_INT is at most version; for example, version 28 on SDK 26 gives true.
    return Build.VERSION.SDK_INT <= version || (forAndroidNPreview == true && Build.VERSION.SDK_INT == version - 1 && Build.VERSION.PREVIEW_SDK_INT > 0);
  }

  public static boolean isVersionInRange(int minVersion, int maxVersion, boolean forAndroidNPrivew) {
    // Both bounds are inclusive; minVersion 21 and maxVersion 23 accept SDK 21, 22 and 23.
    return isNewerOrEqualThanVersion(minVersion, forAndroidNPrivew) && isOlderOrEqualThanVersion(maxVersion, forAndroidNPrivew);
  }

  public static boolean isSamsung50() {
    // Brand matching is case-sensitive on the substring samsung, and the release must be exactly
    // 5.0.1 or 5.0.2 on API 21.
    return Build.VERSION.SDK_INT == 21 && Build.BRAND.contains("samsung")
           && (Build.VERSION.RELEASE.equals("5.0.2") || Build.VERSION.RELEASE.equals("5.0.1"));
  }

  /**
   * Returns the VM instruction set, falling back to a mapping of Build.CPU_ABI.
   */
  public static String getCurrentInstructionSet() {

    // Once a name is stored, later calls return it without reflection or ABI mapping.
    if (currentInstructionSet != null) {
      return currentInstructionSet;
    }

    try {
      // Asks the runtime directly through the hidden static VMRuntime.getCurrentInstructionSet.
      // Any failure, such as a missing class, a missing method or denied access, falls through to
      // the ABI table.
      Class<?> vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
      Method getInstructionSet = vmRuntimeClass.getDeclaredMethod("getCurrentInstructionSet");
      getInstructionSet.setAccessible(true);
      currentInstructionSet = (String) getInstructionSet.invoke(null);
    } catch (Throwable e) {
      // Maps Build.CPU_ABI to instruction set names; both 32-bit ARM ABIs collapse to arm, so
      // armeabi-v7a gives arm.
      switch (Build.CPU_ABI) {
        case "armeabi":
        case "armeabi-v7a":
          currentInstructionSet = "arm";
          break;
        case "arm64-v8a":
          currentInstructionSet = "arm64";
          break;
        case "x86":
          currentInstructionSet = "x86";
          break;
        case "x86_64":
          currentInstructionSet = "x86_64";
          break;
        case "mips":
          currentInstructionSet = "mips";
          break;
        case "mips64":
          currentInstructionSet = "mips64";
          break;
        default:
          // An unknown ABI throws instead of caching a value, so callers such as is32BitEnv
          // propagate this exception.
          throw new IllegalStateException("Unsupported abi: " + Build.CPU_ABI);
      }
    }
    DPLogger.d(TAG, "getCurrentInstructionSet:" + currentInstructionSet);
    return currentInstructionSet;
  }

  public static boolean is32BitEnv() {
    String currentInstructionSet = getCurrentInstructionSet();
    // Only arm, x86 and mips count as 32-bit; any other name, including a null from the runtime
    // call, yields false.
    return "arm".equals(currentInstructionSet) || "x86".equals(currentInstructionSet) || "mips".equals(currentInstructionSet);
  }

  /**
   * Describes the runtime bitness, e.g. "[RuntimeBit:64]".
   */
  public static String getRuntimeEnv() {
    return "[RuntimeBit:" +  (is64Bit() ? "64" : "32") + "]";
  }
  
  public static boolean is64Bit() {
    // From API 23 the public Process.is64Bit answers. Earlier releases call the hidden VMRuntime
    // instance method via reflection and report false if that fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return android.os.Process.is64Bit();
    } else {
      try {
        Class vmRunTimeCl = Class.forName("dalvik.system.VMRuntime");
        Object vmRuntime = vmRunTimeCl.getDeclaredMethod("getRuntime").invoke(null);
        return ((Boolean) vmRuntime.getClass().getDeclaredMethod("is64Bit").invoke(vmRuntime));
      } catch (Throwable t) {
        DPLogger.printStackTrace(TAG, t, "is64Bit under 23");
      }
      return false;
    }
  }

  /**
   * Returns true only when both strings are non-empty and differ; a missing stored value counts as
   * no change. For example, a stored [RuntimeBit:32] in a 64-bit process gives true.
   */
  public static boolean isRuntimeEnvChange(String tpRuntimeEnv) {
    String runtimeEnv = getRuntimeEnv();
    if (tpRuntimeEnv == null || tpRuntimeEnv.equals("") || runtimeEnv.equals("")) {
      DPLogger.d(TAG, "isRuntimeEnvChange: runtimeEnv empty:"+ tpRuntimeEnv +",current:"+ runtimeEnv);
      return false;
    }
    
    if (tpRuntimeEnv.equals(runtimeEnv)) {
      DPLogger.d(TAG, "isRuntimeEnvChange: same runtimeEnv:" + runtimeEnv);
      return false;
    }
    DPLogger.d(TAG, "isRuntimeEnvChange: runtimeEnv not equal:" + tpRuntimeEnv + "," + runtimeEnv);
    return true;
  }

  /**
   * Same rule as isRuntimeEnvChange applied to the build fingerprint: an empty or null value on
   * either side means no update, and only two differing non-empty strings return true.
   */
  public static boolean isSystemOTA(String tpFingerprint) {
    String current = Build.FINGERPRINT;
    if (tpFingerprint == null || tpFingerprint.equals("") || current == null || current.equals("")) {
      DPLogger.d(TAG, "isSystemOTA: fingerprint empty:"+ tpFingerprint +",current:"+ current);
      return false;
    }
    
    if (tpFingerprint.equals(current)) {
      DPLogger.d(TAG, "isSystemOTA: same fingerprint:" + current);
      return false;
    }
    DPLogger.d(TAG, "isSystemOTA: fingerprint not equal:" + tpFingerprint + "," + current);
    return true;
  }

  /**
   * Static synchronized, so concurrent first calls cannot spawn several getprop processes; the
   * answer is cached in x86Cpu.
   */
  public static synchronized boolean isX86CPU() {
    if (x86Cpu != null) {
      return x86Cpu;
    }

    Process process = null;
    InputStreamReader ir = null;
    BufferedReader input = null;
    try {
      // Runs getprop for ro.product.cpu.abi and reads its first output line; any value containing
      // x86, such as x86_64, sets the flag.
      process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
      ir = new InputStreamReader(process.getInputStream());
      input = new BufferedReader(ir);
      String line = input.readLine();
      if (line.contains("x86")) {
        DPLogger.i(TAG, "isX86CPU: cpu: " + line);
        x86Cpu = true;
      }
    } catch (Throwable e) {
      DPLogger.printStackTrace(TAG, e, "isX86CPU");
    } finally {
      // Each close or destroy sits in its own try, so one failure does not skip releasing the
      // others.
      if (input != null) {
        try {
          input.close();
        } catch (Throwable throwable) {
          DPLogger.printStackTrace(TAG, throwable, "isX86CPU");
        }
      }
      if (ir != null) {
        try {
          ir.close();
        } catch (Throwable throwable) {
          DPLogger.printStackTrace(TAG, throwable, "isX86CPU");
        }
      }
      if (process != null) {
        try {
          process.destroy();
        } catch (Throwable throwable) {
          DPLogger.printStackTrace(TAG, throwable, "isX86CPU");
        }
      }
    }
    // Non-x86 output or any failure settles on false, so the shell probe runs at most once per
    // process.
    if (x86Cpu == null) {
      x86Cpu = false;
    }
    
    return x86Cpu;
  }

  public static String getProcessName() {
    try {
      Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      // Reads the name from the hidden ActivityThread singleton; any reflection failure is logged
      // and yields null.
      Object thread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null, new Object[]{});
      Method getProcessName = activityThreadClass.getDeclaredMethod("getProcessName");
      return (String) getProcessName.invoke(thread);
    } catch (Throwable e) {
      DPLogger.printStackTrace(TAG, e, "get process failed");
    }
    return null;
  }
  
  public static String getAppVersion(Context context) {
    // Only a non-empty cached version short-circuits; a null or empty versionName triggers a fresh
    // PackageManager query on each call.
    if (!TextUtils.isEmpty(appVersion)) {
      return appVersion;
    }
    try {
      String packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      appVersion = packageInfo.versionName;
    } catch (Throwable e) {
      DPLogger.printStackTrace(TAG, e, "getAppVersion: failed");
    }
    return appVersion;
  }

  public static boolean isNullOrNil(String str) {
    // True for null or zero-length strings; whitespace-only strings count as non-empty.
    return !(str != null && str.length() > 0);
  }

  private static boolean isVmArtInternal() {
    try {
      String vers = System.getProperty("java.vm.version");
      if (vers != null) {
        // Matches versions such as 2.1.0, where major 2 and minor 1 give true, while 1.6.0 gives
        // false. A version string that does not fit the pattern also gives false.
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?");
        Matcher matcher = pattern.matcher(vers);
        if (matcher.matches()) {
          int major = Integer.parseInt(matcher.group(1));
          int minor = Integer.parseInt(matcher.group(2));
          return major > 2 || (major == 2 && minor > 0);
        }
      }
      return false;
    } catch (Throwable tr) {
      DPLogger.printStackTrace(TAG, tr, "isVmArtInternal error");
      return false;
    }
  }
  
  private static boolean isVmJitInternal() {
    try {
      Class clazz = Class.forName("android.os.SystemProperties");
      Method getMethod = clazz.getDeclaredMethod("get", String.class);
      String vmProperty = "dalvik.vm.usejit";
      String jitProfilesProp = "dalvik.vm.usejitprofiles";

      // Both values come from the hidden SystemProperties.get. JIT is reported only when usejit is
      // exactly true and usejitprofiles is null or empty.
      String vmJitMode = (String) getMethod.invoke(null, vmProperty);
      String jitProfiles = (String) getMethod.invoke(null, jitProfilesProp);
      // if no use jit Profiles in vmJitMode,then vmJitMode must be true
      if (!isNullOrNil(vmJitMode) && isNullOrNil(jitProfiles)
          && vmJitMode.equals("true")) {
        return true;
      }
    } catch (Throwable e) {
      DPLogger.e(TAG, "isVmJitInternal: ex:" + e);
    }
    return false;
  }

  public static boolean isYunOS() {
    String version = null;
    String vmName = null;
    try {
      Class spClz = Class.forName("android.os.SystemProperties");
      Method method = spClz.getMethod("get", new Class[]{String.class});
      version = (String) method.invoke(spClz, "ro.yunos.version");
      vmName = (String) method.invoke(spClz, "java.vm.name");
    } catch (Throwable e) {
      // ignored
    }

    // Reports YunOS when java.vm.name, read as a system property, contains lemur in any case, or
    // when ro.yunos.version is non-blank. If reflection fails, both values stay null and the
    // result is false.
    return (vmName != null && vmName.toLowerCase().contains("lemur"))
           || (version != null && version.trim().length() > 0);
  }
  
  public static boolean isAOC() {
    try {
      Class spClz = Class.forName("android.os.SystemProperties");
      Method method = spClz.getMethod("get", new Class[]{String.class});
      String runtimeLib = (String) method.invoke(spClz, "persist.sys.dalvik.vm.lib");
      DPLogger.i(TAG, "runtimeLib is " + runtimeLib);
      // Checks persist.sys.dalvik.vm.lib first, then the .2 variant; either one being exactly
      // libart.so returns true.
      if (null != runtimeLib && "libart.so".equals(runtimeLib)) {
        return true;
      } else {
        String runtimeLib2 = (String) method.invoke(spClz, "persist.sys.dalvik.vm.lib.2");
        DPLogger.i(TAG, "runtimeLib2 is " + runtimeLib2);
        if (null != runtimeLib2 && "libart.so".equals(runtimeLib2)) {
          return true;
        }
      }

    } catch (Throwable t) {
      DPLogger.printStackTrace(TAG, t, "isAOC: error");
    }
    return false;
  }
  
  public static boolean isDex2Oat10Exists() {
    // Locks the same class monitor as the static synchronized isX86CPU, so the nested call
    // re-enters without blocking.
    synchronized (DPSystemUtil.class) {
      if (dex2Oat10Exists != null) {
        return dex2Oat10Exists;
      }
      try {
        // On x86 devices the result is cached as false without checking any files.
        if (isX86CPU()) {
          dex2Oat10Exists = false;
        } else {
          // Looks for libdex2oat10.so as a regular file in the app's native library directory,
          // using the context held by DexPatchManager.
          File nativeLibDir = new File(DexPatchManager.getInstance().getContext()
              .getApplicationInfo().nativeLibraryDir);
          File dex2OatBin = new File(nativeLibDir, "libdex2oat10.so");
          if (dex2OatBin.exists() && dex2OatBin.isFile()) {
            return true;
          }
          return false;
        }
      } catch (Throwable t) {
        DPLogger.printStackTrace(TAG, t, "isDex2Oat10Exists");
      }
      // After a logged failure, the result is cached as false.
      if (dex2Oat10Exists == null) {
        dex2Oat10Exists = false;
      }
      return dex2Oat10Exists;
    }
  }
}
