// Stand-in for com.alipay.mobile.antcamera.utils.CameraParams (AntCamera): timings of one preview frame.
package com.alipay.mobile.antcamera.utils;

public class CameraParams {
    public long id;
    public long frameIndex;
    public long timestamp;
    public long processTime;
    public long encodeTime;
    public long screenTime;
    public boolean valid;
    public long frameTimestamp;
    public long drawStartTime;
    public long screenEndTime;
    public long screenDrawCost;
    public long encodeStartTime;
    public long encodeEndTime;
    public long encodeTiming;
    public boolean hasEncoded;
    public long frameProcessStartTime;
    public long frameProcessEndTime;
    public long frameProcessCost;
}
