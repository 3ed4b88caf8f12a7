// Stand-in for com.alipay.player.util.TLogUtil: the player's play log, to android.util.Log.
package com.alipay.player.util;

public class TLogUtil {
    public static void playLog(String msg) {
        android.util.Log.i("PlayLog", msg);
    }
}
