/*
 * Serializable holder of one int result value, read and written through plain accessors.
 */
package com.drabelio.zeta.android;

import java.io.Serializable;

public class BioResult implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
