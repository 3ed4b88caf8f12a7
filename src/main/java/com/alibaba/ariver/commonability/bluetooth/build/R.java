package com.alibaba.ariver.commonability.bluetooth.build;

/**
 * r class
 */
public final class R {
    private R() {
    }
}
