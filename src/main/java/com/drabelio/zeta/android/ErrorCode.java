/*
 * Maps each SDK outcome to a category (SUCCESS, CANCEL or FAIL), a numeric code and a message,
 * with static lookups from a code back to the constant, its message or its category. Lookups scan
 * values() in declaration order and compare against the current code field, which callers can
 * reassign. resetMessages restores six cancel constants to their default codes and messages.
 * ErrorCodes repeats most of these numbers as compile-time constants.
 */
package com.drabelio.zeta.android;

public enum ErrorCode {
    Success("SUCCESS", 10000, "success"),
    CancelFaceFromExitDialog("CANCEL", 21000, "cancelled from titlebar"),
    CancelDocFromExitDialog("CANCEL", 61000, "cancelled from titlebar"),
    CancelDocFromSystemInterupt("CANCEL", 62000, "cancelled from system interrupt"),
    CancelDocFromTimout("CANCEL", 63000, "cancelled from timeout"),
    CancelForInteruptResume("CANCEL", 22000, "cancelled from interrupt dialog"),
    CancelForTimout("CANCEL", 23000, "cancelled from timeout dialog"),
    CancelForNoPermission("CANCEL", 24000, "without camera permission, user select quit"),
    /**
     * Shares 21000 with CancelFaceFromExitDialog, so with default codes every lookup of 21000
     * resolves to CancelFaceFromExitDialog, which is declared first.
     */
    CancelFromTitleBarImmediately("CANCEL", 21000, "cancelled from titlebar immediately"),

    FAILForContextNull("FAIL", 31001, "context is null"),
    FAILForConfigNull("FAIL", 31002, "face config is null"),
    FAILForLocaleError("FAIL", 31006, "locale setting failed, the locale don't match the uiconfig file"),
    FAILForUiConfigError("FAIL", 31007, "ui config setting failed"),
    FAILForLivenessNullError("FAIL", 31008, "Please define liveness action"),
    /**
     * The message contains a literal ${0} placeholder, which getMessage returns unreplaced.
     */
    FAILForParamError("FAIL", 31009, "param ${0} setting failed"),
    FAILForBioError("FAIL", 31010, "bio service manager is error"),

    FAILForReachTryLimit("FAIL", 32004, "fail for reach the retry limit "),
    FAILForCameraOpenError("FAIL", 33001, "camera open failed"),

    FAILForLivenessError("FAIL", 34001, "liveness failed"),
    FAILForInitToygerError("FAIL", 34002, "init algorithm failed"),
    FAILForLoadModelError("FAIL", 34003, "load the algorithm model failed"),
    FAILForModelReadError("FAIL", 34004, "read the algorithm model error"),
    FAILForLoadModelNULL("FAIL", 34005, "read the algorithm model, but is null."),

    FAILForNoClassDefFoundError("FAIL", 35003, "process image, but NoClassDefFoundError occurs."),

    FAILForLicenseError("FAIL", 50001, "license load error"),
    FAILForLicensePkgError("FAIL", 50002, "package name mismatch"),
    FAILForLicenseExpiredError("FAIL", 50003, "license expired"),
    FAILForLicenseEncrptKeyError("FAIL", 50004, "license encrypt key error"),
    FAILForLicenseKeyError("FAIL", 50005, "license key signed error"),
    FAILForConfigError("FAIL", 50006, "securityConfig illegal"),
    FAILForEncrptSecureDataError("FAIL", 50007, "encrypt secureData error"),

    FAILForUnTrackError("FAIL", 60000, "unChecked errorCode");

    /**
     * Public and non-final, so any code can change a constant's code or message for the whole
     * process; lookups see the new values.
     */
    public String codeName;
    public int    code;

    public String message;

    ErrorCode(String codeName, int code, String message) {
        this.codeName = codeName;
        this.code = code;
        this.message = message;

    }

    /**
     * Unknown codes map to FAILForUnTrackError instead of null. For example, fromCode(99999) gives
     * FAILForUnTrackError with code 60000, and fromCode(10000) gives Success.
     */
    public static ErrorCode fromCode(int code) {
        ErrorCode[] vals;
        for (ErrorCode val : (vals = values())) {
            if (code == val.code)
                return val;
        }
        return FAILForUnTrackError;
    }

    /**
     * Restores only the six cancel constants named below; any other constant whose fields were
     * changed keeps its changed values.
     */
    public static void resetMessages() {
        CancelFaceFromExitDialog.code = ErrorCodes.CANCEL_FACE_TITLEBAR;
        CancelFaceFromExitDialog.message = "cancelled from titlebar";
        CancelDocFromExitDialog.code = ErrorCodes.CANCEL_DOC_TITLEBAR;
        CancelDocFromExitDialog.message = "cancelled from titlebar";
        CancelForTimout.code = ErrorCodes.CANCEL_TIMEOUT_DIALOG;
        CancelForTimout.message = "cancelled from timeout dialog";
        CancelForInteruptResume.code = ErrorCodes.CANCEL_INTERRUPT_RESUME;
        CancelForInteruptResume.message = "cancelled from interrupt dialog";

        CancelDocFromTimout.code = ErrorCodes.CANCEL_DOC_TIMEOUT;
        CancelDocFromTimout.message = "cancelled from timeout";
        CancelDocFromSystemInterupt.code = ErrorCodes.CANCEL_DOC_SYSTEM_INTERRUPT;
        CancelDocFromSystemInterupt.message = "cancelled from system interrupt";
    }

    /**
     * Returns the empty string, not null, for a code that no constant holds; for example,
     * getMessage(33001) gives camera open failed.
     */
    public static String getMessage(int code) {
        for (ErrorCode val : ErrorCode.values()) {
            if (code == val.code) {
                return val.message;
            }
        }
        return "";
    }

    /**
     * Uses the same first-match scan, so 21000 gives CANCEL and an unknown code gives the empty
     * string.
     */
    public static String getCodeName(int code) {
        for (ErrorCode val : ErrorCode.values()) {
            if (code == val.code) {
                return val.codeName;
            }
        }
        return "";
    }

    /**
     * Plain int copies of the enum codes, usable as switch labels where enum fields are not
     * constant. Success and FAILForUnTrackError have no entry.
     */
    public static class ErrorCodes {
        public static final int CANCEL_FACE_TITLEBAR = 21000;
        public static final int CANCEL_DOC_TITLEBAR = 61000;
        public static final int CANCEL_DOC_SYSTEM_INTERRUPT = 62000;
        public static final int CANCEL_DOC_TIMEOUT = 63000;
        public static final int CANCEL_INTERRUPT_RESUME = 22000;
        public static final int CANCEL_TIMEOUT_DIALOG = 23000;
        public static final int CANCEL_NO_PERMISSION = 24000;
        public static final int FAIL_CONTEXT_NULL = 31001;
        public static final int FAIL_CONFIG_NULL = 31002;
        public static final int FAIL_LOCALE_ERROR = 31006;
        public static final int FAIL_UI_CONFIG_ERROR = 31007;
        public static final int FAIL_LIVENESS_NULL = 31008;
        public static final int FAIL_PARAM_ERROR = 31009;
        public static final int FAIL_BIO_ERROR = 31010;
        public static final int FAIL_RETRY_LIMIT = 32004;
        public static final int FAIL_CAMERA_OPEN = 33001;
        public static final int FAIL_LIVENESS = 34001;
        public static final int FAIL_INIT_TOYGER = 34002;
        public static final int FAIL_LOAD_MODEL = 34003;
        public static final int FAIL_MODEL_READ = 34004;
        public static final int FAIL_MODEL_NULL = 34005;
        public static final int FAIL_NO_CLASS_DEF = 35003;
        public static final int FAIL_LICENSE = 50001;
        public static final int FAIL_LICENSE_PACKAGE = 50002;
        public static final int FAIL_LICENSE_EXPIRED = 50003;
        public static final int FAIL_LICENSE_ENCRYPT_KEY = 50004;
        public static final int FAIL_LICENSE_KEY = 50005;
        public static final int FAIL_SECURITY_CONFIG = 50006;
        public static final int FAIL_ENCRYPT_SECURE_DATA = 50007;
    }
}
