/*
 * Optionally grabs a screenshot of the camera surface while face info is handled, and reports
 * start, outcome and wait time. The calling thread blocks on a latch for up to 800 ms while
 * PixelCopy fills a bitmap on the surface view's handler. The callback compresses the bitmap into
 * the shared collected-image map.
 */
package com.drabelio.zeta.android;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.PixelCopy;

import com.drabelio.zeta.hardware.CameraSurfaceView;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ScreenCaptureTask extends FaceInfoHandler {

    public static final String SCREEN_CAPTURE_KEY = "needScreenCapture";

    public ScreenCaptureTask(FaceGroupPresenter presenter) {
        super(presenter);
    }

    private void reportScreenCaptureTime(long startTime) {
        long endTime = System.currentTimeMillis();
        long timeCost = endTime - startTime;

        HashMap<String, String> params = new HashMap<>();
        params.put("timeCost", timeCost + "ms");
        presenter.reportMap("endCollectScreenImgTask", params);
    }

    @Override
    public void onFaceInfo(List<ToygerFaceInfo> positionList, Map<String, Object> params) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The flag must be in params: a missing value fails on unboxing with a
        // NullPointerException.
        boolean isNeedScreenCapture = (boolean) params.get(SCREEN_CAPTURE_KEY);
        // PixelCopy from a SurfaceView needs API 24 (N), so older devices, other camera views or
        // an unset flag skip straight to the latch release.
        boolean isSupported = isNeedScreenCapture && presenter.cameraView instanceof CameraSurfaceView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        HashMap<String, String> captureParams = new HashMap<>();
        captureParams.put("isNeedScreenCapture", String.valueOf(isNeedScreenCapture));
        captureParams.put("isSupprort", String.valueOf(isSupported));
        long startTime = System.currentTimeMillis();
        presenter.reportMap("beginCollectScreenImgTask", captureParams);
        if (isSupported) {
            // The bitmap matches the preview size; RGB_565 uses two bytes per pixel, e.g. 1280x720
            // takes 1,843,200 bytes.
            Bitmap bitmap = Bitmap.createBitmap(presenter.cameraController.getPreviewWidth(), presenter.cameraController.getPreviewHeight(), Bitmap.Config.RGB_565);
            CameraSurfaceView surfaceView = (CameraSurfaceView) presenter.cameraView;
            PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    long endTime = System.currentTimeMillis();
                    long timeCost = endTime - startTime;
                    HashMap<String, String> costParams = new HashMap<>();
                    costParams.put("timeCost", timeCost + "ms");
                    if (copyResult == PixelCopy.SUCCESS) {
                        byte[] screenshot = BitmapUtils.compress(bitmap, ConfigStore.getInstance().getFaceConfig().imageCompressRate);
                        ((ConcurrentHashMap<String, byte[]>) params.get("collectImgMap")).put("screenCaptureImage", screenshot);
                        presenter.reportMap("screenCaptureImageSuccess", costParams);
                    } else {
                        presenter.reportMap("screenCaptureImageFailure", costParams);
                    }
                    // Counted down on success and failure alike, so the waiting thread is released
                    // as soon as the copy ends.
                    countDownLatch.countDown();
                }
            }, surfaceView.getHandler());
        } else {
            countDownLatch.countDown();
        }
        long countDownStartTime = System.currentTimeMillis();
        try {
            // If the copy takes longer than 800 ms the method returns anyway, and the image may
            // still be added afterwards.
            countDownLatch.await(800, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger2.logError(e);
        }
        // Measures only the latch wait, not the time since the capture began.
        reportScreenCaptureTime(countDownStartTime);
    }
}
