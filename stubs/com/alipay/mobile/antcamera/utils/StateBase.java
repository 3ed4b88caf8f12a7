// Stand-in for com.alipay.mobile.antcamera.utils.StateBase (AntCamera): the lifecycle states of the camera manager.
package com.alipay.mobile.antcamera.utils;

public class StateBase {
    public enum State {
        Idle, Preparing, Prepared, Running, Paused, Releasing, Released, Error
    }
}
