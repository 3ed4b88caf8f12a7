/*
 * A lazily created singleton that hands out one shared SecurityChecker and keeps two string lists
 * in the DexPatch shared preferences. One list holds absolute paths of patch files queued for
 * deletion under patch_to_remove; the other holds process names queued for killing under
 * pure_p_to_kill. Each list is stored as one string joined by <split>. Record methods read the
 * stored entries, merge the new ones through a set so duplicates vanish, and write the joined
 * string back. Get methods split the string and drop empty pieces, and the clean and clear methods
 * remove the key.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.dexpatch.patch.SecurityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ToolsUtil {

  private static ToolsUtil instance;

  public static final Object PATCH_PROCESS_LOCK = new Object();
  private SecurityChecker securityChecker;

  public synchronized static ToolsUtil getInstance() {
    if (instance == null) {
      instance = new ToolsUtil();
    }

    return instance;
  }

  /**
   * The first call fixes context and checkSign; later calls return that same checker whatever
   * arguments they pass.
   */
  public synchronized SecurityChecker getSecurityChecker(Context context, boolean checkSign) {
    if (securityChecker == null) {
      securityChecker = new SecurityChecker(context, checkSign);
    }

    return securityChecker;
  }

  /**
   * record
   *
   * @param context
   */
  public void recordPatchFileToDelete(Context context, File patchFile) {
    // A null context or file is ignored; otherwise the file is wrapped in a one-element list for
    // the collection overload.
    if (context != null && patchFile != null) {
      List<File> patchList = new ArrayList<>();
      patchList.add(patchFile);
      recordPatchFileToDelete(context, patchList);
    }
  }

  public void recordPatchFileToDelete(Context context, Collection<File> patchFileList) {
    if (context != null && patchFileList != null && !patchFileList.isEmpty()) {
      // Merges into the previously stored paths so repeated recordings collapse; a null result
      // means nothing was stored yet.
      Set<String> patchSet = getPatchFilesToDelete(context);
      if (patchSet == null) {
        patchSet = new HashSet<>();
      }
      for (File patchFile : patchFileList) {
        patchSet.add(patchFile.getAbsolutePath());
      }
      StringBuilder sb = new StringBuilder();
      for (String patch : patchSet) {
        if (sb.length() > 0) {
          sb.append("<split>");
        }
        sb.append(patch);
      }
      String newValue = sb.toString();
      // commit writes synchronously, so the merged list is persisted before the method returns.
      DPFileUtil.getDPSharedPreferences(context)
          .edit()
          .putString("patch_to_remove", newValue)
          .commit();
    }
  }

  public Set<String> getPatchFilesToDelete(Context context) {
    if (context == null) {
      return null;
    }
    String oldValue = DPFileUtil.getDPSharedPreferences(context)
        .getString("patch_to_remove", null);
    if (oldValue == null) {
      return null;
    }
    Set<String> patchSet = new HashSet<>();
    // Splitting and skipping empty pieces means a stored empty string yields an empty set, while a
    // missing key yields null.
    String [] split_array = oldValue.split("<split>");
    for (String split : split_array) {
      if (!TextUtils.isEmpty(split)) {
        patchSet.add(split);
      }
    }

    return patchSet;
  }

  public void cleanPatchFilesToDelete(Context context) {
    if (context == null) {
      return;
    }
    DPFileUtil.getDPSharedPreferences(context)
        .edit()
        .remove("patch_to_remove")
        .commit();
  }

  public void recordPureProcessesToKill(Context context, List<String> processesList) {
    if (context != null && processesList != null && processesList.size() > 0) {
      List<String> oldProcessesList = getPureProcessesToKill(context);
      // The set merge removes duplicate process names but does not keep their original order.
      Set<String> processesSet = new HashSet<>();
      if (oldProcessesList != null && oldProcessesList.size() >= 0) {
        for (String process : oldProcessesList) {
          processesSet.add(process);
        }
      }

      // add new process
      for (String process : processesList) {
        processesSet.add(process);
      }

      // save to preferences
      StringBuilder sb = new StringBuilder();
      for (String process : processesSet) {
        if (sb.length() > 0) {
          sb.append("<split>");
        }
        sb.append(process);
      }
      String newValue = sb.toString();
      DPFileUtil.getDPSharedPreferences(context)
          .edit()
          .putString("pure_p_to_kill", newValue)
          .commit();
    }
  }

  public List<String> getPureProcessesToKill(Context context) {
    if (context == null) {
      return null;
    }

    String oldValue = DPFileUtil.getDPSharedPreferences(context)
        .getString("pure_p_to_kill", null);
    if (oldValue == null) {
      return null;
    }
    List<String> processList = new ArrayList<>();
    // Returns a list in stored order; entries were already deduplicated when written.
    String[] split_array = oldValue.split("<split>");
    for (String split : split_array) {
      if (!TextUtils.isEmpty(split)) {
        processList.add(split);
      }
    }
    return processList;
  }

  public void clearPureProcessesToKill(Context context) {
    if (context == null) {
      return;
    }
    // Uses apply, so this removal is written asynchronously, unlike the synchronous commit used
    // when recording.
    DPFileUtil.getDPSharedPreferences(context)
        .edit()
        .remove("pure_p_to_kill")
        .apply();
  }
}
