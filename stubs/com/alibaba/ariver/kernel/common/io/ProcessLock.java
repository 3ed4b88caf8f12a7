// Stand-in for com.alibaba.ariver.kernel.common.io.ProcessLock (mini-program kernel): a lock across processes,
// a file lock on "<file>.lock".
package com.alibaba.ariver.kernel.common.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLock {
    private final File lockFile;
    private RandomAccessFile file;
    private FileLock lock;

    public ProcessLock(File file) {
        this.lockFile = new File(file.getAbsolutePath() + ".lock");
    }

    /** Waits for the lock; an I/O failure leaves it untaken. */
    public synchronized void lock() {
        try {
            file = new RandomAccessFile(lockFile, "rw");
            lock = file.getChannel().lock();
        } catch (IOException e) {
            unlock();
        }
    }

    public synchronized void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException ignored) {
            // already released
        }
        lock = null;
        file = null;
    }
}
