/*
 * Holds a mutable snapshot of scanner state: lifecycle state, device readings, camera parameters,
 * the user's tap position and recognition flags. updateState maps a string key to a State constant
 * and routes it by the numeric band its value falls in. The bands are lifecycle up to 100, device
 * up to 19999, camera up to 29999, user up to 39999 and recognition up to 49999. Each handler
 * writes a field only when the boxed value has the expected type, so mismatched values are
 * silently ignored. reset restores device and camera defaults and clears the tap position.
 */
package com.alipay.ma.common.result;

import android.graphics.Point;

import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.obfuscated.ScanLogger;

/**
 * 记录设备信息状态,同时处理一部分消息
 *
 */
public class ScanDeviceInfo {

    /**
     * 当前状态,默认为normal
     */
    public State curState = State.S_NORMAL;

    /**
     * 当前设备是否平稳
     */
    public boolean stability;

    /**
     * 当前场景类型，默认为0
     */
    public int scanSceneType;

    /**
     * 当前识别图像的灰度值
     */
    public int gray;

    public float light; // 光线强度

    public boolean flash;// 闪光灯状态

    public boolean zooming;// 是否在zoom中

    public float zoomValue;// zoom的值

    public boolean focusing;// 自动对焦中

    /**
     * Set only by reset, from whether MaDecode.cameraAPI equals "camera2"; it stays false until
     * reset is first called.
     */
    public boolean isCamera2;

    public int isoDark;

    public int iso;// iso

    public int isoMin;// minISO

    public int isoMax;// maxISO
    public boolean touchFocusingEffective;
    public long exposureTime;// exposureTime

    public long exposureTimeMin;// minExposureTime
    public long exposureTimeMax;// maxExposureTime

    public float focusDistance;// focusDistance

    public int focusingSharpness;

    /**
     * Either null or a two-element array {x, y} copied from the Point of a TOUCH update.
     */
    public int[] tapPos;// 用户点击的位置

    public boolean hasCode; // 是否识别到码
    public boolean hasCodeArea; // 是否识别到码区域

    public static final String TAG = "ScanDeviceInfo";

    /**
     * 状态枚举
     *
     */
    public enum State {

        // state
        S_NORMAL("s_normal", 0), S_FOCUSING("s_focusing", 1), S_FOCUSED("s_focused", 2), S_CANCELING("s_canceling", 3),
        S_ANT_FOCUSING("s_ant_focusing", 4),
        S_STATE_MAX("state_max", 100),

        // device
        STABLE("stable", 10000), GRAY_VAL("gray", 10001), LIGHT_VAL("light", 10002), SCENE_VAL("scene", 10003),
        DEVICE_MAX("device_max", 19999),

        // camera
        FLASH("flash", 20000), ZOOMING("zooming", 20001), ZOOM_VAL("zoom", 20002), FOCUSING("focusing", 20003),
        FOCUS_POS("focus_pos", 20004), ISO_DARK("iso_dark", 20005), ISO("iso", 20006), ISO_MIN("iso_min", 20007), ISO_MAX("iso_max", 20008),
        EXPOSURE_TIME("exposure_time", 20009), EXPOSURE_TIME_MIN("exposure_time_min", 20010),
        EXPOSURE_TIME_MAX("exposure_time_max", 20011), TOUCH_FOCUSING_EFFECTIVE("touch_focusing_effective",20012), FOCUSING_SHARPNESS("focusing_sharpness", 20013),
        FOCUS_DISTANCE("focus_distance", 20014), CAMERA_MAX("camera_max", 29999),

        // user
        TOUCH("touch", 30003), USER_MAX("user_max", 39999),

        // recognize
        HAS_CODE("hasCode", 40001), HAS_CODE_AREA("hasCodeArea", 40002), RECOGNIZE_MAX("recognize_max", 49999),

        // other
        TOTAL("total", 1234567890);

        public String key;
        public int value;

        /**
         * 构造函数，以key-value方式对应
         */
        private State(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Returns null when no constant has the given value, for example 50.
         */
        public static String int2String(int v) {
            for (State s : State.values()) {
                if (s.value == v) {
                    return s.key;
                }
            }
            return null;
        }

        /**
         * An unknown key returns TOTAL, whose value 1234567890 lies above every band, so
         * updateState ignores it. A null key also returns TOTAL because key.equals(null) is false.
         */
        public static State string2State(String v) {
            for (State s : State.values()) {
                if (s.key.equals(v)) {
                    return s;
                }
            }
            return TOTAL;
        }
    }

    /**
     * 重设记录状态
     */
    public void reset() {
        // Fields not touched here, such as iso, isoMin, isoMax, the exposure times, focusDistance,
        // hasCode, hasCodeArea and curState, keep their previous values across a reset.
        resetDeviceValues();
        resetCameraValues();
        clearTapPos();
    }

    /**
     * 重设设备状态：设备平稳，灰度值为-1，场景为0，光线强度为-1
     */
    private void resetDeviceValues() {
        stability = true;
        gray = -1;
        scanSceneType = 0;
        light = -1;
    }

    private void resetCameraValues() {
        flash = false;
        zooming = false;
        zoomValue = 1.0f;
        focusing = false;
        touchFocusingEffective = true;
        focusingSharpness = -1;
        isoDark = 0;
        isCamera2 = "camera2".equals(MaDecode.cameraAPI);
    }

    private void clearTapPos() {
        tapPos = null;
    }

    /**
     * 根据state类型更新设备记录
     */
    public void updateState(String type, Object value) {
        ScanLogger.debug(TAG, "updateState:" + type + ", " + value);
        if (type != null) {
            State state = State.string2State(type);

            // The order of these comparisons matters because each band is checked only by its
            // upper bound. For example, "gray" maps to GRAY_VAL 10001, which exceeds 100 but not
            // 19999, so it goes to the device handler. "touch" maps to 30003 and reaches the user
            // handler.
            if (state.value <= State.S_STATE_MAX.value) {
                updateWithState(state);

            } else if (state.value <= State.DEVICE_MAX.value) {
                updateDeviceState(state, value);

            } else if (state.value <= State.CAMERA_MAX.value) {
                updateCameraState(state, value);

            } else if (state.value <= State.USER_MAX.value) {
                updateUserState(state, value);

            } else if (state.value <= State.RECOGNIZE_MAX.value) {
                updateRecognizeState(state, value);

            } else {
                // do nothing
            }
        }
    }

    /**
     * 更新识别状态
     */
    public void updateRecognizeState(State state, Object value) {
        // No null check is needed here because instanceof is false for null, which leaves both
        // flags unchanged.
        if (state == State.HAS_CODE && value instanceof Boolean) {
            hasCode = (boolean) value;

        } else if (state == State.HAS_CODE_AREA && value instanceof Boolean) {
            hasCodeArea = (boolean) value;

        } else {
            // do nothing
        }
    }

    /**
     * 更新识别设备中的相关状态
     */
    private void updateDeviceState(State state, Object value) {
        if (value == null) {
            return;
        }
        // A value of the wrong boxed type is ignored. For example, LIGHT_VAL with Integer 5 does
        // not match Float, so light keeps its value.
        if (state == State.STABLE && value instanceof Boolean) {
            stability = (boolean) value;

        } else if (state == State.GRAY_VAL && value instanceof Integer) {
            gray = (int) value;

        } else if (state == State.LIGHT_VAL && value instanceof Float) {
            light = (float) value;

        } else if (state == State.SCENE_VAL && value instanceof Integer) {
            scanSceneType = (int) value;

        } else {
            // do nothing
        }
    }

    /**
     * 更新记录camera的相关状态
     */
    private void updateCameraState(State state, Object value) {
        if (value == null) {
            return;
        }
        if (state == State.FLASH && value instanceof Boolean) {
            flash = (boolean) value;

        } else if (state == State.ZOOMING && value instanceof Boolean) {
            zooming = (boolean) value;

        } else if (state == State.ZOOM_VAL && value instanceof Float) {
            zoomValue = (float) value;

        } else if (state == State.FOCUSING && value instanceof Boolean) {
            focusing = (boolean) value;

        } else if (state == State.ISO_DARK && value instanceof Integer) {
            isoDark = (int) value;

        } else if (state == State.ISO && value instanceof Integer) {
            iso = (int) value;

        }else if (state == State.ISO_MIN && value instanceof Integer) {
            isoMin = (int) value;

        }else if (state == State.ISO_MAX && value instanceof Integer) {
            isoMax = (int) value;

        } else if (state == State.EXPOSURE_TIME && value instanceof Long) {
            exposureTime = (long) value;

        } else if (state == State.FOCUS_DISTANCE && value instanceof Float) {
            focusDistance = (float) value;

        } else if (state == State.EXPOSURE_TIME_MIN && value instanceof Long) {
            exposureTimeMin = (long) value;

        } else if (state == State.EXPOSURE_TIME_MAX && value instanceof Long) {
            // 最大曝光时间上限为1e8
            if ((long) value <= (long) (1e8)) {
                // For example, 200,000,000 is stored as 100,000,000, while 50,000,000 is stored as
                // given.
                exposureTimeMax = (long) value;
            } else {
                exposureTimeMax = (long) (1e8);
            }
        } else if (state == State.TOUCH_FOCUSING_EFFECTIVE && value instanceof Boolean) {
            touchFocusingEffective = (boolean) value;

        } else if (state == State.FOCUSING_SHARPNESS && value instanceof Integer) {
            focusingSharpness = (int) value;
        } else {
            // do nothing
        }
    }

    /**
     * 更新用户设备的交互状态
     */
    private void updateUserState(State state, Object value) {
        if (value == null) {
            return;
        }
        // TOUCH with a value that is not a Point also falls to the else branch and clears the tap
        // position. A null value returns early and leaves tapPos as it was.
        if (state == State.TOUCH && value instanceof Point) {
            tapPos = new int[] { ((Point) value).x, ((Point) value).y };

        } else {
            // 更新其他状态的时候清除点击位置
            clearTapPos();
        }
    }

    /**
     * 根据不同的state更新记录的状态
     */
    public void updateWithState(State state) {
        // 响应不同state更新状态和记录的信息
        if (state == State.S_NORMAL || state == State.S_CANCELING || state == State.S_ANT_FOCUSING) {
            // 正常待机、取消对焦与重新对焦则消除tap的位置点
            tapPos = null;
        }

        // S_FOCUSING and S_FOCUSED keep the tap position, so a tap survives focusing until a
        // normal, canceling or ant-focusing state arrives.
        curState = state;
    }
}
