// Stand-in for com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil: length-prefixed UTF-8 strings on a
// stream (null written as length -1).
package com.alipay.mobile.quinox.utils.bytedata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class ByteOrderDataUtil {
    private ByteOrderDataUtil() {
    }

    public static void writeString(OutputStream out, String value) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        if (value == null) {
            data.writeInt(-1);
        } else {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            data.writeInt(bytes.length);
            data.write(bytes);
        }
        data.flush();
    }

    public static String readString(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length = data.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        data.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
