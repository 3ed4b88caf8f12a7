// Stand-in for com.alipay.mobile.nebula.log.H5LogData (Nebula container): one log record with its fields.
package com.alipay.mobile.nebula.log;

public class H5LogData {
}
