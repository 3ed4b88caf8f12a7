// Stand-in for com.alipay.mediaflow.framework.state.MFJState: the states of MFJStateMachine.
package com.alipay.mediaflow.framework.state;

public enum MFJState {
    STATE_CREATED, STATE_PREPARING, STATE_PREPARED, STATE_RUNNING, STATE_PAUSED, STATE_STOPPED, STATE_ERROR,
    STATE_BUFFERING, STATE_BUFFERING_FINISHED,
    STATE_DESTROYED
}
