package com.drabelio.zeta.android;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.bio.service.local.monitorlog.TrackEventService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Appends tracking events as comma-separated lines to the log file.
 */
public class FileTrackEventService extends TrackEventService {

  private File logFile;

  public FileTrackEventService() {
  }

  @Override
  public void onAttach(BioSession session) {
    super.onAttach(session);

    // If no log directory is set, logFile stays null and events are dropped.
    if (LogPaths.getLogDir() != null) {
      logFile = new File(LogPaths.getLogDir());
    }
  }

  /**
   * Converts a HashMap object to a standard string format as described below.
   *
   * <pre>
   *Transform a hash map like {A=1, B=2, C="foo"} to a string
   *of format "A=1^B=2^C=foo"
   *<br>
   *</pre>
   *
   * @param kvs the HashMap object to be converted
   * @return the result string
   */
  private String formatFields(Map<String, String> kvs) {
    if (kvs == null) {
      kvs = new HashMap<>();
    }
    StringBuilder sb = new StringBuilder();
    Set<String> keys = kvs.keySet();
    for (String key : keys) {
      String value = kvs.get(key);
      if (value == null) {
        value = "-";
      }
      // The value is defaulted before the key check, so a null key is skipped after that work.
      if (key == null) {
        continue;
      }
      // Separators are blanked so keys and values cannot split the line; '=' is only blanked in
      // keys.
      key = key.replace(',', ' ');
      key = key.replace('^', ' ');
      key = key.replace('=', ' ');
      sb.append(key);
      sb.append('=');
      value = value.replace(',', ' ');
      value = value.replace('^', ' ');
      sb.append(value);
      sb.append('^');
    }
    String result;
    // With entries, the trailing '^' is removed; an empty map gives an empty string.
    if (kvs.size() < 1) {
      result = sb.toString();
    } else {
      result = sb.substring(0, sb.length() - 1);
    }
    return result;
  }

  @Override
  public void logBehavior(final String event, String time, int sequence, String bizId,
                          String serial, Map<String, String> extras) {
    final StringBuilder sb = new StringBuilder();
    sb.append(time).append(",").append(sequence).append(",").append(event).append(",")
        .append(serial).append(",").append(bizId).append(",")
        .append(formatFields(extras)).append("\n");
    final String line = sb.toString();

    // run in background thread
    ThreadUtil2.runInBackground(new Runnable() {
      public void run() {
        // Appends on a background thread; the line was built before, so the arguments are not read
        // later.
        if (logFile == null) {
          return;
        }
        FileUtils2.write(logFile, line, true);
      }
    });

  }
}
