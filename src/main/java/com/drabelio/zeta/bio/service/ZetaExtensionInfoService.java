/*
 * Abstract service that gives subclasses the session's Context when it is attached, then supplies
 * extra string key-value data.
 */
package com.drabelio.zeta.bio.service;

import android.content.Context;

import com.drabelio.zeta.base.BioService;
import com.drabelio.zeta.base.BioSession;

import java.util.Map;

public abstract class ZetaExtensionInfoService extends BioService {

  public abstract void onCreate(Context context);

  @Override
  public void onAttach(BioSession session) {
    super.onAttach(session);
    // Runs after the parent attach, so onCreate sees a session already attached.
    onCreate(session.getContext());
  }

  public abstract Map<String, String> getExtInfo();
}
