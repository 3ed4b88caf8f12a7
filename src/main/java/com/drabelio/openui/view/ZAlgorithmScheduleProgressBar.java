/*
 * Draws a circular progress ring and can animate it. Each draw paints a full base circle, then a
 * track arc from startAngle to endAngle, then a progress arc whose sweep is the track span scaled
 * by progress/max, with an optional bold percent label in the middle. Drawing angles are offset by
 * 90 degrees, so an angle of 0 begins at the bottom. Styled attributes are read once in the
 * constructor, and the setters change fields; only some setters request a redraw.
 * animateToProgress turns a fraction into progress units and runs a ValueAnimator that calls
 * setProgress on every frame; while the animating flag is set, new requests are ignored.
 */
package com.drabelio.openui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.drabelio.openui.OpenUiResourceIds;

/**
 * 圆形对齐进度条, 支持动画
 */
public class ZAlgorithmScheduleProgressBar extends View {

    //画笔对象
    private Paint paint;

    //底圆颜色
    private int circleColor;

    //进度条颜色
    private int progressColor;

    //进度条渐变起止颜色
    private int progressStartColor;
    private int progressEndColor;
    /**
     * Built in the constructor only when both the background stroke width is positive and the
     * shader attribute is true. setCircleColors replaces it only if it already exists. It is
     * applied only to the progress arc in STYLE_STROKE.
     */
    private Shader shader;

    //中间进度百分比字符串的颜色
    private int textColor;

    //中间进度百分比字符串的字体
    private float textSize;

    //圆环的宽度
    private float roundWidth;

    //最大进度
    private int max;

    //当前进度
    private int progress;
    //是否显示中间的进度
    private boolean textDisplayable;

    /**
     * Chooses the progress-arc style and whether the label is drawn. A value other than the two
     * constants below draws no progress arc and no label.
     */
    private int style;

    private boolean useShader;

    private Matrix matrix;

    //起始角度
    private int startAngle;

    //结束角度
    private int endAngle;

    //背景圆圈宽度
    private float backgroundStrokeWidth;

    //背景圆颜色
    private int backgroundColor;

    private int reserved;

    static final public int STYLE_STROKE = 0;

    static final public int STYLE_FILL_AND_STROKE = 1;

    private int animatedProgress;
    /**
     * Replaced on every accepted animation, and set to null once the target value is reached.
     */
    public ValueAnimator animator;

    private final int defaultDuration = 500;

    /**
     * Passed as isLinear by the shorter overloads, so by default they use an
     * AccelerateInterpolator.
     */
    private final boolean fixedFlag = false;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the view, and
     * it runs the delayed reset of the animating flag there.
     */
    private Handler handler = new Handler();

    //是否正在动画
    private boolean animating = false;

    /**
     * Recomputed in every onDraw, so it stays 0 until the first draw.
     */
    private int radius = 0;


    public ZAlgorithmScheduleProgressBar(Context context) {this(context, null);}

    public ZAlgorithmScheduleProgressBar(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public ZAlgorithmScheduleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // Every read below takes its default when the attribute is absent. The array is recycled
        // once the shader has been set up.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, OpenUiResourceIds.styleable.zface_round_progressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_round_color, Color.RED);
        textColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_text_color, Color.GREEN);
        // getDimension returns pixels, and the defaults are used as given, so they are 15 px and 5
        // px.
        textSize = mTypedArray.getDimension(OpenUiResourceIds.styleable.zface_round_progressBar_zface_text_size, 15);
        roundWidth = mTypedArray.getDimension(OpenUiResourceIds.styleable.zface_round_progressBar_zface_round_width, 5);
        max = mTypedArray.getInteger(OpenUiResourceIds.styleable.zface_round_progressBar_zface_max, 100);
        textDisplayable = mTypedArray.getBoolean(OpenUiResourceIds.styleable.zface_round_progressBar_zface_text_is_displayable, true);
        style = mTypedArray.getInt(OpenUiResourceIds.styleable.zface_round_progressBar_zface_style, 0);
        useShader = mTypedArray.getBoolean(OpenUiResourceIds.styleable.zface_round_progressBar_zface_progress_shader, false);
        backgroundStrokeWidth = mTypedArray.getDimension(OpenUiResourceIds.styleable.zface_round_progressBar_zface_color_bg_width, 0);
        startAngle = mTypedArray.getInt(OpenUiResourceIds.styleable.zface_round_progressBar_zface_start_angle, 0);
        // With the default 0 and 360, the track is a full ring starting and ending at the bottom.
        endAngle = mTypedArray.getInt(OpenUiResourceIds.styleable.zface_round_progressBar_zface_end_angle, 360);
        backgroundColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_background_color, Color.WHITE);
        progressColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_round_progress_color, Color.GREEN);
        progressStartColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_round_progress_start_color, Color.GREEN);
        progressEndColor = mTypedArray.getColor(OpenUiResourceIds.styleable.zface_round_progressBar_zface_round_progress_end_color, Color.GREEN);

        if(backgroundStrokeWidth > 0 && useShader) {
            float centerMarkX = backgroundStrokeWidth / 2;
            // The gradient is centered at half the background stroke width on both axes.
            shader = new SweepGradient(centerMarkX, centerMarkX, progressStartColor, progressEndColor);
            //旋转渐变, 使其从圆弧底部开始
            Matrix matrix = new Matrix();
            // The rotation matches the +90 offset that drawArc adds to startAngle.
            matrix.setRotate(90, centerMarkX, centerMarkX);
            shader.setLocalMatrix(matrix);
        }

        mTypedArray.recycle();
    }

    /**
     * The call is dropped while another animation is marked active. Otherwise the animation runs
     * from the current progress to the target. For example, from 20 to 80 over 500 ms, setProgress
     * receives increasing ints until it gets 80.
     */
    private void animateProgress(final int animateToProgress, final int duration, final boolean isLinear) {
        if(animating) {
            return;
        }
        animating = true;
        // Clears the flag after duration even if the update listener never sees the exact target
        // value.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }, duration);
        int currentProgress = getProgress();
        // Cancelling the previous animator leaves only one animator calling setProgress.
        if(animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentProgress, animateToProgress);
        animator.setDuration(duration);
        animator.setInterpolator(isLinear ? new LinearInterpolator() : new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The field is nulled after the target is reached, so frames that arrive after
                // that do nothing.
                if(animator == null) {
                    return;
                }
                if(!animator.isRunning()) {
                    return;
                }
                // ofInt yields Integer values, and this converts the value through its string form
                // back to an int.
                animatedProgress = Integer.parseInt(animator.getAnimatedValue() + "");
                setProgress(animatedProgress);
                // On reaching the exact target, this frees the flag early and drops the animator,
                // so the next call starts a fresh one.
                if(animateToProgress == animatedProgress) {
                    animating = false;
                    animator.cancel();
                    animator = null;
                }
            }
        });
        animator.start();
    }

    /**
     * The sweep is (endAngle - startAngle) * progress / max, computed in float because of 1.0f.
     * With 0, 360, 25 and 100, the sweep is 90 degrees, drawn from 90 (bottom) clockwise to 180
     * (left). A progress of 0 draws nothing.
     */
    private void drawProgressArc(Canvas canvas, RectF rectF, Paint.Style style, boolean useShader) {
        paint.setStyle(style);
        if(shader != null && useShader) {
            paint.setShader(shader);
        }
        if(progress != 0) {
            canvas.drawArc(rectF, startAngle + 90, 1.0f * (endAngle - startAngle) * progress / max, false, paint);
        }
        //不手动的设置为空会有问题
        paint.setShader(null);
    }

    public void animateToProgress(float animateToPercent) {
        animateToProgress(animateToPercent, defaultDuration, fixedFlag);
    }

    public void animateToProgress(float animateToPercent, int duration) {
        animateToProgress(animateToPercent, duration, fixedFlag);
    }

    public void animateToProgress(float animateToPercent, int duration, boolean isLinear) {
        // Truncates to an int in max units. For example, 0.5 with max 100 gives 50, and 0.333
        // gives 33.
        int animateToProgress = (int) (animateToPercent * getMax());
        animateProgress(animateToProgress, duration, isLinear);
    }

    /**
     * backgroundColor becomes the track-arc colour, and the other two colours become the gradient
     * ends. No redraw is requested here.
     */
    public void setCircleColors(int backgroundColor, int centerColor, int materialColor) {
        if(shader != null) {
            float centerMarkX = backgroundStrokeWidth / 2;
            shader = new SweepGradient(centerMarkX, centerMarkX, centerColor, materialColor);
            //旋转渐变, 使其从圆弧底部开始
            Matrix rotation = new Matrix();
            rotation.setRotate(90, centerMarkX, centerMarkX);
            shader.setLocalMatrix(rotation);
        }

        this.circleColor = backgroundColor;
    }

    public int getCricleColor() {

        return circleColor;
    }

    /**
     * Returns the gradient start colour, the field that setCricleProgressColor writes. It does not
     * return progressColor.
     */
    public int getCricleProgressColor() {
        return progressStartColor;
    }

    /**
     * Synchronized with setMax and setProgress, so the animator thread and the UI thread see one
     * consistent value.
     */
    public synchronized int getMax() {

        return max;
    }

    public synchronized int getProgress() {

        return progress;
    }

    public int getRadius() {
        return radius;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {

        return textColor;
    }

    public float getTextSize() {

        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Only the width is used, for both x and y, so the ring is laid out for a square of that
        // width.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Insetting by half the stroke keeps the stroke inside the view. For example, width 200
        // and roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100.
        radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); //设置画笔终端效果
        // This overrides the circleColor set above: the full circle is painted in backgroundColor,
        // and circleColor is used later for the track arc.
        paint.setColor(backgroundColor); // 设置底层圆环
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        // A width of 0 gives hairline strokes, so the label glyphs are not thickened.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // For example, progress 37 of max 200 gives 18.5%, which truncates to 18.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0

        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        paint.setShader(null);
        // The label appears only in stroke style, and only when at least 1% is reached.
        if(textDisplayable && percent != 0 && style == STYLE_STROKE) {
            // Adding half the text size to the baseline roughly centres the glyphs vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
        }


        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限
        // 画背景圆弧
        paint.setColor(circleColor);
        // The track arc is drawn over the base circle with the same angle offset as the progress
        // arc.
        canvas.drawArc(oval, startAngle + 90, endAngle - startAngle, false, paint);

        paint.setColor(progressColor);

        switch (style) {
            case STYLE_STROKE: {
                drawProgressArc(canvas, oval, Paint.Style.STROKE, true);
                break;
            }
            case STYLE_FILL_AND_STROKE: {
                // In FILL_AND_STROKE with useCenter false, the region between the arc and its
                // chord is filled, and the gradient is never applied.
                drawProgressArc(canvas, oval, Paint.Style.FILL_AND_STROKE, false);
                break;
            }
            default: {
                break;
            }

        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // super is not called, so the View's own background is left unchanged. Only the
        // base-circle colour changes, and a redraw is posted.
        this.backgroundColor = backgroundColor;
        postInvalidate();
    }

    /**
     * This setter and the other plain setters below take effect only on the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressStartColor = cricleProgressColor;
    }

    /**
     * A max of 0 is accepted, and later setProgress calls then clamp progress to 0.
     */
    public synchronized void setMax(int max) {
        if(max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Values above max are clamped. For example, with max 100, setProgress(150) stores 100.
     * postInvalidate lets the animator call this off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max) {
            progress = max;
        }
        if(progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundColor(int roundColor) {
        this.circleColor = roundColor;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
