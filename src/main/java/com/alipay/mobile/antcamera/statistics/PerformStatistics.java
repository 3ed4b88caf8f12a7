/*
 * Collects labelled wall-clock timestamps for performance marks in one process-wide instance and
 * turns them into a text report. The constructor creates three named queues; recordUiPerform and
 * recordCameraPerform append to two of them, and getReportAndClear formats all three in insertion
 * order and then empties them. After construction the map is only read, while each queue is a
 * ConcurrentLinkedQueue, which supports concurrent appends and iteration.
 */
package com.alipay.mobile.antcamera.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 性能统计，单例
 */
public class PerformStatistics {

    /**
     * Keys are fixed in the constructor; addRecord ignores any other keyword because get returns
     * null for it.
     */
    private Map<String, ConcurrentLinkedQueue<TimedEntry>> queuesByName = new HashMap<>();

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call and only once.
     */
    private static final class SingletonHolder {
        private static final PerformStatistics instance = new PerformStatistics();
    }

    public static PerformStatistics getInstance() {
        return SingletonHolder.instance;
    }

    private PerformStatistics() {
        queuesByName.put("ui-perform", new ConcurrentLinkedQueue<>());
        queuesByName.put("cam-perform", new ConcurrentLinkedQueue<>());
        queuesByName.put("func-perform", new ConcurrentLinkedQueue<>());
    }

    public final void recordUiPerform(String label) {
        addRecord("ui-perform", label);
    }

    public final void recordCameraPerform(String label) {
        addRecord("cam-perform", label);
    }

    /**
     * Entries are appended in call order, which is the order the report lists them in.
     */
    private void addRecord(String keyword, String label) {
        ConcurrentLinkedQueue<TimedEntry> queue = queuesByName.get(keyword);
        if (queue != null) {
            long now = System.currentTimeMillis();
            TimedEntry entry = new TimedEntry();
            entry.label = label;
            entry.timestamp = now;
            queue.add(entry);
        }
    }

    /**
     * The report is built before every queue is emptied, so the next report covers only marks
     * recorded after this call.
     */
    public final String getReportAndClear() {
        String report = buildReport();
        queuesByName.get("ui-perform").clear();
        queuesByName.get("cam-perform").clear();
        queuesByName.get("func-perform").clear();
        return report;
    }

    private String buildReport() {
        StringBuilder reporter = new StringBuilder();
        reporter.append("[PerformStatistics Report:]\n");
        ConcurrentLinkedQueue<TimedEntry> uiQueue = queuesByName.get("ui-perform");
        if (uiQueue != null && uiQueue.size() > 0) {
            reporter.append("\t[UI Performance:]\n");
            // The first entry sets both baselines to its own time, so it prints 0 and 0; marks at
            // 1000, 1040 and 1100 ms print 0/0, 40/40 and 100/60 as total and since-last times.
            long firstTimestamp = -1;
            long lastTimestamp = -1;
            for (TimedEntry entry : uiQueue) {
                if (firstTimestamp < 0) {
                    firstTimestamp = entry.timestamp;
                    lastTimestamp = entry.timestamp;
                }
                reporter.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                                              entry.label, entry.timestamp - firstTimestamp, entry.timestamp - lastTimestamp));
                lastTimestamp = entry.timestamp;
            }
            reporter.append("\n");
        }

        ConcurrentLinkedQueue<TimedEntry> camQueue = queuesByName.get("cam-perform");
        if (camQueue != null && camQueue.size() > 0) {
            reporter.append("\t[Camera Performance:]\n");
            long firstTimestamp = -1;
            long lastTimestamp = -1;
            for (TimedEntry entry : camQueue) {
                if (firstTimestamp < 0) {
                    firstTimestamp = entry.timestamp;
                    lastTimestamp = entry.timestamp;
                }
                reporter.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                                              entry.label, entry.timestamp - firstTimestamp, entry.timestamp - lastTimestamp));
                lastTimestamp = entry.timestamp;
            }
            reporter.append("\n");
        }

        // Formatted the same way as the two blocks above.
        ConcurrentLinkedQueue<TimedEntry> featureQueue = queuesByName.get("func-perform");
        if (featureQueue != null && featureQueue.size() > 0) {
            reporter.append("\t[Camera Performance:]\n");
            long firstTimestamp = -1;
            long lastTimestamp = -1;
            for (TimedEntry entry : featureQueue) {
                if (firstTimestamp < 0) {
                    firstTimestamp = entry.timestamp;
                    lastTimestamp = entry.timestamp;
                }
                reporter.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                                              entry.label, entry.timestamp - firstTimestamp, entry.timestamp - lastTimestamp));
                lastTimestamp = entry.timestamp;
            }
            reporter.append("\n");
        }

        return reporter.toString();
    }

    /**
     * Plain holder whose fields addRecord fills after construction.
     */
    static final class TimedEntry {
        String label;
        long   timestamp;
    }
}
