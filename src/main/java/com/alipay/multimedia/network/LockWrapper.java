/*
 * Wraps a ReentrantLock that is used only when a config switch is on; with the switch off, lock
 * and unlock do nothing and tryLock always returns true.
 */
package com.alipay.multimedia.network;

import com.alipay.multimedia.common.config.item.PlayerConf;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockWrapper {
    private Lock lock = new ReentrantLock();
    /**
     * Read once per instance, so later switch changes don't affect existing wrappers.
     */
    private boolean hasLock = PlayerConf.needSessionLockSwitch();
    private volatile boolean hasGetLock = true;

    public LockWrapper() {
    }

    public void lock() {
        if(hasLock){
            lock.lock();
        }
    }

    public void unlock() {
        // The ownership check makes unlock after a timed-out tryLock, or from another thread, a
        // no-op instead of throwing IllegalMonitorStateException.
        if(hasLock && ((ReentrantLock) lock).isHeldByCurrentThread()){
            lock.unlock();
        }
    }

    public boolean tryLock() throws InterruptedException {
        if(hasLock){
            // Waits up to 1500 ms and stores the result in hasGetLock.
            hasGetLock = lock.tryLock(1500, TimeUnit.MILLISECONDS);
            return hasGetLock;
        }
        return true;
    }
}
