// Stand-in for com.alipay.mobile.antcamera.exceptions.HardwareException: no camera could be opened.
package com.alipay.mobile.antcamera.exceptions;

public class HardwareException extends Exception {
}
