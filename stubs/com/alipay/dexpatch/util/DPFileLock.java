// Stand-in for com.alipay.dexpatch.util.DPFileLock: an exclusive lock on a file, across processes.
package com.alipay.dexpatch.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class DPFileLock implements Closeable {
    private final RandomAccessFile file;
    private final FileLock lock;

    private DPFileLock(File lockFile) throws IOException {
        file = new RandomAccessFile(lockFile, "rw");
        lock = file.getChannel().lock();
    }

    public static DPFileLock getFileLock(File lockFile) throws IOException {
        return new DPFileLock(lockFile);
    }

    @Override
    public void close() throws IOException {
        try {
            lock.release();
        } finally {
            file.close();
        }
    }
}
