// Stand-in for com.alibaba.ariver.resource.api.prepare.PrepareController (mini-program resources): runs the
// steps that ready an app; an interceptor may hold it (lock) until its own work is done.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareController {
    void lock(Object owner);

    void unlock(Object owner);

    void moveToNext();

    void moveToError(PrepareException exception);

    /** Fails preparing with a time-out after delayMillis unless it is finished by then. */
    void postTimeOut(long delayMillis);
}
