// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming: when a release request is
// made (unknown, or asked for by the user).
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

public enum StartTiming {
    WHEN_UNKNOW(0), WHEN_USER(1);

    private final int value;

    StartTiming(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
