/*
 * Mask view for document scanning that draws four L-shaped corner markers. While idle, a repeating
 * linear animation moves the frame rectangle inward and back out. startTransform stops that
 * animation and moves the markers toward detected document corners, ending in the reset state. The
 * state field decides whether updatePoints builds corners from frameRect or draws docFramePoints,
 * and reinitialize returns the view to the idle pulse.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.drabelio.zeta.R2;

import java.util.List;

public class ScanLiteMaskView extends BaseMaskView {
    public static final String LOG_TAG = "ScanLiteMaskView";
    private static final int DEFAULT_SIZE = 300;
    private static final int ANIM_STEPS = 300;
    private static final float MIN_MARGIN_RATIO = 0.05F;
    private static final int STATE_IDLE = 99;
    private static final int STATE_ANIMATING = 100;
    private static final int STATE_RESET = 101;
    /**
     * Four x,y corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    public float[] docFramePoints;
    public boolean animating = false;
    /**
     * Baseline that the pulse insets are measured from; it is replaced at the end of each cycle.
     */
    private RectF maskRect;
    private EasingAnimator animator = new EasingAnimator(300);
    private FrameAnimator transformAnim;
    private int state = STATE_IDLE;

    public ScanLiteMaskView(Context context, float widthRatio, int width, int height) {
        super(context, widthRatio, 0.63084114F, width, height);
    }

    private void resetFramePoints(float[] corners) {
        this.docFramePoints = corners;
        this.animating = false;
        // Sets STATE_RESET so updatePoints draws these corners instead of rebuilding them from
        // frameRect.
        this.state = STATE_RESET;
        this.invalidate();
    }

    private synchronized void restartAnimation() {
        this.state = STATE_IDLE;
        // With no frame there is nothing to pulse, so the state becomes idle but no animation
        // starts.
        if (this.frameRect == null) {
            return;
        }
        // Taken as a copy because onProgress overwrites frameRect in place on every step.
        this.maskRect = new RectF(this.frameRect);
        int maxShift = this.getMarginPx();
        EasingAnimatorListener listener = new EasingAnimatorListener() {
            @Override
            public void onComplete() {
                // On each completion, a nonzero previous distance restarts the animator from 0
                // toward its negation, taking the pulse the other way.
                int current = (int) -ScanLiteMaskView.this.getAnimator(ScanLiteMaskView.this).getDistance();
                // With maxShift 20, the first run shrinks the frame by 20 per side. The baseline
                // is then reset to that shrunken rect, and the run toward -20 grows the frame
                // back. If maxShift is 0, which happens for a frame under 20 px tall, no second
                // run starts.
                ScanLiteMaskView.this.setMaskRect(ScanLiteMaskView.this, new RectF(ScanLiteMaskView.this.frameRect));
                if (current != 0) {
                    ScanLiteMaskView.this.getAnimator(ScanLiteMaskView.this).start(0, current);
                }

            }

            @Override
            public void onProgress(float current) {
                // Insets every side by current, so a baseline of (100,200,400,600) at current 10
                // becomes (110,210,390,590).
                float left = ScanLiteMaskView.this.getMaskRect(ScanLiteMaskView.this).left + current;
                float top = ScanLiteMaskView.this.getMaskRect(ScanLiteMaskView.this).top + current;
                float right = ScanLiteMaskView.this.getMaskRect(ScanLiteMaskView.this).right - current;
                float bottom = ScanLiteMaskView.this.getMaskRect(ScanLiteMaskView.this).bottom - current;
                ScanLiteMaskView.this.frameRect.set(left, top, right, bottom);
                ScanLiteMaskView.this.invalidate();
            }

            @Override
            public void onStart() {
            }
        };
        this.animator.setListener(listener);
        this.animator.setEaseType(EasingAnimator.EASE_TYPE_LINEAR);
        this.animator.start(0, maxShift);
    }

    private void stopAnimation() {
        this.animator.cancel();
    }

    private void cancelTransform() {
        this.animating = false;
        if (this.transformAnim != null) {
            this.transformAnim.stop();
        }

    }

    @Override
    public void updatePoints(int margin, int width, int height) {
        // In the idle state, frameRect must be set. In any other state, the corners set by the
        // transform or by resetFramePoints are drawn instead.
        if (this.state == STATE_IDLE) {
            float left = this.frameRect.left;
            float top = this.frameRect.top;
            float right = this.frameRect.right;
            float bottom = this.frameRect.bottom;
            this.docFramePoints = new float[]{left, top, right, top, right, bottom, left, bottom};
        }

        float[] fp = this.docFramePoints;
        float fx1 = fp[0];
        float fy1 = fp[1];
        float lineLength = (float) margin;
        float fx2 = fp[2];
        float fy2 = fp[3];
        float fx3 = fp[4];
        float fy3 = fp[5];
        float fx4 = fp[6];
        float fy4 = fp[7];
        // Arms run along the x and y axes from each corner, not along the quad's edges, with
        // margin as the arm length.
        this.cornerPoints = new float[]{fx1, fy1 + lineLength, fx1, fy1, fx1 + lineLength, fy1, fx2 - lineLength, fy2,
                fx2, fy2, fx2, fy2 + lineLength, fx3, fy3 - lineLength, fx3, fy3, fx3 - lineLength,
                fy3, fx4 + lineLength, fy4, fx4, fy4, fx4, fy4 - lineLength};
    }

    public void startTransform(final float[] corners) {
        if (this.docFramePoints != null && corners != null) {
            this.state = STATE_ANIMATING;
            // Stops the pulse so it no longer rewrites frameRect while the transform runs.
            this.animator.cancel();
            this.animating = true;
            float[] currentCorners = this.docFramePoints;
            // Duration grows with the vertical move of the first corner, and a move of 400 or more
            // gives the full 300. A move of 200 gives 150. A move of 20 gives 15, and any upward
            // move gives a negative value; both fall under 25 and jump straight to the target.
            float distance = Math.min((corners[1] - currentCorners[1]) / 400.0F, 1.0F);
            int duration = (int) (distance * 300.0F);
            if (duration < 25) {
                this.resetFramePoints(corners);
            } else {
                // A new target replaces the transform in flight, starting from the current
                // interpolated corners.
                if (this.transformAnim != null) {
                    this.transformAnim.stop();
                }

                Logger2.debug("ScanLiteMaskView", "===========startTransformAnim start \n" + this.frameRect.left + " , " + this.frameRect.top + ", \n" + this.frameRect.right + ", " + this.frameRect.bottom);
                AnimationListener listener = new AnimationListener() {
                    @Override
                    public void onStart() {
                        ScanLiteMaskView.this.animating = true;
                    }

                    @Override
                    public void onProgress(float current) {
                    }

                    @Override
                    public void onFinished() {
                        Logger2.debug("ScanLiteMaskView", "========onTweenFinished \n (" + ScanLiteMaskView.this.frameRect.left + ", " + ScanLiteMaskView.this.frameRect.top + ", \n" + ScanLiteMaskView.this.frameRect.right + ", " + ScanLiteMaskView.this.frameRect.bottom);
                        // Snaps to the exact target corners and switches to the reset state.
                        ScanLiteMaskView.this.applyFramePoints(ScanLiteMaskView.this, corners);
                    }

                    @Override
                    public void onValuesChanged(float[] points) {
                        // updatePoints draws these interpolated corners because the state is no
                        // longer idle.
                        ScanLiteMaskView.this.docFramePoints = points;
                        Logger2.debug("ScanLiteMaskView", "onTweenValueChanged \n" + ScanLiteMaskView.this.docFramePoints[0] + " , " + ScanLiteMaskView.this.docFramePoints[1] + ", \n" + ScanLiteMaskView.this.docFramePoints[2] + ", " + ScanLiteMaskView.this.docFramePoints[3]);
                        ScanLiteMaskView.this.invalidate();
                    }
                };
                this.transformAnim = new FrameAnimator(duration);
                this.transformAnim.setListener(listener);
                this.transformAnim.setStep(2);
                this.transformAnim.start(currentCorners, corners);
            }
        }
    }

    @Override
    public List<MaskShape> createShapes(int width, int height) {
        return null;
    }

    @Override
    public List<MaskShape> createHoleShapes(int width, int height) {
        return null;
    }

    public int getMarginPx() {
        // 5% of the frame height, truncated, so a height of 400 gives 20.
        return this.frameRect == null ? 0 : (int) (this.frameRect.height() * MIN_MARGIN_RATIO);
    }

    public boolean isScanning() {
        // True during a transform and after it finishes, until the pulse restarts.
        return this.state != STATE_IDLE;
    }

    public void start() {
        this.restartAnimation();
    }

    public void reinitialize() {
        // Skips only while idle with the pulse still running. Otherwise it rebuilds the frame from
        // the current size, restores the corner color and restarts the pulse.
        if (this.state == STATE_IDLE && (this.animator == null || !this.animator.isFinished())) {
            ;
        } else {
            this.cancelTransform();
            this.frameRect = this.computeRect(this.getWidth(), this.getHeight());
            this.setCornerColor(R2.color.zdoc_line_cornor_color());
            this.restartAnimation();
        }
    }

    public float[] getDocFramePoints() {
        return this.docFramePoints;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
        this.cancelTransform();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * These static accessors let the anonymous listeners read and replace the view's private
     * animator, baseline and corners.
     */
    public static EasingAnimator getAnimator(ScanLiteMaskView view) {
        return view.animator;
    }

    public static RectF getMaskRect(ScanLiteMaskView view) {
        return view.maskRect;
    }

    public static RectF setMaskRect(ScanLiteMaskView view, RectF rect) {
        return view.maskRect = rect;
    }

    public static void applyFramePoints(ScanLiteMaskView view, float[] corners) {
        view.resetFramePoints(corners);
    }
}
