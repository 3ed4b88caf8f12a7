// Stand-in for com.alipay.dexpatch.util.DPElfFile: tells an ELF file (type 1) from a dex (type 0) by its magic
// bytes, and opening one checks the ELF header (other = -1).
package com.alipay.dexpatch.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DPElfFile implements Closeable {
    private final FileInputStream in;

    public DPElfFile(File file) throws IOException {
        in = new FileInputStream(file);
        byte[] header = new byte[16];
        if (in.read(header) != 16 || typeOf(header) != 1 || (header[4] != 1 && header[4] != 2)) {
            in.close();
            throw new IOException("not an ELF file: " + file);
        }
    }

    private static int typeOf(byte[] magic) {
        if (magic[0] == 0x7f && magic[1] == 'E' && magic[2] == 'L' && magic[3] == 'F') {
            return 1;
        }
        if (magic[0] == 'd' && magic[1] == 'e' && magic[2] == 'x' && magic[3] == '\n') {
            return 0;
        }
        return -1;
    }

    public static int getFileTypeByMagic(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] magic = new byte[4];
            return in.read(magic) == 4 ? typeOf(magic) : -1;
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
