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
}
