/*
 * Enumerates capture, confirmation, upload and scanning states; their declared order sets each
 * constant's ordinal.
 */
package com.drabelio.zeta.android;

public enum ScanStatus {
    CAPTURE,
    USER_CONFIRM,
    UPLOADING,
    UPLOAD_END_SUCCESS,
    UPLOAD_END_FAIL,
    ALERT, 

    SCANNING,
    SCANNING_NO_DOC,
    SCANNING_NO_CENTER,
    SCANNING_NO_ANGLE,
    SCAN_TASK_ANGLE,
    SCAN_TASK_OK
}
