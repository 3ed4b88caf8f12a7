/*
 * Key for pooled codec reuse whose equals and hashCode look only at mime and rotation, keeping the
 * two consistent. Width and height appear only in toString, so two keys that differ only in size
 * are equal and map to the same pool entry.
 */
package com.alipay.mediaflow.codecs.decoder;

import java.util.Objects;

public class MFCodecReuseHash {
    private String mime;
    private int width;
    private int height;
    private int rotation;

    public MFCodecReuseHash(String mime, int width, int height, int rotation) {
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MFCodecReuseHash that = (MFCodecReuseHash) o;
        return rotation == that.rotation &&
                mime.equals(that.mime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mime, rotation);
    }

    @Override
    public String toString() {
        return "MFCodecReuseHash{" +
                "mime='" + mime + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                '}';
    }
}
