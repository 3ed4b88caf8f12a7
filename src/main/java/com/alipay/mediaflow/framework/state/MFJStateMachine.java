/*
 * Guards a lifecycle state with a transition table. The constructor starts the machine at
 * STATE_CREATED and lists, for each source state, the states it may move to, and SwitchState
 * accepts only a change found in that list. Every read and write of mState locks on the instance,
 * so all threads see the same order of changes. No list contains BUFFERING or BUFFERING_FINISHED,
 * so those states are never entered. DESTROYED has no list of its own, so once destroyed every
 * further switch fails.
 */
package com.alipay.mediaflow.framework.state;

import com.alipay.mediaflow.utils.LogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MFJStateMachine {
    private String mName;
    private MFJState mState;
    /**
     * Maps each source state to its allowed targets; filled only in the constructor, so the rules
     * are fixed for each instance.
     */
    private Map<MFJState, List<MFJState>> mStateMap = new HashMap<MFJState, List<MFJState>>();
    private static final String TAG = "MFJStateMachine";

    public MFJStateMachine(String name) {
        mName = name;
        mState = MFJState.STATE_CREATED;

        // From CREATED a machine may start preparing, or go straight to stopped, error or
        // destroyed.
        List<MFJState> createStates = new ArrayList<MFJState>();
        createStates.add(MFJState.STATE_PREPARING);
        createStates.add(MFJState.STATE_DESTROYED);
        createStates.add(MFJState.STATE_STOPPED);
        createStates.add(MFJState.STATE_ERROR);
        mStateMap.put(MFJState.STATE_CREATED, createStates);

        // PREPARING ends in PREPARED, or is cut short by stop, error or destroy.
        List<MFJState> preparingState = new ArrayList<MFJState>();
        preparingState.add(MFJState.STATE_STOPPED);
        preparingState.add(MFJState.STATE_PREPARED);
        preparingState.add(MFJState.STATE_ERROR);
        preparingState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PREPARING, preparingState);

        // RUNNING is reachable only from PREPARED and PAUSED.
        List<MFJState> preparedState = new ArrayList<MFJState>();
        preparedState.add(MFJState.STATE_STOPPED);
        preparedState.add(MFJState.STATE_ERROR);
        preparedState.add(MFJState.STATE_RUNNING);
        preparedState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PREPARED, preparedState);

        List<MFJState> runningState = new ArrayList<MFJState>();
        runningState.add(MFJState.STATE_STOPPED);
        runningState.add(MFJState.STATE_ERROR);
        runningState.add(MFJState.STATE_PAUSED);
        runningState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_RUNNING, runningState);

        // PAUSED can return to RUNNING; PAUSED itself is reachable only from RUNNING.
        List<MFJState> pausedState = new ArrayList<MFJState>();
        pausedState.add(MFJState.STATE_STOPPED);
        pausedState.add(MFJState.STATE_ERROR);
        pausedState.add(MFJState.STATE_RUNNING);
        pausedState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PAUSED, pausedState);

        // STOPPED cannot resume directly and must go through preparation again, for example
        // RUNNING to STOPPED, then PREPARING, PREPARED and RUNNING.
        List<MFJState> stoppedState = new ArrayList<MFJState>();
        stoppedState.add(MFJState.STATE_PREPARING);
        stoppedState.add(MFJState.STATE_ERROR);
        stoppedState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_STOPPED, stoppedState);

        // From ERROR only re-preparing or destroying is allowed, so stopping from ERROR is
        // rejected.
        List<MFJState> errorState = new ArrayList<MFJState>();
        errorState.add(MFJState.STATE_PREPARING);
        errorState.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_ERROR, errorState);

    }

    public synchronized MFJState GetState() {
        return mState;
    }

    public synchronized String GetStateDesc() {
        return State2String(mState);
    }

    /**
     * Checks run in order: same state, no list for the current state, target not listed. Each
     * failure logs and returns false with mState unchanged. For example, from PAUSED,
     * SwitchState(PREPARED) logs an invalid-state error and returns false, while
     * SwitchState(RUNNING) returns true.
     */
    public synchronized boolean SwitchState(MFJState newState) {
        if (mState == newState) {
            LogProxy.e(TAG, "SwitchState error, same state changed, " + "state=" + State2String(mState));
            return false;
        } else {
            List<MFJState> validState = mStateMap.get(mState);
            // Reached when the current state is DESTROYED, the only reachable state that has no
            // entry in the table.
            if (validState == null || validState.size() == 0) {
                LogProxy.e(TAG, "SwitchSate error, current state invalid, " + "currState=" + State2String(mState) + ", newState=" + State2String(newState));
                return false;
            } else if (!validState.contains(newState)) {
                LogProxy.e(TAG, "SwitchSate error, invalid state, " + "oldState=" + State2String(mState) + ", newState=" + State2String(newState));
                return false;
            } else {
                mState = newState;
                return true;
            }
        }

    }

    /**
     * Locks the same monitor as the synchronized methods, so it sees the latest result of
     * SwitchState.
     */
    public boolean IsRunning() {
        boolean ret;
        synchronized (this) {
            ret = MFJState.STATE_RUNNING == mState;
        }
        return ret;
    }

    /**
     * Has no lock of its own but is called only from synchronized methods; values without a case
     * map to STATE_UNKNOWN.
     */
    private String State2String(MFJState state) {
        String ret;
        switch (state) {
            case STATE_ERROR:
                ret = "STATE_ERROR";
                break;
            case STATE_PREPARING:
                ret = "STATE_PREPARING";
                break;
            case STATE_PREPARED:
                ret = "STATE_PREPARED";
                break;
            case STATE_RUNNING:
                ret = "STATE_RUNNING";
                break;
            case STATE_PAUSED:
                ret = "STATE_PAUSED";
                break;
            case STATE_STOPPED:
                ret = "STATE_STOPPED";
                break;
            case STATE_DESTROYED:
                ret = "STATE_DESTROYED";
                break;
            case STATE_CREATED:
                ret = "STATE_CREATED";
                break;
            case STATE_BUFFERING:
                ret = "STATE_BUFFERING";
                break;
            case STATE_BUFFERING_FINISHED:
                ret = "STATE_BUFFERING_FINISHED";
                break;
            default:
                ret = "STATE_UNKNOWN";
                break;

        }
        return ret;
    }

}
