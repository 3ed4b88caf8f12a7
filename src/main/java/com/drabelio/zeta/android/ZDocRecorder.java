/*
 * Turns document-flow milestones into named analytics events. Each report method builds a small
 * string map and passes it, with an event name, to the ZFaceRecordService that the constructor
 * looks up from the BioSession singleton. Some methods go through reportEvent or reportTaskEnd
 * instead of calling logEvent directly, and reportAuthCheck can add a follow-up alert. Besides the
 * service, the only state is scanFrameCount: reportScanStart clears it, increaseFrameCount adds
 * one per frame, and reportScanResult reports it.
 */
package com.drabelio.zeta.android;

import android.graphics.Point;
import android.text.TextUtils;

import com.drabelio.zeta.base.BioSession;

import java.util.HashMap;
import java.util.Map;

public class ZDocRecorder {

  /**
   * Frames counted since the last reportScanStart; reportScanResult sends it as frameCount.
   */
  private int scanFrameCount;

  public void reportTakePicture(int page) {
    // Only this method and reportRaw check for a missing recorder service; the other methods call
    // it directly.
    if (null == recorder) {
      return;
    }
    HashMap<String, String> data = new HashMap<>(2);
    // The page number is sent under the key count.
    data.put("count", String.valueOf(page));
    recorder.logEvent("startTakePicture", data);
  }

  public void reportAlert(String reason) {
    HashMap<String, String> data = new HashMap<>(2);
    data.put("reason", reason);
    recorder.logEvent("alertAppear", data);
  }

  /**
   * The map is passed through unchanged, with whatever values the caller put in it.
   */
  public void reportEvent(String eventName, HashMap data) {
    recorder.logEvent(eventName, data);
  }

  public void reportDetectDoc(int count) {
    HashMap<String, String> data = new HashMap<>(1);
    data.put("count", String.valueOf(count));
    recorder.logEvent("startDetectDoc", data);
  }

  public void reportClick(String onPage, String clickItem) {
    HashMap<String, String> data = new HashMap<>(3);
    data.put("onPage", onPage);
    data.put("clickItem", clickItem);
    recorder.logEvent("clickButton", data);
  }

  public void reportStartEncrypt(String eventContent, HashMap<String, String> data) {
    HashMap<String, String> data1 = new HashMap<>();
    // Size is the string length divided by 1024 with integer division, so 5000 characters gives
    // "4kb". Caller entries are added afterwards, so a caller "size" key replaces this one.
    data1.put("size", eventContent.length() / 1024 + "kb");
    data1.putAll(data);
    reportEvent("startEncryptData", data1);
  }

  public void reportEncryptEnd(String data) {
    HashMap<String, String> maEncryptEndMap = new HashMap<>();
    maEncryptEndMap.put("size", data.length() / 1024 + "kb");
    reportEvent("endEncryptData", maEncryptEndMap);
  }

  public void reportAuthCheck(int authCheckResult) {
    HashMap<String, String> data = new HashMap<>(1);
    data.put("authCheckResult", Integer.toString(authCheckResult));
    recorder.logEvent("authCheck", data);
    // A result of 0 also raises a camera_error alert event.
    if (authCheckResult == 0) {
      reportAlert("camera_error");
    }
  }

  public void reportTaskEnd(String taskName, HashMap<String, String> data) {
    // Null data is allowed. taskName is put last, so it replaces any taskName key in data.
    HashMap<String, String> data1 = new HashMap<String, String>();
    if (null != data) {
      data1.putAll(data);
    }
    data1.put("taskName", taskName);
    recorder.logEvent("endTask", data1);
  }

  public void reportAlgoInit() {
    HashMap<String, String> data = new HashMap<>(1);
    recorder.logEvent("algoInitSuccess", data);
  }

  public void reportAlgoResult(int resultType, Map<String, Object> params) {
    // Only result types -12, -13 and -18 are logged, and every other type is ignored. Each of
    // these expects params to hold a String under result.
    if (resultType == -12) {
      String result = (String) params.get("result");
      HashMap<String, String> data = new HashMap<String, String>();
      data.put("algoDetails", result);
      if (params.containsKey("pageNumber")) {
        // pageNumber is cast to String, so it must be stored as a String.
        data.put("pageNumber", (String) params.get("pageNumber"));
      }
      recorder.logEvent("docStateChange", data);
    } else if (resultType == -13) {
      String result = (String) params.get("result");
      HashMap<String, String> data = new HashMap<String, String>();
      data.put("algoKeys", result);
      recorder.logEvent("docInfoKey", data);
    } else if (resultType == -18) {
      String result = (String) params.get("result");
      // Expects "kind:reason". A value that does not split into exactly two parts, or an unknown
      // kind, logs nothing. Example: "warnMessage:blur" logs warnMessage with reason blur.
      String[] results = result.split(":");
      HashMap<String, String> data = new HashMap<String, String>();
      if (results.length == 2) {
        String key = results[0];
        switch (key) {
          case "commonMessage":
            data.put("reason", results[1]);
            recorder.logEvent("toygerCommonMessage", data);
            break;
          case "warnMessage":
            data.put("reason", results[1]);
            recorder.logEvent("warnMessage", data);
            break;
          default:
            break;
        }
      }
    }
  }

  public void reportScreenSize(Point screenSize) {
    HashMap<String, String> data = new HashMap<String, String>(2);
    data.put("width", String.valueOf(screenSize.x));
    data.put("height", String.valueOf(screenSize.y));
    // The screen size is reported as the end of GetScreenSizeTask, not as an event of its own.
    reportTaskEnd("GetScreenSizeTask", data);
  }

  public void reportCameraSize(Point camera, Point preview) {
    HashMap<String, String> data = new HashMap<String, String>(2);
    // Point.toString gives a form such as Point(1080, 1920).
    data.put("previewSize", camera.toString());
    data.put("surfaceViewSize", preview.toString());
    reportTaskEnd("InitCameraTask", data);
  }

  public void reportCropStart(float[] configPoints, Point docSurfaceViewsize,
      float[] docScreenSize) {
    HashMap<String, String> data = new HashMap<String, String>();
    data.put("configPoints", Utils2.floatsToString(configPoints));
    data.put("previewSize", docSurfaceViewsize.toString());
    data.put("screenSize", Utils2.floatsToString(docScreenSize));
    reportEvent("startCropImage", data);
  }

  public void reportCropEnd(float[] configPoints, Point docScreenSize, Point docSurfaceViewSize) {
    HashMap<String, String> data = new HashMap<String, String>();
    data.put("rectFrame", Utils2.floatsToString(configPoints));
    data.put("screenSize", docScreenSize.toString());
    data.put("surfaceSize", docSurfaceViewSize.toString());
    // Logged as an endTask event with taskName ZDocCommonTask rather than as a crop event.
    data.put("taskName", "ZDocCommonTask");
    reportEvent("endTask", data);
  }

  public void reportWarn(String inputCheck) {
    HashMap<String, String> data = new HashMap<String, String>();
    data.put("reason", inputCheck);
    reportEvent("warnMessage", data);
  }

  public void increaseFrameCount() {
    ++scanFrameCount;
  }

  public void reportScanResult(String docType) {
    HashMap<String, String> data = new HashMap<>();
    data.put("subType", docType);
    data.put("scanResult", "success");
    // Two events per result: first the outcome, then the number of frames counted since
    // reportScanStart.
    recorder.logEvent("endScanTask", data);

    HashMap<String, String> data2 = new HashMap<>();
    data2.put("frameCount", String.valueOf(scanFrameCount));
    data2.put("subType", docType);
    recorder.logEvent("scanAlgoResult", data2);
  }

  public void reportScanStart(float[] configPoints, String extra) {
    // Resets the frame counter so each scan's frameCount starts from zero.
    scanFrameCount = 0;
    HashMap<String, String> data = new HashMap<>();
    data.put("points", Utils2.floatsToString(configPoints));
    data.put("type", extra);
    recorder.logEvent("startScanTask", data);
  }

  public void reportScanEnd() {
    // Sends a null data map.
    recorder.logEvent("endScan", null);
  }

  private ZFaceRecordService recorder = null;
  private final String tag = "ZdocRecord";

  public ZDocRecorder() {
    recorder = BioSession.getInstance().getService(ZFaceRecordService.class);
  }

  /**
   * Does nothing; only reportScanStart resets scanFrameCount.
   */
  public void reset() {
  }

  public void reportTaskEndName(String task) {
    HashMap<String, String> data = new HashMap<>();
    data.put("taskName", task);
    recorder.logEvent("endTask", data);
  }

  public void flush() {
    // Delegates to the service's incrementEventCount and logs no event itself.
    recorder.incrementEventCount();
  }

  public void reportTaskStartName(String task) {
    HashMap<String, String> data = new HashMap<>();
    data.put("taskName", task);
    recorder.logEvent("startTask", data);
  }

  public void reportAlertChoice(String onAlertPage, String clickItem) {
    HashMap<String, String> data = new HashMap<>(3);
    data.put("pageContent", onAlertPage);
    data.put("clickAlert", clickItem);
    recorder.logEvent("alertChoose", data);
  }

  public void reportStartTask(String taskName, HashMap<String, String> data, String alettID) {
    HashMap<String, String> data1 = new HashMap<>();
    if (null != data) {
      data1.putAll(data);
    }
    // A null or empty id is left out; otherwise it goes under the key param.
    if (!TextUtils.isEmpty(alettID)) {
      data1.put("param", alettID);
    }
    data1.put("taskName", taskName);
    recorder.logEvent("startTask", data1);
  }

  public void reportError(String step) {
    HashMap<String, String> data = new HashMap<>();
    data.put("subCode", step);
    // Error events are tagged with module zdoc and carry the step as subCode.
    data.put("module", "zdoc");
    recorder.logEvent("error", data);
  }

  public void reportExit() {
    HashMap<String, String> data = new HashMap<>();
    data.put("module", "zdoc");
    reportEvent("ztechExit", data);
  }

  public void reportEventWithMap(String type, HashMap map) {
    recorder.logEvent(type, map);
  }

  public void reportRaw(String msg) {
    if (null != recorder) {
      // Uses the single-argument logEvent, with no data map.
      recorder.logEvent(msg);
    }
  }
}
