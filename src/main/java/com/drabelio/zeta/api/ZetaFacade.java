package com.drabelio.zeta.api;

import android.app.Activity;

import com.drabelio.zeta.android.ActivityUtils;
import com.drabelio.zeta.android.BioMetaInfo;
import com.drabelio.zeta.android.DocTask;
import com.drabelio.zeta.android.ErrorCode;
import com.drabelio.zeta.android.FaceSession;

/**
 * ZetaFacade is a facade of the Zeta SDK.
 */
public class ZetaFacade {
  // singleton
  private volatile static ZetaFacade sInstance;

  /**
   * Double-checked locking; the volatile field makes sure other threads see a fully constructed
   * instance.
   */
  public static ZetaFacade getInstance() {
    if (sInstance == null) {
      synchronized (ZetaFacade.class) {
        if (sInstance == null) {
          sInstance = new ZetaFacade();
        }
      }
    }
    return sInstance;
  }

  public static String metaInfo() {
    return BioMetaInfo.getMetaInfo();
  }

  /**
   * Starts the Zeta process; the outcome is delivered through the callback.
   *
   * @param activity    is the context in which the Zeta will be executed. Zeta UI will be the sub
   *                    Activity of this Activity.
   * @param certifyData the public data to run the Zeta process
   */
  public void start(Activity activity, ZetaConfig certifyData, String zimId,
      ZetaCallback zetaCallback) {
    // A finished or destroyed Activity is reported through the callback, not thrown, so the caller
    // always gets a result.
    if (ActivityUtils.isFinishedOrDestroyed(activity)) {
      zetaCallback.onResult(new ZetaResponse().result(new ZetaResult()
          .resultStatus(ErrorCode.FAILForContextNull.codeName)
          .resultCode(ErrorCode.FAILForContextNull.code)
          .resultMessage(ErrorCode.FAILForContextNull.message)));
      return;
    }
    // A null config is reported the same way, as FAILForConfigNull.
    if (certifyData == null) {
      zetaCallback.onResult(new ZetaResponse().result(new ZetaResult()
          .resultStatus(ErrorCode.FAILForConfigNull.codeName)
          .resultCode(ErrorCode.FAILForConfigNull.code)
          .resultMessage(ErrorCode.FAILForConfigNull.message)));
      return;
    }

    try {
      // Work on a clone so builder calls made after start() do not change the running session.
      ZetaConfig deepCopyClient = (ZetaConfig) certifyData.clone();
      // Only face and doc configs start a session; any other ZetaConfig subclass returns without
      // calling the callback.
      if (deepCopyClient instanceof ZetaFaceConfig) {
        new FaceSession(activity, (ZetaFaceConfig) deepCopyClient, zimId, zetaCallback);
      } else if (deepCopyClient instanceof ZetaDocConfig) {
        new DocTask(activity, (ZetaDocConfig) deepCopyClient, zimId, zetaCallback);
      }
    } catch (CloneNotSupportedException e) {
      // A failed clone is only printed, and the callback is never called.
      e.printStackTrace();
    }
  }
}
