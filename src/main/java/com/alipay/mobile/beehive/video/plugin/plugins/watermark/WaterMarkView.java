/*
 * Lays out a player overlay that shows a watermark image and two text labels over video, all
 * children of this RelativeLayout inflated from one layout. Construction inflates the layout and
 * caches the three children and their RelativeLayout.LayoutParams objects. Each show method then
 * mutates the cached params for size, corner and margins, and reassigns them so the view lays out
 * again. The text labels take their text, size and color from a Watermark record, or only their
 * text from SdkVideoInfo in the default path. The image comes from a URL or from a bundled
 * drawable, and getWaterMarkShot copies the rendered view into a Bitmap.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.plugin.plugins.watermark.base.UrlImageView;
import com.alipay.mobile.beevideo.R;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.Watermark;

public class WaterMarkView extends RelativeLayout {

    private static final String TAG = "WaterMarkPlugin";
    /**
     * Kept for resource lookups and for the display metrics used to convert dp sizes and margins
     * to pixels.
     */
    private Context mContext;


    private TextView mYoukuNumTextView;
    /**
     * Cached params for the number label. The show methods mutate them in place and reapply them,
     * so rules and margins set by one call persist into the next.
     */
    private RelativeLayout.LayoutParams mYoukuNumLayoutParams;


    private TextView mLicenseNumTextView;
    private RelativeLayout.LayoutParams mLicenseNumLayoutParams;

    private UrlImageView mWaterMark;
    private RelativeLayout.LayoutParams mWaterMarkLayoutParams;

    /**
     * Each constructor calls initViews after the super constructor, so the children and their
     * params exist before any show or hide call.
     */
    public WaterMarkView(Context context) {
        super(context);
        initViews(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view with attachment, so the lookups in viewInflated search this
        // view's own hierarchy.
        inflater.inflate(getLayoutId(), this);
        viewInflated(WaterMarkView.this);
    }

    private int getLayoutId() {
        return R.layout.layout_player_watermark;
    }

    private void viewInflated(View view) {
        mWaterMark = view.findViewById(R.id.water_mark);
        mYoukuNumTextView = view.findViewById(R.id.youku_num);
        mLicenseNumTextView = view.findViewById(R.id.license_num);

        // The casts assume each child's parent is a RelativeLayout; children placed in another
        // container type would throw ClassCastException here.
        mYoukuNumLayoutParams = (RelativeLayout.LayoutParams) mYoukuNumTextView.getLayoutParams();
        mWaterMarkLayoutParams = (RelativeLayout.LayoutParams) mWaterMark.getLayoutParams();
        mLicenseNumLayoutParams = (RelativeLayout.LayoutParams) mLicenseNumTextView.getLayoutParams();
    }

    /**
     * Affects only this container; children hidden earlier with GONE stay hidden.
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showYoukuNum(final Watermark watermark, float mYCMarginRight, float mYCMarginBottom) {
        final String youkuNumText = watermark.text;
        // Scales the server size down by 1.5 before applying it as sp, e.g. a textSize of 24
        // becomes 16sp.
        final float youkuNumTextSize = (float) (watermark.textSize / 1.5);
        // Builds an #AARRGGBB string from two alpha characters from getAlphaString and the color
        // with any 0x prefix stripped, e.g. alpha 0.5f and textColor 0xFFFFFF give #80FFFFFF. A
        // null textColor throws here, outside the try.
        final String youkuNumTextColor = "#" + getAlphaString(watermark.alpha) + watermark.textColor.replace("0x", "");
        setLayoutParams(mYoukuNumLayoutParams, watermark.refCoord, mYCMarginRight, mYCMarginBottom);
        mYoukuNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, youkuNumTextSize);
        // Color.parseColor throws on a malformed string; the failure is logged, and the label
        // keeps its previous color while its text and visibility still update.
        try {
            mYoukuNumTextView.setTextColor(Color.parseColor(youkuNumTextColor));
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
        mYoukuNumTextView.setText(youkuNumText);
        mYoukuNumTextView.setVisibility(View.VISIBLE);
        // Reassigning the mutated params requests a new layout, so the corner and margin changes
        // take effect.
        mYoukuNumTextView.setLayoutParams(mYoukuNumLayoutParams);
    }

    public void hideYoukuNum() {
        mYoukuNumTextView.setVisibility(View.GONE);
    }

    /**
     * Follows the same steps as showYoukuNum, with the same size scaling and color string, but on
     * the license label and its own cached params.
     */
    public void showLicenseNum(final Watermark watermark, float mYCMarginRight, float mYCMarginBottom) {
        final String licenceText = watermark.text;
        final float licenceTextSize = (float) (watermark.textSize / 1.5);
        final String licenceTextColor = "#" + getAlphaString(watermark.alpha) + watermark.textColor.replace("0x", "");
        setLayoutParams(mLicenseNumLayoutParams, watermark.refCoord, mYCMarginRight, mYCMarginBottom);
        mLicenseNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, licenceTextSize);
        try {
            mLicenseNumTextView.setTextColor(Color.parseColor(licenceTextColor));
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
        mLicenseNumTextView.setText(licenceText);
        mLicenseNumTextView.setVisibility(View.VISIBLE);
        mLicenseNumTextView.setLayoutParams(mLicenseNumLayoutParams);
    }

    public void showWaterMark(final Watermark watermark, final String waterMarkUrl, float mYCMarginRight, float mYCMarginBottom, int mYCHeight, int mYCWidth, boolean isLive) {
        // For live playback the requested size is enlarged by 4/3 with integer division, e.g.
        // 60x45 becomes 80x60, and 50 becomes 66.
        if (isLive) {
            mYCHeight = mYCHeight * 4 / 3;
            mYCWidth = mYCWidth * 4 / 3;
        }

        // Width and height are treated as dp and converted to pixels with the screen density; the
        // int cast truncates any fraction.
        mWaterMarkLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mYCWidth, mContext.getResources().getDisplayMetrics());
        mWaterMarkLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mYCHeight, mContext.getResources().getDisplayMetrics());

        setLayoutParams(mWaterMarkLayoutParams, watermark.refCoord, mYCMarginRight, mYCMarginBottom);
        mWaterMark.setImageUrl(waterMarkUrl);
        mWaterMark.setVisibility(View.VISIBLE);
        mWaterMark.setLayoutParams(mWaterMarkLayoutParams);
    }

    public void hideWaterMark() {
        if (mWaterMark != null) {
            mWaterMark.setVisibility(View.GONE);
        }
    }

    /**
     * Uses bundled dimension and drawable resources instead of server data. The corner rules and
     * margins in the cached params stay as the last setLayoutParams call left them, or as
     * inflated.
     */
    public void showDefaultWaterMark(boolean isExclusive, boolean isLive) {
        if (isExclusive) {
            mWaterMarkLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.exclusive_watermark_width);
            mWaterMarkLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.exclusive_watermark_height);
            mWaterMark.setImageResource(R.drawable.exclusive_water_mark);
        } else {
            mWaterMarkLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.watermark_width);
            mWaterMarkLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.watermark_height);
            mWaterMark.setImageResource(R.drawable.play_water_mark);
        }
        // Live playback shrinks the resource size by 3/4 with integer division, e.g. a 100px width
        // becomes 75px.
        if(isLive) {
            mWaterMarkLayoutParams.width = mWaterMarkLayoutParams.width * 3 / 4;
            mWaterMarkLayoutParams.height = mWaterMarkLayoutParams.height * 3 / 4;
        }
        mWaterMark.setVisibility(View.VISIBLE);
        mWaterMark.setLayoutParams(mWaterMarkLayoutParams);
    }

    /**
     * Fills only the two labels' text and visibility; their size, color and position stay as
     * previously set. sdkVideoInfo must be non-null, while a missing video info or show yields
     * null text.
     */
    public void showDefaultYoukuNumAndLicenseNum(final SdkVideoInfo sdkVideoInfo) {
        final String youkuNumText;
        if (sdkVideoInfo.getVideoInfo() == null || sdkVideoInfo.getVideoInfo().getShow() == null) {
            youkuNumText = null;
        } else {
            youkuNumText = sdkVideoInfo.getVideoInfo().getShow().youku_register_num;
        }

        final String licenceText;
        if (sdkVideoInfo.getVideoInfo() == null || sdkVideoInfo.getVideoInfo().getShow() == null) {
            licenceText = null;
        } else {
            licenceText = sdkVideoInfo.getVideoInfo().getShow().license_num;
        }

        // TextUtils.isEmpty is true for both null and empty text, so either case hides the label
        // with GONE.
        if (!TextUtils.isEmpty(youkuNumText)) {
            mYoukuNumTextView.setText(youkuNumText);
            mYoukuNumTextView.setVisibility(View.VISIBLE);
        } else {
            mYoukuNumTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(licenceText)) {
            mLicenseNumTextView.setText(licenceText);
            mLicenseNumTextView.setVisibility(View.VISIBLE);
        } else {
            mLicenseNumTextView.setVisibility(View.GONE);
        }
    }

    public void hideDefaultYoukuNumAndLicenseNum() {
        mLicenseNumTextView.setVisibility(View.GONE);
        mYoukuNumTextView.setVisibility(View.GONE);
    }

    public void hideLicenseNum(){
        mLicenseNumTextView.setVisibility(View.GONE);
    }


    public void zoomWaterMark(int orientation, int height, boolean isLive) {

    }

    /**
     * Captures this whole view, both labels included, not only the image. It runs only while the
     * image is visible and otherwise returns null.
     */
    public Bitmap getWaterMarkShot() {
        if (mWaterMark != null && mWaterMark.getVisibility() == View.VISIBLE) {
            LogUtils.b(TAG, "getWaterMarkShot");
            setDrawingCacheEnabled(true);
            Bitmap shotBitmap = getDrawingCache();
            if (shotBitmap != null) {
                // createBitmap makes a copy, so the result does not share the drawing cache bitmap
                // that the view may later rebuild.
                shotBitmap = Bitmap.createBitmap(shotBitmap);
            }
            mWaterMark.setDrawingCacheEnabled(false);
            if (shotBitmap != null) {
                LogUtils.b(TAG, "获取 waterMark截图成功！");
            }
            return shotBitmap;
        }
        return null;
    }

    /**
     * Maps ten exact float values to two-character alpha prefixes using ==, so any other value,
     * such as 0.25f, 0f or a value off by rounding, falls back to FF. Each check is independent,
     * and at most one can match.
     */
    private String getAlphaString(float alpha) {
        String alphaText = "FF";
        if (alpha == 0.1f) {
            alphaText = "E6";
        }
        if (alpha == 0.2f) {
            alphaText = "CC";
        }
        if (alpha == 0.3f) {
            alphaText = "B3";
        }
        if (alpha == 0.4f) {
            alphaText = "99";
        }
        if (alpha == 0.5f) {
            alphaText = "80";
        }
        if (alpha == 0.6f) {
            alphaText = "66";
        }
        if (alpha == 0.7f) {
            alphaText = "4D";
        }
        if (alpha == 0.8f) {
            alphaText = "33";
        }
        if (alpha == 0.9f) {
            alphaText = "1A";
        }
        if (alpha == 1f) {
            alphaText = "00";
        }
        return alphaText;
    }

    public int getWaterMarkMarginTop() {
        return 0;
    }

    public int getWaterMarkMarginRight() {
        return 0;
    }

    /** 设置位置坐标 */
    private void setLayoutParams(RelativeLayout.LayoutParams params, int refCoord, float xPix, float yPix) {
        // The same params object is reused across calls, so the opposite-corner rules are removed
        // before the new ones are added; without that, ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM
        // could both stay set. The xPix and yPix margins are converted from dp. A refCoord outside
        // 0 to 3 matches no case and leaves rules and margins unchanged.
        switch (refCoord) {
            case 0x00000000://左上角
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yPix, mContext.getResources().getDisplayMetrics());
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xPix, mContext.getResources().getDisplayMetrics());
                break;
            case 0x00000002://右下角
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yPix, mContext.getResources().getDisplayMetrics());
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xPix, mContext.getResources().getDisplayMetrics());
                break;
            case 0x00000001://右上角
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yPix, mContext.getResources().getDisplayMetrics());
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xPix, mContext.getResources().getDisplayMetrics());
                break;
            case 0x00000003://左下角
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yPix, mContext.getResources().getDisplayMetrics());
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xPix, mContext.getResources().getDisplayMetrics());
                break;
        }
    }

}
