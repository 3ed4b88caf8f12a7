/*
 * Controls a hardware-acceleration boost and per-thread priority requests through a
 * MultiBoostService, switched on per player core by a config value. Any value other than "close"
 * enables the widget, and "thread" also allows thread priority requests. startBoost asks the
 * service for permission; the permission callback then adds this widget to a class-wide playCount
 * and begins acceleration when the first widget is counted. endBoost cancels this widget's boosted
 * threads and removes it from the count, ending acceleration when the count reaches zero.
 * Per-widget state is changed under the instance lock and the shared count under the class lock.
 */
package com.alipay.mediaflow.booster;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.aomp.dynamic.loader.api.MultiBoostService;

import java.util.HashSet;
import java.util.Set;

public class MFMultiBoosterWidget {
    /**
     * state goes INIT to START in startBoost and START to END in endBoost; an ended widget can be
     * started again.
     */
    private static int STATE_INIT = 0;
    private static int STATE_START = 1;
    private static int STATE_END = -1;

    private static String TAG = "MFMultiBooster";
    /**
     * hasStartBoost and playCount are shared by all widgets and change only under the class lock,
     * so acceleration begins once and ends when the last counted widget ends.
     */
    private static boolean hasStartBoost = false;
    private static int playCount = 0;
    MultiBoostService multiBoostService;
    private Set<Long> threadIdSet = new HashSet<>();
    private boolean openThreadBooster;
    private boolean openIOBoost;
    private boolean openMultiBooster;
    private MultiBoostService.OnPermissionListener permissionListener;
    private int state = STATE_INIT;
    private Object player;
    /**
     * Set only by a successful permission callback, so endBoost takes this widget out of playCount
     * at most once per count.
     */
    private boolean hasCounted = false;

    public MFMultiBoosterWidget(Context context, Object player, String playerCore) {
        this(context, player, playerCore, true);
    }

    public MFMultiBoosterWidget(Context context, Object player, String playerCore, boolean openIOBoost) {
        String configKey = "mf_multi_booster_open";
        // The trimmed core name becomes a suffix, e.g. core " hw " reads mf_multi_booster_open_hw;
        // a null or empty core uses the base key.
        if (!TextUtils.isEmpty(playerCore)) {
            configKey += "_" + playerCore.trim();
        }
        String configValue = ConfigUtils.getConfigWithDefaultValue(configKey, "close");
        openMultiBooster = !"close".equals(configValue);
        openThreadBooster = "thread".equals(configValue);
        LogProxy.i(TAG, "MFMultiBoosterWidget, openMultiBooster=" + openMultiBooster
                + " context=" + context + ", player=" + player + ", playerCore=" + playerCore + ", openIOBoost=" + openIOBoost);
        if (openMultiBooster) {
            multiBoostService = (MultiBoostService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultiBoostService.class.getName());
            // Without the service the widget stays disabled, and player, openIOBoost and the
            // listener are left unset.
            if (null == multiBoostService) {
                openMultiBooster = false;
                LogProxy.e(TAG, "MFMultiBoosterWidget, multiBoostService is null.");
                return;
            }
            multiBoostService.setApiContext(context, "BeeVideoPlayer");
            this.player = player;
            this.openIOBoost = openIOBoost;
            permissionListener = new MultiBoostService.OnPermissionListener() {
                @Override
                public void onPermissionResult(boolean success) {
                    onPermissionResultCallback(success);
                }
            };
        }
    }

    public void startBoost() {
        if (!openMultiBooster) {
            return;
        }
        synchronized (this) {
            LogProxy.i(TAG, "startBoost, state=" + state + ", playCount=" + playCount + ", hasStartBoost=" + hasStartBoost + ", player=" + player);
            // Repeated starts are ignored. state is set before the permission request, so a second
            // caller cannot send another request.
            if (state == STATE_START) {
                return;
            }
            state = STATE_START;
        }
        multiBoostService.checkPermission(permissionListener);
    }

    public void endBoost() {
        if (!openMultiBooster) {
            return;
        }

        synchronized (this) {
            LogProxy.i(TAG, "endBoost, state=" + state + ", playCount=" + playCount
                    + ", hasStartBoost=" + hasStartBoost + ", threadIdSet=" + threadIdSet + ", player=" + player);
            if (state == STATE_END) {
                return;
            }
            state = STATE_END;
            // Only threads this widget requested are cancelled, since threadIdSet belongs to the
            // instance.
            if (!threadIdSet.isEmpty()) {
                for (Long threadId : threadIdSet) {
                    multiBoostService.cancelThreadPriority(threadId);
                }
                threadIdSet.clear();
            }
        }
        synchronized (MFMultiBoosterWidget.class) {
            // A widget whose permission never succeeded did not increment playCount, so only a
            // widget that counted itself decrements here.
            if (hasStartBoost && hasCounted) {
                hasCounted = false;
                playCount--;
                if (playCount <= 0) {
                    multiBoostService.endHardwareAccelerated(1);
                    hasStartBoost = false;
                }
            }
        }
    }

    /**
     * The widget is counted only if it is still started when the answer arrives. If permission is
     * denied, or endBoost ran first, openMultiBooster is cleared, so every later call on this
     * widget returns early.
     */
    private void onPermissionResultCallback(boolean success) {
        LogProxy.i(TAG, "onPermissionResult, success=" + success + ", state=" + state
                + ", playCount=" + playCount + ", hasStartBoost=" + hasStartBoost + ", player=" + player);
        if (success && state == STATE_START) {
            synchronized (MFMultiBoosterWidget.class) {
                playCount++;
                hasCounted = true;
                if (!hasStartBoost) {
                    multiBoostService.beginHardwareAccelerated(1);
                    hasStartBoost = true;
                }
            }
        } else {
            openMultiBooster = false;
        }
    }

    /**
     * Needs the "thread" config, a started widget and acceleration already begun. Each thread id
     * is requested once until endBoost clears the set; Process.myTid gives the calling thread's
     * id.
     */
    public void requestCurrentThreadPriority() {
        if (!openMultiBooster || !openThreadBooster) {
            return;
        }
        synchronized (this) {
            if (state == STATE_START) {
                if (hasStartBoost) {
                    long threadId = Process.myTid();
                    LogProxy.i(TAG, "requestCurrentThreadPriority, threadId=" + threadId + ", playCount=" + playCount + ", player=" + player);
                    if (!threadIdSet.contains(threadId)) {
                        threadIdSet.add(threadId);
                        multiBoostService.requestThreadPriority(threadId);
                    }
                }
            }
        }
    }

    /**
     * Ends the boost only while it is started; a widget that was never started, or has already
     * ended, needs nothing.
     */
    public void release() {
        if (!openMultiBooster) {
            return;
        }
        if (state == STATE_START) {
            endBoost();
        }
    }

    public boolean isOpenThreadBooster() {
        return openThreadBooster;
    }
}
