/*
 * Pipeline step that installs the document mask overlay. On each result it reports task start,
 * then replaces any earlier mask in the maskViewRoot container with a new one chosen from the
 * capture mode and frame type. It binds the config and publishes both views through putResult for
 * later steps. Finally it reports task end and calls succeed.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Point;

import com.drabelio.zeta.ResourceIds;
import com.drabelio.zeta.api.CaptureModeEnum;
import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.zdoc.ui.hint.MaskAndMessageViewWrapper;

import java.util.HashMap;

public class ScanDocRenderViewTask extends ZDocPipeController {
  private DocMaskHolder frameView;

  @Override public void onResult(TaskEngine engine, HashMap<String, Object> data) {
    super.onResult(engine, data);
    session.reportTaskStartName("ScanDocRenderViewTask");
    setupRenderView();
    session.reportTaskEndName("ScanDocRenderViewTask");
    succeed();
  }

  private void setupRenderView() {
    MaskAndMessageViewWrapper maskViewRoot =
        activity.findViewById(ResourceIds.id.maskViewRoot);

    // Firstly, remove previous MaskView if there is one.
    maskViewRoot.removeView(maskViewRoot.findViewWithTag(DocMaskHolder.class.getName()));
    frameView = createFrameView(activity, config);
    // The class-name tag is what the removal above looks for, so running this step again replaces
    // the mask instead of stacking a second one.
    frameView.setTag(DocMaskHolder.class.getName());
    // Index 0 draws the mask beneath the container's other children.
    maskViewRoot.addView(frameView, 0);
    maskViewRoot.bindConfig(config);
    putResult(DocMaskHolder.class.getName(), frameView);
    putResult(MaskAndMessageViewWrapper.class.getName(), maskViewRoot);
  }

  private DocMaskHolder createFrameView(Context context, ZetaDocConfig config) {
    // docScreenSize must already be in the shared context as a Point; it sets the size of every
    // mask variant.
    Point docScreenSize = (Point) this.context.get("docScreenSize");
    // Scan-without-frame mode skips the frame-type lookup entirely.
    if (config.captureMode == CaptureModeEnum.SCAN_NO_FRAME.getCaptureModeNum()) {
      return new ScanLiteMaskView(context, config.frameLocation, docScreenSize.x, docScreenSize.y);
    }
    String frameType = DocUiConfig.getFrameType(config.uiType, config.page);
    DocMaskHolder mv;
    // Both passport frame types get the rounded-rectangle mask; any other type, including unknown
    // ones, gets the corner mask.
    switch (frameType) {
      case "passport_frame":
      case "passport_half_frame":
        mv = new RoundRectMaskView(context, config.frameLocation, docScreenSize.x,
            docScreenSize.y);
        break;
      default:
        mv = new CornerMaskView(context, config.frameLocation, docScreenSize.x, docScreenSize.y);
        break;
    }
    return mv;
  }
}
