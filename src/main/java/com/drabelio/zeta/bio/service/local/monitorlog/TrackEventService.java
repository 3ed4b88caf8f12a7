/*
 * Abstract service for recording behaviour events, each with time, sequence, bizId, serial and
 * extra string fields, and looked up by a fixed service name.
 */
package com.drabelio.zeta.bio.service.local.monitorlog;

import com.drabelio.zeta.base.BioService;
import com.drabelio.zeta.base.BioSession;

import java.util.Map;

public abstract class TrackEventService extends BioService {

  public static final String TRACK_TYPE = "Track";

  public static String getServiceName(){
    return "com.drabelio.zeta.trace.event.service.impl";
  }

  public abstract void logBehavior(String event, String time, int sequence,
      String bizId, String serial, Map<String, String> extras);

  @Override
  public void onAttach(BioSession session) {
    // Adds nothing beyond the parent's attach step.
    super.onAttach(session);

  }
}
