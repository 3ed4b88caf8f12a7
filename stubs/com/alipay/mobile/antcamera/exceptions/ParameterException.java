// Stand-in for com.alipay.mobile.antcamera.exceptions.ParameterException: camera parameters could not be read or set.
package com.alipay.mobile.antcamera.exceptions;

public class ParameterException extends Exception {
}
