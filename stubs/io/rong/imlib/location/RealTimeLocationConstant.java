// Stand-in for io.rong.imlib.location.RealTimeLocationConstant (RongCloud IMLib): real-time location
// sharing constants, its error codes.
package io.rong.imlib.location;

public final class RealTimeLocationConstant {
    private RealTimeLocationConstant() {
    }

    /**
     * This enum has no constants in this stub, unlike the SDK's.
     */
    public enum RealTimeLocationErrorCode {
    }
}
