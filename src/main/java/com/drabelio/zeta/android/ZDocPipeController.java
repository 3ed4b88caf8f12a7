/*
 * Base pipeline task for document capture. onResult takes the activity, config and recorder from
 * the shared task context and caches the config fields. It then finds the surface, cover image and
 * title bar, and puts the surface back into the context for later tasks. Helpers build a frame
 * from camera data, show a frame on the cover image, and keep a single replaceable timeout.
 */
package com.drabelio.zeta.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.drabelio.zeta.R2;
import com.drabelio.zeta.ResourceIds;
import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.hardware.CameraSurfaceView;
import com.drabelio.zeta.toyger.algorithm.TGFrame;
import com.drabelio.zeta.zdoc.ZDocActivity;
import com.drabelio.zeta.zdoc.ui.base.ZDocTitleBar;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ZDocPipeController extends BaseTask {
    public String uiType;
    public int page;
    public int captureMode;
    public ZetaDocConfig config;
    public ZDocActivity activity;
    public ZDocRecorder session;
    public ImageView coverImage;
    public CameraSurfaceView surfaceView;
    public ZDocTitleBar titleBar;
    private int timeoutSeconds;
    private Timer timer;

    public ZDocPipeController() {
    }

    @Override
    public void onResult(TaskEngine taskEngine, HashMap<String, Object> map) {
        super.onResult(taskEngine, map);
        this.activity = this.getContextValue("zetaDocPipeActivity");
        this.config = this.getContextValue(ZetaDocConfig.class.getName());
        this.session = this.getContextValue(ZDocRecorder.class.getName());
        // Without a config the fields keep their defaults, so timeoutSeconds stays 0 and
        // scheduleTimeout does nothing.
        if (this.config != null) {
            this.uiType = this.config.uiType;
            this.page = this.config.page;
            this.captureMode = this.config.captureMode;
            this.timeoutSeconds = this.config.timeOutSeconds;
        }
        // The activity is used without a null check, so the context must contain it.
        this.surfaceView = this.activity.findViewById(ResourceIds.id.surface);
        this.coverImage = this.activity.findViewById(ResourceIds.id.cover_photo_img);
        this.titleBar = this.activity.findViewById(ResourceIds.id.layout_titlebar);
        this.titleBar.setBackContentDescription(R2.string.zdoc_dialog_close());
        this.context.put(CameraSurfaceView.class.getName(), this.surfaceView);
    }

    public void showFrame(TGFrame tgFrame) {
        this.coverImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapUtils.toBitmap(tgFrame.data, tgFrame.width, tgFrame.height, tgFrame.frameMode), tgFrame.rotation);
        if (bitmap != null) {
            // Scaled to 80% per side, so 1280x720 becomes 1024x576. A failed conversion leaves the
            // cover image unchanged.
            bitmap = BitmapUtils.scaleBitmap(bitmap, (int) ((float) bitmap.getWidth() * 0.8F), (int) ((float) bitmap.getHeight() * 0.8F));
            this.coverImage.setImageBitmap(bitmap);
            this.coverImage.setVisibility(View.VISIBLE);
        }

    }

    public void scheduleTimeout(final Runnable timeoutAction) {
        // Drops any pending timeout, so at most one is outstanding.
        this.cancelTimeout();
        if (this.timeoutSeconds <= 0) {
            return;
        }
        this.timer = new Timer();
        // The action runs on the Timer's own thread, not the main thread. A value of 30 fires it
        // after 30000 ms.
        this.timer.schedule(new TimerTask() {
            public void run() {
                timeoutAction.run();
            }
        }, this.timeoutSeconds * 1000L);
    }
    public TGFrame buildFrame(CameraData cameraData) {
        TGFrame tgFrame = new TGFrame();
        tgFrame.data = cameraData.getBuffer().array();
        tgFrame.width = cameraData.getPreviewWidth();
        tgFrame.height = cameraData.getPreviewHeight();
        tgFrame.frameMode = 0;
        tgFrame.rotation = CameraSurfaceView.getCameraManager(this.activity).getCameraRotation();
        // Turns 450 into 90. A negative value stays negative under Java's %.
        tgFrame.rotation %= 360;
        return tgFrame;
    }
    /** An action from the host screen; the base ignores it. */
    public void onAction(int action) {
    }

    public void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            // Clearing the field makes repeated calls harmless.
            this.timer = null;
        }

    }
}
