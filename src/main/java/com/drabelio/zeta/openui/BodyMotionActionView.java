/*
 * Shows a ball that slides from a start point toward an end ball, with an arrow, to prompt a head
 * movement in one of four directions. On each update, the visible ball state is read and a
 * placement pass is scheduled 100 ms later. That pass measures the progress ring and ball images
 * and sets margins and the arrow's rotation. It also records in ballRect the margins the moving
 * ball reaches at full progress. The start ball is then offset by ballRect scaled by progress.
 * ballRect stays null until the first delayed placement has run.
 */
package com.drabelio.zeta.openui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabelio.openui.R;
import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;
import com.drabelio.zeta.zface.ui.ZetaMotionState;

public class BodyMotionActionView extends BaseLivenessView {

    private static final String TAG = "ZBodyMotionActionView";

    /**
     * Only this view is shown once progress reaches 0.9.
     */
    private ImageView ballSuccessView;
    private ImageView ballStartView;
    private ImageView ballEndView;
    private ImageView arrowView;
    /**
     * Target margins of the start ball at progress 1.0, one side per direction; null until
     * setBallAndArrowInitLocation runs for a known direction.
     */
    private Rect ballRect;
    /**
     * Reset to 0 whenever the prompt is hidden; otherwise it only feeds the logged move value.
     */
    private float previousProgress = 0F;
    private int mCircleWidth = 0; // 圆环宽度
    private int mBallEndWidth = 0; // 球型end宽度
    private int mBallSuccessWidth = 0; // 球型success宽度
    /**
     * Compared by equals against the HEAD_MOVE_* constants; any other non-empty value leaves every
     * view unplaced.
     */
    private String direction;

    public BodyMotionActionView(String direction) {
        this.direction = direction;
    }

    /**
     * Every value is halved before it is applied, so 400 becomes a 200 px margin; the view must
     * already have FrameLayout params or the cast fails.
     */
    private void setViewMargins(ImageView imageView, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = left / 2;
        layoutParams.rightMargin = right / 2;
        layoutParams.topMargin = top / 2;
        layoutParams.bottomMargin = bottom / 2;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Static entry point used by the delayed Runnable in scheduleInitLocation.
     */
    public static void runInitLocation(BodyMotionActionView view) {
        view.setBallAndArrowInitLocation();
    }

    /**
     * Sizes are taken as the height of each view's global visible rect. A zero result means the
     * view was not yet laid out or visible, so the next call measures again; once nonzero, the
     * values are cached.
     */
    private void measureViews() {
        if (mCircleWidth == 0) {
            Rect circleFrameRect = new Rect();
            activity.findViewById(R.id.zface_algorithm_schedule_progressbar).getGlobalVisibleRect(circleFrameRect);
            mCircleWidth = circleFrameRect.bottom - circleFrameRect.top;
        }

        // Both ball sizes are remeasured together until each is nonzero.
        if (mBallSuccessWidth != 0 && mBallEndWidth != 0) {
            return;
        }
        Rect ballSuccessRect = new Rect();
        ballSuccessView.getGlobalVisibleRect(ballSuccessRect);
        mBallSuccessWidth = ballSuccessRect.bottom - ballSuccessRect.top;

        Rect ballEndRect = new Rect();
        ballEndView.getGlobalVisibleRect(ballEndRect);
        mBallEndWidth = ballEndRect.bottom - ballEndRect.top;
    }

    private void dismissBallAndArrow() {
        Log.i(TAG, "dismissBallAndArrow");
        ballStartView.setVisibility(View.INVISIBLE);
        ballEndView.setVisibility(View.INVISIBLE);
        arrowView.setVisibility(View.GONE);
        ballSuccessView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on every shown update, so a new 100 ms placement is posted each time. The delay gives
     * layout a chance to settle before margins are computed from the measured sizes.
     */
    private void scheduleInitLocation() {
        if (TextUtils.isEmpty(direction)) {
            return;
        }
        measureViews();

        ballEndView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runInitLocation(BodyMotionActionView.this);
            }
        }, 100);
    }

    /**
     * Example for HeadMoveUp with ring 400 and end ball 60: the end and success balls get a 200 px
     * bottom margin and the arrow gets 100. ballRect.bottom becomes 340. Up and down subtract the
     * end-ball size; left and right do not.
     */
    private void setBallAndArrowInitLocation() { // 设置球型,箭头初始位置
        Log.d(TAG, "setBallAndArrowInitLocation|" + direction + " mCircleWidth: " + mCircleWidth + " mBallEndWidth: " + mBallEndWidth);
        if (direction.equals(BaseLivenessView.HEAD_MOVE_UP)) {
            setViewMargins(ballEndView, 0, 0, 0, mCircleWidth);
            arrowView.setRotation(270.0F);
            setViewMargins(arrowView, 0, 0, 0, mCircleWidth / 2);
            ballRect = new Rect(0, 0, 0, mCircleWidth - mBallEndWidth);

            setViewMargins(ballSuccessView, 0, 0, 0, mCircleWidth);
        } else if (direction.equals(BaseLivenessView.HEAD_MOVE_RIGHT)) {
            setViewMargins(ballEndView, mCircleWidth, 0, 0, 0);
            arrowView.setRotation(0F);
            setViewMargins(arrowView, mCircleWidth / 2, 0, 0, 0);
            ballRect = new Rect(mCircleWidth, 0, 0, 0);

            setViewMargins(ballSuccessView, mCircleWidth, 0, 0, 0);
        } else if (direction.equals(BaseLivenessView.HEAD_MOVE_DOWN)) {
            setViewMargins(ballEndView, 0, mCircleWidth, 0, 0);
            arrowView.setRotation(90F);
            setViewMargins(arrowView, 0, mCircleWidth / 2, 0, 0);
            ballRect = new Rect(0, mCircleWidth - mBallEndWidth, 0, 0);

            setViewMargins(ballSuccessView, 0, mCircleWidth, 0, 0);
        } else if (direction.equals(BaseLivenessView.HEAD_MOVE_LEFT)) {
            setViewMargins(ballEndView, 0, 0, mCircleWidth, 0);
            arrowView.setRotation(180F);
            setViewMargins(arrowView, 0, 0, mCircleWidth / 2, 0);
            ballRect = new Rect(0, 0, mCircleWidth, 0);

            setViewMargins(ballSuccessView, 0, 0, mCircleWidth, 0);
        }
    }

    @Override
    public void hide() {
        dismissBallAndArrow();
    }

    @Override
    public void bindViews(ZFaceGroupActivity activity) {
        arrowView = (ImageView) activity.findViewById(R.id.zface_arrow);
        ballStartView = (ImageView) activity.findViewById(R.id.zface_ball_start);
        ballEndView = (ImageView) activity.findViewById(R.id.zface_ball_end);
        ballSuccessView = (ImageView) activity.findViewById(R.id.zface_ball_success);
    }

    @Override
    public void update(Object o) {
        ZetaMotionState motionState = (ZetaMotionState) o;
        float ballProgress = motionState.ballProgress;
        if (!motionState.needShow) {
            previousProgress = 0F;
            dismissBallAndArrow();
            return;
        }
        scheduleInitLocation();

        // Skipped until the first delayed placement has created ballRect, so early updates change
        // neither visibility nor position.
        if (ballRect != null) {
            float move = ballProgress - previousProgress;

            // At 0.9 and above, only the success ball shows. Below 0.5, the arrow and both balls
            // show. In between, the arrow is hidden.
            if (ballProgress >= 0.9) {
                ballSuccessView.setVisibility(View.VISIBLE);
                ballStartView.setVisibility(View.INVISIBLE);
                ballEndView.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.GONE);
            } else if (ballProgress < 0.5) {
                arrowView.setVisibility(View.VISIBLE);
                ballStartView.setVisibility(View.VISIBLE);
                ballEndView.setVisibility(View.VISIBLE);
                ballSuccessView.setVisibility(View.INVISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
                ballSuccessView.setVisibility(View.INVISIBLE);
                ballStartView.setVisibility(View.VISIBLE);
                ballEndView.setVisibility(View.VISIBLE);
            }

            Log.i(TAG, "ballProgress = " + ballProgress + " previousProgress = " + previousProgress + " move = " + move);
            previousProgress = ballProgress;

            int bottom = (int) (ballRect.bottom  * ballProgress);
            int right = (int) (ballRect.right * ballProgress);
            int top = (int) (ballRect.top * ballProgress);
            int left = (int) (ballRect.left * ballProgress);
            setViewMargins(ballStartView, left, top, right, bottom);
        }
    }

}
