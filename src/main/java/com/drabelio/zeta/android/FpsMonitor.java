package com.drabelio.zeta.android;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Measures frames per second over the first window of at least one second after the first frame,
 * reports it once, then ignores frames until startLoadTimer clears the reported flag.
 */
public class FpsMonitor
{
    private static final int MILLIS_PER_SECOND = 1000;
    private static FpsMonitor            instance;
    private              int             fps              = 0;
    private              int             frameCount       = 0;
    private              long            loadStartMillis = 0L;
    private              long            loadDurationMillis = 0L;
    private              boolean         reported         = false;
    public               long            windowStartMillis;
    private float elapsedSeconds;

    public FpsMonitor()
    {
    }

    private void resetWindow()
    {
        this.reported = false;
        this.frameCount = 0;
        this.windowStartMillis = SystemClock.uptimeMillis();
    }

    private void reportFps(ZFaceRecordService tracker) {
        // Divides by the real window length, not a full second, so 45 frames over 1.5 s gives 30;
        // the cast truncates.
        this.fps = (int) ((float) frameCount / elapsedSeconds);
        this.reported = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("fps", String.valueOf(this.getFps()));
        map.put("algLoadTime", String.valueOf(loadDurationMillis));
        if (tracker != null) {
            tracker.logEvent("ztech_toyger_face_fps", map);
        }
    }

    public int getFps()
    {
        return this.fps;
    }

    public void onFrame(ZFaceRecordService tracker)
    {
        if( isReported() )
        {
            return;
        }

        // The window clock starts on the first frame after a reset, so idle time before that frame
        // is not counted.
        if (this.frameCount == 0)
            this.resetWindow();
        ++this.frameCount;
        this.elapsedSeconds =
                ((float) (SystemClock.uptimeMillis() - this.windowStartMillis)) / 1000.0F;
        // The report fires on the first frame at or past one second; frameCount is not cleared
        // here, but startLoadTimer clears it for a later window.
        if (this.elapsedSeconds >= 1.0F)
            this.reportFps(tracker);
    }

    public void recordLoadDuration()
    {
        // Only meaningful after startLoadTimer; otherwise it measures from uptime zero.
        this.loadDurationMillis = SystemClock.uptimeMillis() - this.loadStartMillis;
    }

    public void startLoadTimer()
    {
        this.loadStartMillis = SystemClock.uptimeMillis();
        // Clearing the flag and frameCount lets onFrame count frames again in a fresh window,
        // which restarts on the next frame.
        this.reported = false;
        this.frameCount = 0;
    }

    public boolean isReported()
    {
        return this.reported;
    }
}
