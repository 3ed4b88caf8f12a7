/*
 * Builds the model-view-projection matrix for an overlay that a Transform places on top of a
 * fitted video matrix.
 */
package com.alipay.mediaflow.codecs.transcoder.gl;

import android.opengl.Matrix;

/**
 * 包含一些直接封装的方法
 */
public class GlFilterUtil {

    public static float[] createFilterMvpMatrix(float[] mvpMatrixFit, Transform transform) {
        // When fit[0] is zero, fit[4] supplies the scale instead. The ratio stretches the
        // overlay's other axis, e.g. fit[0]=0.5 gives ratio 2, so size.x 0.3 becomes scaleX 0.6.
        boolean keepWidth = mvpMatrixFit[0] == 0;

        float scaleRatio = 1 / (keepWidth ? Math.abs(mvpMatrixFit[4]) : Math.abs(mvpMatrixFit[0]));
        float scaleX = keepWidth ? transform.size.x : transform.size.x * scaleRatio;
        float scaleY = keepWidth ? transform.size.y * scaleRatio : transform.size.y;
        // Positions in 0..1 become clip coordinates -1..1 with y flipped, so (0.25, 0.25) maps to
        // (-0.5, 0.5) before the ratio is applied.
        float translateX = keepWidth ? transform.position.x * 2 - 1 : (transform.position.x * 2 - 1) * scaleRatio;
        float translateY = keepWidth ? (1 - transform.position.y * 2) * scaleRatio : 1 - transform.position.y * 2;
        float[] mvpMatrixOverlay = new float[16];
        Matrix.setIdentityM(mvpMatrixOverlay, 0);
        // Vertices are scaled, then rotated about z, then translated, and the fit matrix is
        // applied after all three.
        Matrix.translateM(mvpMatrixOverlay, 0, translateX, translateY, 0);
        Matrix.rotateM(mvpMatrixOverlay, 0, transform.rotation, 0, 0, 1);
        Matrix.scaleM(mvpMatrixOverlay, 0, scaleX, scaleY, 1);
        float[] out = new float[16];
        Matrix.multiplyMM(out, 0, mvpMatrixFit, 0, mvpMatrixOverlay, 0);
        return out;
    }
}
