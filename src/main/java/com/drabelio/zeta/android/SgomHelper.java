/*
 * Static helpers that fetch SgomService from the BioSession singleton on each call and forward to
 * it. When no service is registered they return an empty string or an empty map instead of null.
 * The class also reads the kernel SELinux enforce flag directly.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.base.SgomService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SgomHelper {
    private static final String LOG_TAG = "ZetaSgomManager";

    public static String sendCommand(int cmd, Map<String, Object> param) {
        SgomService sgomService = BioSession.getInstance().getService(SgomService.class);
        return sgomService != null ? sgomService.fetchSgomInfo(cmd, param) : "";
    }

    public static String transformBytes(byte[] bytes) {
        SgomService sgomService = BioSession.getInstance().getService(SgomService.class);
        return sgomService != null ? sgomService.encryptBytes(bytes) : "";
    }

    public static Map<String, Object> getSgomInfo() {
        SgomService sgomService = BioSession.getInstance().getService(SgomService.class);
        return sgomService != null ? sgomService.collectDeviceInfo() : new HashMap();
    }

    // 1: enforce flag is '1', 2: other value, 3: no enforce node, 4: read failed
    public static int getSelinuxMode() {
        try {
            if (!(new File("/sys/fs/selinux/enforce")).exists()) {
                return 3;
            } else {
                InputStream inputStream = new FileInputStream("/sys/fs/selinux/enforce");
                // Only the first byte is compared. An empty file reads -1 and gives 2, while a
                // failure to open or read gives 4.
                return inputStream.read() == 49 ? 1 : 2;
            }
        } catch (Exception exception) {
            return 4;
        }
    }

    public static boolean isSgomAvailable() {
        SgomService sgomService = BioSession.getInstance().getService(SgomService.class);
        // The service is resolved on each call, so the answer follows what BioSession provides at
        // that moment.
        return sgomService != null;
    }
}
