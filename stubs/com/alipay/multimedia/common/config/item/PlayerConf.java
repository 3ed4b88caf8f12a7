// Stand-in for com.alipay.multimedia.common.config.item.PlayerConf (music player switches). Public fields are the
// JSON keys of the "APXM_PLAYER" config; the static switches read the current config through ConfigCenter.
package com.alipay.multimedia.common.config.item;

import com.alipay.multimedia.common.config.ConfigCenter;

public class PlayerConf {
    public int delCacheFile = 1;
    public int downloadFileCheck = 0;
    public int detainPlayerError = 0;
    public int downloadSizeCtrl = 1;
    public int waitPreSession = 1;
    public int bgFreeLoginAuth = 0;
    public int multiIns = 0;
    public int readThreadFinish = 1;
    public int releasePlayer = 1;
    public int doubleVerify = 0;
    public int playerCount = 3;
    public int sessionLock = 1;
    public int verifySign = 1;
    public int multiInsCache = 0;
    public int trimStrategy = 0;
    public int stopForReuse = 0;
    public int trimOpt = 0;

    private static PlayerConf cur() {
        return ConfigCenter.get().getPlayerConfig();
    }

    public boolean checkDelCacheFile() { return delCacheFile == 1; }
    public boolean checkDownloadFile() { return downloadFileCheck == 1; }
    public boolean isDetainPlayerErrorSwitch() { return detainPlayerError == 1; }
    public boolean isNeedDownloadSizeCtrl() { return downloadSizeCtrl == 1; }
    public boolean isWaitPreSessionFinished() { return waitPreSession == 1; }
    public boolean supportBgFreeLoginAuth() { return bgFreeLoginAuth == 1; }
    public boolean isPlayerMultiInsSwitchOn() { return multiIns == 1; }
    public boolean isReadThreadFinishSwitchON() { return readThreadFinish == 1; }
    public boolean needReleasePlayer() { return releasePlayer == 1; }

    public static boolean doubleVerifyPlayStatus() { return cur().doubleVerify == 1; }
    public static int mediaPlayerCount() { return cur().playerCount; }
    public static boolean needSessionLockSwitch() { return cur().sessionLock == 1; }
    public static boolean needVerifyPlayUrlSign() { return cur().verifySign == 1; }
    public static boolean supportMultiInsCacheSwitchOn() { return cur().multiInsCache == 1; }
    public static boolean playerInstanceTrimStrategySwitch() { return cur().trimStrategy == 1; }
    public static boolean needStopForReuseSwitch() { return cur().stopForReuse == 1; }
    public static boolean trimOptSwitch() { return cur().trimOpt == 1; }
}
