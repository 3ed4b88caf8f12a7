/*
 * Builds the document-capture screen once the preceding pipeline step delivers its result. It
 * replaces the bottom bar with a CaptureBottomView in capture state and swaps the frame overlay
 * for a mask chosen by UI type and page. Both new views are passed on through putResult, and the
 * step reports its timing to the session before calling succeed.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.drabelio.zeta.ResourceIds;
import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.zdoc.ui.hint.MaskAndMessageViewWrapper;

import java.util.HashMap;

public class DocCaptureTask extends ZDocPipeController {
    private DocMaskHolder maskView;
    private CaptureBottomView captureView;

    private DocMaskHolder createMaskView(Context context, ZetaDocConfig config) {
        // The size comes from the Point stored under docScreenSize in the controller's context
        // store; if that entry is missing, this throws NullPointerException.
        Point wh = (Point) this.context.get("docScreenSize");
        String frameType = DocUiConfig.getFrameType(config.uiType, config.page);
        // For example, passport_frame and passport_half_frame give a rounded-rectangle mask,
        // empty_frame gives an empty mask, and any other type gives a corner mask.
        switch (frameType) {
            case "passport_frame":
            case "passport_half_frame":
                return new RoundRectMaskView(context, wh.x, wh.y);
            case "empty_frame":
                return new EmptyMaskView(context, wh.x, wh.y);
            default:
                return new CornerMaskView(context, wh.x, wh.y);
        }
    }

    private void setupCaptureView() {
        ViewGroup bottomContainer = activity.findViewById(ResourceIds.id.capureBottomView);
        bottomContainer.removeAllViews();
        captureView = new CaptureBottomView(activity);
        bottomContainer.addView(captureView);
        captureView.bindStatus(ScanStatus.CAPTURE, config);
        putResult(captureView);
    }

    private void setupMaskView() {
        MaskAndMessageViewWrapper toggleViewContainer =
                activity.findViewById(ResourceIds.id.maskViewRoot);
        final View oldView = toggleViewContainer.findViewWithTag(DocMaskHolder.class.getName());
        toggleViewContainer.removeView(oldView);
        maskView = createMaskView(activity, config);
        maskView.setTag(DocMaskHolder.class.getName());
        // Index 0 puts the mask beneath the container's other children, which draw over it.
        toggleViewContainer.addView(maskView, 0);
        toggleViewContainer.bindConfig(config);

        // setupCaptureView must run before this method, because captureView is used here. The
        // height is read in a posted runnable because a freshly added view reports 0 until it is
        // laid out.
        captureView.post(new Runnable() {
            @Override
            public void run() {
                maskView.setBottomViewHeight(captureView.getHeight());
            }
        });
        putResult(MaskAndMessageViewWrapper.class.getName(), toggleViewContainer);
        putResult(DocMaskHolder.class.getName(), maskView);
    }

    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        session.reportTaskStartName("takePictureRenderViewTask");
        //改变底部视图
        setupCaptureView();
        //改变遮罩视图
        setupMaskView();
        session.reportTaskEndName("takePictureRenderViewTask");
        succeed();
    }
}
