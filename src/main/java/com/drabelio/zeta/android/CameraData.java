/*
 * Carries one camera preview frame: the pixel buffer, the width and height the preview really runs
 * at, and an enabled flag. All of these are public mutable fields with plain getters and setters.
 * The scan task receives one per frame and builds its algorithm frame from it.
 */
package com.drabelio.zeta.android;

import java.nio.ByteBuffer;

public class CameraData {

    public ByteBuffer buffer = null;
    // 实际的预览宽度
    public int previewWidth = 0;
    // 实际的预览高度
    public int previewHeight = 0;
    public boolean enabled = true;

    public CameraData(ByteBuffer buffer, int previewWidth, int previewHeight) {
        this.buffer = buffer;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Prints only the two sizes; the buffer and the enabled flag are left out.
     */
    @Override
    public String toString() {
        return "CameraData{" +
                ", mPreviewWidth=" + previewWidth +
                ", mPreviewHeight=" + previewHeight +
                '}';
    }
}
