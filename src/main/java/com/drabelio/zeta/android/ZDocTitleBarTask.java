/*
 * Pipeline step that styles the title bar and computes the document crop corners. It takes the
 * mask view that an earlier step put in the context, reports the start of ZDocCommonTask, and sets
 * the title bar's look and back action from R2 resources. It then builds four screen corners, maps
 * them into surface-view coordinates with DocPointsMapper, reports them, and publishes the mapped
 * array as docConfigPoints before succeed runs.
 */
package com.drabelio.zeta.android;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.drabelio.zeta.R2;
import com.drabelio.zeta.api.CaptureModeEnum;

import java.util.HashMap;

public class ZDocTitleBarTask extends ZDocPipeController {

  private DocMaskHolder frameView;

  @Override public void onResult(TaskEngine engine, HashMap<String, Object> data) {
    super.onResult(engine, data);

    // Looks up the mask view stored under its class name, the key ScanDocRenderViewTask publishes
    // it with. computeDocPoints needs it in every mode except scan without frame.
    frameView = getContextValue(DocMaskHolder.class.getName());
    session.reportTaskStartName("ZDocCommonTask");

    setupTitleBar();

    applyDocPoints(data);

    // succeed() runs after the mapped points are published through putResult.
    succeed();
  }

  private void setupTitleBar() {
    if (R2.bool.title_bar_with_line()) {
      titleBar.setBackground(TitleBarDrawables.lineBackground());
    } else {
      titleBar.setBackground(TitleBarDrawables.plainBackground());
    }
    titleBar.setTextColor(R2.color.title_color());
    titleBar.setBackDrawable(R2.drawable.title_bar_back());
    titleBar.setText(R2.string.zdoc_title());
    // A back click acts like the system back key, and the click is then passed to the tracking
    // helper.
    titleBar.setClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void applyDocPoints(HashMap<String, Object> data) {
    float[] configPoints = computeDocPoints();
    // Both sizes come from the incoming data map as Points. The report gets the corners in screen
    // coordinates, while the surface-mapped copy is the one published.
    Point srcSize = (Point) data.get("docScreenSize");
    Point dstSize = (Point) data.get("docSurfaceViewSize");
    float[] points = DocPointsMapper.mapScreenToSurface(configPoints, srcSize, dstSize);
    session.reportCropEnd(configPoints, srcSize, dstSize);
    putResult("docConfigPoints", points);
  }

  // 计算取景区域四个角在屏幕上的坐标
  private float[] computeDocPoints() {
    // Corners are stored as x,y pairs clockwise from top-left (TL, TR, BR, BL) and always span the
    // full screen width.
    Point screenSize = (Point) this.context.get("docScreenSize");
    float[] points;
    if (captureMode == CaptureModeEnum.SCAN_NO_FRAME.getCaptureModeNum()) {
      points = new float[8];
      points[0] = 0;
      // Without a frame, the area starts just below the title bar and reaches the bottom of the
      // screen.
      points[1] = titleBar.getHeight();

      points[2] = screenSize.x;
      points[3] = titleBar.getHeight();

      points[4] = screenSize.x;
      points[5] = screenSize.y;

      points[6] = 0;
      points[7] = screenSize.y;
      return points;
    }
    Rect frame = frameView.getDocFrame();
    points = new float[8];
    points[0] = 0;
    // Framed modes extend the frame vertically by frame.left above and below. Example: frame (60,
    // 400, 1020, 1000) on a 1080-wide screen gives y from 340 to 1060 and x from 0 to 1080.
    points[1] = frame.top - frame.left;

    points[2] = screenSize.x;
    points[3] = frame.top - frame.left;

    points[4] = screenSize.x;
    points[5] = frame.bottom + frame.left;

    points[6] = 0;
    points[7] = frame.bottom + frame.left;
    return points;
  }
}
