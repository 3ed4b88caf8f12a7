/*
 * Records named events to up to two TrackEventService targets. logEvent bumps a sequence number
 * and returns false without logging if no config is loaded. Otherwise it passes the event, a
 * formatted timestamp, the sequence, bizId and the session serial (each replaced by "-" when
 * empty), and a copy of the extras to the auxiliary service, then to the main one, whichever are
 * set. It returns true whenever a config exists, even if neither service is set.
 */
package com.drabelio.zeta.android;

import android.text.TextUtils;

import com.drabelio.zeta.base.BioService;
import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.bio.service.local.monitorlog.TrackEventService;

import java.util.HashMap;
import java.util.Map;

public class ZFaceRecordService extends BioService {
    public static final String VM_MARK = "D-VM";
    public static final char CARET = '^';

    /**
     * Event names passed to logEvent as the first argument of each logBehavior call.
     */
    public static final String EVENT_CAMERA_PERMISSION = "cameraPermission";
    public static final String EVENT_ALERT_CHOOSE = "alertChoose";
    public static final String EVENT_ALERT_APPEAR = "alertAppear";
    public static final String EVENT_ZTECH_ENTER = "ztechEnter";
    public static final String EVENT_ZTECH_EXIT = "ztechExit";
    public static final String EVENT_START = "start";
    public static final String EVENT_SECURITY_CONFIG = "securityConfig";
    public static final String EVENT_CONFIG = "config";
    public static final String EVENT_END = "end";
    public static final String EVENT_DEVICE_INFO = "deviceInfo";
    public static final String EVENT_ALGO_INIT_SUCCESS = "algoInitSuccess";
    public static final String EVENT_ALGO_INIT_ERROR = "algoInitError";
    public static final String EVENT_START_ENCRYPT = "startEncryptData";
    public static final String EVENT_START_CROP = "startCropImage";
    public static final String EVENT_END_ENCRYPT = "endEncryptData";
    public static final String EVENT_GO_BACKGROUND = "goBackground";
    public static final String EVENT_ON_RESTART = "onRestart";
    public static final String EVENT_ON_RESUME = "onResume";

    private static final String LOG_TAG = "ZFaceRecordService";
    public static final char COMMA = ',';
    public static final String PLACEHOLDER = "-";
    public int eventCount = 0;
    /**
     * Incremented before the config check, so dropped calls still use up numbers; if calls 1 and 2
     * are dropped, the next logged event carries 3.
     */
    private int sequence;
    private TrackEventService trackService;
    private TrackEventService auxTrackService;

    private String valueOrDash(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both become PLACEHOLDER.
        return TextUtils.isEmpty(value) ? PLACEHOLDER : value;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(BioSession bioSession) {
        super.onAttach(bioSession);
    }

    public void incrementEventCount() {
        this.eventCount++;
    }

    public void setTrackService(TrackEventService trackService) {
        this.trackService = trackService;
    }

    public boolean logEvent(String event, Map<String, String> extras) {
        sequence++;
        if (ConfigStore.getInstance().getConfig() == null) {
            return false;
        }
        // Copying into a new map tolerates null extras and keeps the caller's map separate from
        // the one passed on.
        Map<String, String> combined = new HashMap<>();
        if (extras != null) {
            combined.putAll(extras);
        }

        if (auxTrackService != null) {
            // Both services receive the same sequence number for one event.
            auxTrackService.logBehavior(event,
                    TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss:SSS"),
                    sequence,
                    valueOrDash(ConfigStore.getInstance().getConfig().bizId),
                    valueOrDash(BioSession.bio_serial), combined);
        }

        if (trackService != null) {
            trackService.logBehavior(event,
                    TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss:SSS"),
                    sequence,
                    valueOrDash(ConfigStore.getInstance().getConfig().bizId),
                    valueOrDash(BioSession.bio_serial), combined);
        }
        return true;
    }

    public void setAuxTrackService(TrackEventService service) {
        this.auxTrackService = service;
    }

    public void logEvent(String event) {
        // Convenience overload that discards the boolean result.
        logEvent(event, null);
    }
}
