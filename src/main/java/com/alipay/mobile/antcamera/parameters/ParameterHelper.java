/*
 * Applies an ACUserConfigure to an android.hardware.Camera and records what the camera ended up
 * using. processParams runs six steps in order: zoom limits, focus mode, focus and metering areas,
 * preview size, picture size and fps range. Each step reads fresh Parameters, changes them and
 * writes them back through CameraInterfaceUtils, and each runs inside its own try, so a failure is
 * only logged and the remaining steps still run. The fields those steps fill back the getters and
 * the later zoomStep and zoomToValue calls, so processParams must run first. The static flash
 * methods need no prior setup.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.ParameterException;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ParameterHelper {
    private static final String SUB_TAG = "ParameterHelper";

    /* Camera Parameters of Output ----------------------------------------------------------- */
    private boolean         focusAdjustable;
    /**
     * Each output field keeps its Java default (0, false or null) until its select step reaches
     * the assignment; a step that throws earlier leaves it unchanged.
     */
    private int             previewWidth;
    private int             previewHeight;
    private int             previewFormat;
    private int             pictureWidth;
    private int             pictureHeight;
    private String          focusMode;
    private String          flattenedParameters;
    private List<Camera.Size> supportedPreviewSizes;
    private List<Camera.Size> supportedPictureSizes;
    private List<String>    supportedFocusModes;

    /** Zoom related vars. */
    private boolean         zoomSupported;
    private boolean         smoothZoomSupported;
    /**
     * minZoom is the camera's zoom at the moment selectZoomMode ran, not necessarily 0; zoomStep
     * and zoomToValue clamp into [minZoom, maxZoom].
     */
    private int             minZoom;
    private int             maxZoom;
    private int             currentZoom;
    /**
     * Amount one zoomStep adds or subtracts, about one percent of the zoom range.
     */
    private int             zoomInterval;
    /**
     * Zero until the first zoomStep with a nonzero direction, after which it keeps that first
     * direction; no shown code resets it.
     */
    private int             zoomDirection;
    private ACUserConfigure configure;

    /**
     * Zoom runs first because the ScanQRCode branch of selectFocusAreaAndMetering checks minZoom
     * and maxZoom before presetting zoom. Each later step reads Parameters again, so it starts
     * from what the earlier writes left on the camera.
     */
    public final void processParams(final Camera camera, final ACUserConfigure configure) {
        this.configure = configure;

        /* Select the best params. */
        try {
            selectZoomMode(camera);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        try {
            selectFocusMode(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        try {
            selectFocusAreaAndMetering(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        try {
            selectPreviewSize(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        try {
            selectPictureSize(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        try {
            selectFpsRange(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        // Logs the final camera parameters one key=value pair per line and keeps the flattened
        // string in flattenedParameters.
        logParameters("processParams finished", CameraInterfaceUtils.getParameters(camera));
    }

    public final boolean isFocusAdjustable() {
        return focusAdjustable;
    }

    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final int getPreviewFormat() {
        return previewFormat;
    }

    public final List<Camera.Size> getSupportedPreviewSizes() {
        return supportedPreviewSizes;
    }

    public final List<Camera.Size> getSupportedPictureSizes() {
        return supportedPictureSizes;
    }

    public final List<String> getSupportedFocusModes() {
        return supportedFocusModes;
    }

    public final int getPictureWidth() {
        return pictureWidth;
    }

    public final int getPictureHeight() {
        return pictureHeight;
    }

    public final String getFocusMode() {
        return focusMode;
    }

    /**
     * Direction 1 adds zoomInterval and 2 subtracts it, each clamped to the range; any other value
     * leaves currentZoom as it is but still applies it. Example: min 0 and max 99 give interval 1,
     * so from 98 two steps in reach 99 and stay there. When the range is under 50 the interval is
     * 0 and steps never move the zoom.
     */
    public final void zoomStep(final Camera camera, final int direction) {
        LogCameraProxy.debug(SUB_TAG, "doZoomToValue, direction=" + direction);

        // Records only the first direction seen; applyZoom compares every later direction against
        // it.
        if (zoomDirection == 0) {
            zoomDirection = direction;
        }

        if (direction == 1) {
            currentZoom += zoomInterval;

            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
            }
        } else if (direction == 2) {
            currentZoom -= zoomInterval;

            if (currentZoom < minZoom) {
                currentZoom = minZoom;
            }
        }

        applyZoom(camera, direction, currentZoom);
    }

    /**
     * Clamps val into [minZoom, maxZoom], e.g. 150 with max 99 becomes 99. It passes the stored
     * zoomDirection, so applyZoom never stops a smooth zoom on this path, and currentZoom is left
     * untouched.
     */
    public final void zoomToValue(final Camera camera, final int val) {
        LogCameraProxy.debug(SUB_TAG, "doZoomToValue, val=" + val);

        int value = val;
        if (val < minZoom) {
            value = minZoom;
        }

        if (value > maxZoom) {
            value = maxZoom;
        }

        applyZoom(camera, zoomDirection, value);
    }

    /**
     * Smooth zoom takes precedence over setting the zoom parameter directly; any exception,
     * including the one for a null camera, is logged and swallowed.
     */
    private void applyZoom(final Camera camera, final int direction, final int targetZoom) {
        try {
            if (camera == null) {
                throw new RuntimeException("Camera is null!");
            }

            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
            if (parameters == null) {
                throw new ParameterException();
            }

            if (smoothZoomSupported) {
                // A running smooth zoom is stopped only when the requested direction differs from
                // the first recorded direction.
                if (zoomDirection != direction) {
                    camera.stopSmoothZoom();
                }
                // Installs a listener that ignores every zoom-change callback.
                camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {
                    @Override
                    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
                        // Do nothing.
                    }
                });
                camera.startSmoothZoom(targetZoom);

            } else if (zoomSupported) {
                parameters.setZoom(targetZoom);
                CameraInterfaceUtils.setParameters(camera, parameters);
            }
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }
    }

    /**
     * Both catch branches only log, so a null camera, missing parameters or a rejected write never
     * reach the caller.
     */
    public static void openFlash(final Camera camera) {
       try {
           openFlashTorch(camera);

        } catch (ParameterException e) {
            LogCameraProxy.exception(SUB_TAG, e);

        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }
    }

    public static void closeFlash(final Camera camera) {
        LogCameraProxy.debug(SUB_TAG, "closeFlash");

        try {
            closeFlashTorch(camera);

        } catch (ParameterException e) {
            LogCameraProxy.exception(SUB_TAG, e);

        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }
    }

    private static void openFlashTorch(final Camera camera) throws ParameterException {
        LogCameraProxy.debug(SUB_TAG, "openFlashTorch");

        if (camera == null) {
            LogCameraProxy.error(SUB_TAG, "openFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            LogCameraProxy.error(SUB_TAG, "openFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // Preference order is torch, then on, then auto; if the list holds none of these, the
        // parameters are written back without a flash change. A null or empty list forces torch
        // anyway.
        if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                LogCameraProxy.debug(SUB_TAG, "openFlashTorch, FLASH_MODE_TORCH");
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                LogCameraProxy.debug(SUB_TAG, "openFlashTorch, FLASH_MODE_ON");
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                LogCameraProxy.debug(SUB_TAG, "openFlashTorch, FLASH_MODE_AUTO");
            }
        } else {
            LogCameraProxy.error(SUB_TAG,
                    "openFlashTorch, supportedFlashModes is null, force set FLASH_MODE_TORCH");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }

        // A rejected write is logged here, so the method still finishes normally and logs
        // completion.
        try {
            CameraInterfaceUtils.setParameters(camera, parameters);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        LogCameraProxy.error(SUB_TAG, "openFlashTorch done");
    }

    private static void closeFlashTorch(final Camera camera) throws ParameterException {
        LogCameraProxy.debug(SUB_TAG, "closeFlashTorch");

        if (camera == null) {
            LogCameraProxy.error(SUB_TAG, "closeFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            LogCameraProxy.error(SUB_TAG, "closeFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        // Sets FLASH_MODE_OFF without checking the supported flash modes.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            CameraInterfaceUtils.setParameters(camera, parameters);
        } catch (Exception e) {
            LogCameraProxy.exception(SUB_TAG, e);
        }

        LogCameraProxy.debug(SUB_TAG, "closeFlashTorch done");
    }

    /**
     * Select preview fps range.
     *
     * @param camera Camera
     * @param configure ACUserConfigure
     * @throws Exception
     */
    private static void selectFpsRange(final Camera camera, final ACUserConfigure configure) throws Exception {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        /* Check out the supported fps range. */
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        // The supported ranges are only logged; they do not restrict the range requested below.
        if (supportedPreviewFpsRanges != null) {
            for (int[] fpsRange : supportedPreviewFpsRanges) {
                LogCameraProxy.debug(SUB_TAG, "selectFpsRange, supported fps is ("
                        + fpsRange[0] + " ~ " + fpsRange[1] + ")");
            }
        }

        /* Set the assigned fps range. */
        final int minValue = configure.getFps() * 1000;
        final int maxValue = configure.getFps() * 1000;
        // Android scales fps ranges by 1000, so the default 30 fps requests the fixed range
        // (30000, 30000). If the camera rejects it, the failure is only logged.
        try {
            parameters.setPreviewFpsRange(minValue, maxValue);
            CameraInterfaceUtils.setParameters(camera, parameters);
        } catch (Throwable t) {
            LogCameraProxy.error(SUB_TAG, "selectFpsRange, set ("
                    + minValue + ", " + maxValue + ") failed!!");
        }

        /* Print out the real fps range. */
        int[] realFpsRange = new int[2];
        // Reads back from the same local parameters object that was passed to setParameters.
        parameters.getPreviewFpsRange(realFpsRange);
        LogCameraProxy.debug(SUB_TAG, "selectFpsRange, current Fps is ("
                + realFpsRange[0] + " ~ " + realFpsRange[1] + ")");
    }

    /**
     * Select the most matched picture size for current configuration.
     *
     * @param camera Camera
     * @param configure ACUserConfigure
     * @throws Exception
     */
    private void selectPictureSize(final Camera camera, final ACUserConfigure configure) throws Exception {
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        /* Check out the support sizes. */
        this.supportedPictureSizes = parameters.getSupportedPictureSizes();
        if (this.supportedPictureSizes == null) {
            throw new ParameterException();
        }

        /* Select the most proper picture size. */
        Camera.Size selectedPictureSize = null;
        Camera.Size tmpPictureSize      = null;
        int deltaHeight     = 0;
        int minDeltaHeight  = Integer.MAX_VALUE;
        // With the default -1 x -1 picture size, the target ratio is 1.0 and the target height is
        // -1.
        double sizeRatio    = (double)configure.getPictureWidth() / configure.getPictureHeight();
        double ratioError   = 0.1;
        // Same two-pass rule as selectPreviewSize. With the default target only near-square sizes
        // (ratio 0.9 to 1.1) pass the first pass, and among them the smallest height is closest to
        // -1.
        for (Camera.Size size : supportedPictureSizes) {

            /* Among the sizes of about the same ratio, take the one with the nearest height. */
            if (Math.abs((double)size.width / size.height - sizeRatio) < ratioError) {
                deltaHeight = Math.abs(configure.getPictureHeight() - size.height);
                if (deltaHeight < minDeltaHeight) {
                    minDeltaHeight= deltaHeight;
                    tmpPictureSize    = size;
                }
            }
        }

        /* If not found, take the size with the nearest height regardless of ratio. */
        if (tmpPictureSize != null) {
            selectedPictureSize = tmpPictureSize;
        } else {
            minDeltaHeight = Integer.MAX_VALUE;
            // The fallback uses <=, so on equal height differences the later size in the list
            // wins, unlike the strict < of the first pass.
            for (Camera.Size size : supportedPictureSizes) {
                deltaHeight = Math.abs(configure.getPictureHeight() - size.height);
                if (deltaHeight <= minDeltaHeight) {
                    minDeltaHeight  = deltaHeight;
                    selectedPictureSize = size;
                }
            }
        }

        // Reachable only when the supported list is empty.
        if (selectedPictureSize == null) {
            throw new ParameterException();
        }

        try {
            parameters.setPictureSize(selectedPictureSize.width, selectedPictureSize.height);
            CameraInterfaceUtils.setParameters(camera, parameters);
        } catch (Throwable t) {
            LogCameraProxy.error(SUB_TAG, "selectPictureSize, set "
                    + selectedPictureSize.width + "x" + selectedPictureSize.height + " failed!!");
        }

        /* The SIZE values that get will maybe not same with set, and we trust the real value,
         * use it as the picture size of output. */
        Camera.Size size = parameters.getPictureSize();
        // Read from the local parameters object that was just passed to setParameters.
        this.pictureWidth = size.width;
        this.pictureHeight = size.height;
        LogCameraProxy.debug(SUB_TAG, "selectPictureSize, finally size is "
                + this.pictureWidth + "x" + this.pictureHeight);
    }

    /**
     * Select the most matched preview size for current configuration.
     *
     * @param camera Camera
     * @param configure ACUserConfigure
     */
    private void selectPreviewSize(final Camera camera, final ACUserConfigure configure) throws Exception {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        /* Check out the support sizes. */
        this.supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (this.supportedPreviewSizes == null) {
            throw new ParameterException();
        }

        /* Select the most proper preview size. */
        Camera.Size selectedPreviewSize = null;
        Camera.Size tmpPreviewSize      = null;
        int deltaHeight     = 0;
        int minDeltaHeight  = Integer.MAX_VALUE;
        // The default -1 x -1 gives a ratio of 1.0. A height of 0 gives Infinity or NaN, which no
        // size matches, so selection falls to the second pass.
        double sizeRatio    = (double)configure.getPreviewWidth() / configure.getPreviewHeight();
        double ratioError   = 0.1;
        // The first pass keeps sizes whose width/height is within 0.1 of the target ratio and
        // picks the first one with the smallest height difference. Example: a 1280x720 target
        // (1.778) accepts 1920x1080 and 1280x720 but rejects 640x480 (1.333), and 1280x720 wins
        // with a difference of 0.
        for (Camera.Size size : supportedPreviewSizes) {

            /* Among the sizes of about the same ratio, take the one with the nearest height. */
            if (Math.abs((double)size.width / size.height - sizeRatio) < ratioError) {
                deltaHeight     = Math.abs(configure.getPreviewHeight() - size.height);
                if (deltaHeight < minDeltaHeight) {
                    minDeltaHeight   = deltaHeight;
                    tmpPreviewSize   = size;
                }
            }
        }

        /* If not found, take the size with the nearest height regardless of ratio. */
        if (tmpPreviewSize != null) {
            selectedPreviewSize = tmpPreviewSize;
        } else {
            minDeltaHeight = Integer.MAX_VALUE;
            // Nearest height regardless of ratio; on ties the last matching size in the list wins
            // because of <=.
            for (Camera.Size size : supportedPreviewSizes) {
                deltaHeight = Math.abs(configure.getPreviewHeight() - size.height);
                if (deltaHeight <= minDeltaHeight) {
                    minDeltaHeight  = deltaHeight;
                    selectedPreviewSize = size;
                }
            }
        }

        // Reachable only when the supported list is empty.
        if (selectedPreviewSize == null) {
            throw new ParameterException();
        }

        try {
            parameters.setPreviewSize(selectedPreviewSize.width, selectedPreviewSize.height);
            CameraInterfaceUtils.setParameters(camera, parameters);
        } catch (Throwable t) {
            LogCameraProxy.error(SUB_TAG, "selectPreviewSize, set "
                    + selectedPreviewSize.width + "x" + selectedPreviewSize.height + " failed!!");
        }

        /* The SIZE values that get will maybe not same with set, and we trust the real value,
         * use it as the preview size of output. */
        Camera.Size size = parameters.getPreviewSize();
        // Taken from the local parameters object that was just written.
        this.previewWidth = size.width;
        this.previewHeight = size.height;
        // Stored as the int format constant the parameters report.
        this.previewFormat = parameters.getPreviewFormat();
        LogCameraProxy.debug(SUB_TAG, "selectPreviewSize, finally size is "
                + this.previewWidth + "x" + this.previewHeight
                + ", preview format=" + this.previewFormat);
    }

    private void selectZoomMode(final Camera camera) throws Exception {
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        this.zoomSupported = parameters.isZoomSupported();
        this.smoothZoomSupported = parameters.isSmoothZoomSupported();
        // The lower limit is the current zoom, so a camera that is already zoomed in cannot be
        // stepped below that level.
        this.currentZoom = parameters.getZoom();
        this.minZoom = currentZoom;
        this.maxZoom = parameters.getMaxZoom();
        // Rounds range/100 to the nearest integer: a range of 0 to 99 gives 1, and 0 to 30 gives
        // 0.3 + 0.5 = 0.8, truncated to 0.
        this.zoomInterval = (int)((this.maxZoom - this.minZoom) / 100.0f + 0.5f);
        LogCameraProxy.debug(SUB_TAG, "selectZoomMode, support=("
                + zoomSupported + ", " + smoothZoomSupported
                + "), mCurrentZoom=" + currentZoom
                + ", zoom range=(" + minZoom + "-" + maxZoom + ")"
                + ", interval=" + zoomInterval);
    }

    /**
     * Select the appropriate focus area and metering area.
     *
     * @param camera Camera
     * @param configure ACUserConfigure
     */
    private void selectFocusAreaAndMetering(final Camera camera, final ACUserConfigure configure) throws Exception {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        // Area rectangles use the camera's -1000..1000 coordinate space; an area is applied only
        // when the matching maximum count is above zero.
        final int maxNumFocusAreas      = parameters.getMaxNumFocusAreas();
        final int maxNumMeteringAreas   = parameters.getMaxNumMeteringAreas();
        List<Camera.Area> supportedFocusAreas = parameters.getFocusAreas();
        List<Camera.Area> supportedMeteringAreas = parameters.getMeteringAreas();
        logAreas("selectFocusAreaAndMetering, focusAreas=", supportedFocusAreas);
        logAreas("selectFocusAreaAndMetering, meteringAreas=", supportedMeteringAreas);

        // A null scene mode throws NullPointerException at the switch, and processParams logs it.
        switch (configure.getSceneMode()) {

            case OnlyPreview:
            case PreviewForAR:
            case TakePhotos:
            case TakeVideos:
                /* Set the widest metering area. */
                Rect normal = new Rect(-1000, -1000, 1000, 1000);
                Camera.Area normalArea = new Camera.Area(normal, 600);
                List<Camera.Area> all = new ArrayList<>();
                all.add(normalArea);
                if (maxNumMeteringAreas > 0) {
                    parameters.setMeteringAreas(all);
                }
                break;

            case ScanQRCode:
                /* Set the narrow focus area and metering area. */
                Rect narrow = new Rect(-400, -400, 400, 400);
                Camera.Area narrowArea = new Camera.Area(narrow, 800);
                List<Camera.Area> narrowAreas = new ArrayList<>();
                narrowAreas.add(narrowArea);
                if (maxNumFocusAreas > 0) {
                    parameters.setFocusAreas(narrowAreas);
                }
                if (maxNumMeteringAreas > 0) {
                    parameters.setMeteringAreas(narrowAreas);
                }

                /* Set the Zoom. */
                if (minZoom >= 0 && maxZoom >= 0 && minZoom < maxZoom) {
                    // Moves to 30% of the range, e.g. min 0 and max 60 give 18. currentZoom is
                    // updated, so later zoomStep calls continue from this value.
                    currentZoom = (int)((maxZoom - minZoom) * 0.3f + minZoom);
                    parameters.setZoom(currentZoom);
                    LogCameraProxy.debug(SUB_TAG, "selectFocusAreaAndMetering, in ScanQRCode, set zoom to " + currentZoom);
                }
                break;
        }

        // Written in every scene mode; a rejected write propagates to processParams, where it is
        // logged.
        CameraInterfaceUtils.setParameters(camera, parameters);

        List<Camera.Area> afterSetFocusAreas = parameters.getFocusAreas();
        List<Camera.Area> afterSetMeteringAreas = parameters.getMeteringAreas();
        logAreas("selectFocusAreaAndMetering Finished, focusAreas=", afterSetFocusAreas);
        logAreas("selectFocusAreaAndMetering Finished, meteringAreas=", afterSetMeteringAreas);
    }

    private void selectFocusMode(final Camera camera, final ACUserConfigure configure) throws Exception {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters parameters = CameraInterfaceUtils.getParameters(camera);
        if (parameters == null) {
            throw new ParameterException();
        }

        // Candidate order is continuous video, continuous picture, auto, macro; with continuous
        // focus off it is only auto, then macro.
        final List<String> supportedFocusModes = new LinkedList<>();
        if (configure.isUseContinuousFocus()) {
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_MACRO);
        } else {
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
            supportedFocusModes.add(Camera.Parameters.FOCUS_MODE_MACRO);
        }

        // Takes the first candidate that is both supported and accepted by the camera; a rejected
        // write moves on to the next candidate.
        for (String focus_mode : supportedFocusModes) {
            if (CameraUtils.isSupported(focus_mode, parameters.getSupportedFocusModes())) {

                /* Set focus mode. */
                parameters.setFocusMode(focus_mode);
                try {
                    CameraInterfaceUtils.setParameters(camera, parameters);
                } catch (Throwable t) {
                    /* If set failed, just try the next one. */
                    LogCameraProxy.error(SUB_TAG, "selectFocusMode, set " + focus_mode + " failed!!");
                    continue;
                }
                break;
            }
        }

        // Whatever mode the parameters object now holds is recorded; if no candidate was
        // supported, this is the mode the camera already had.
        this.focusMode = parameters.getFocusMode();
        this.supportedFocusModes = parameters.getSupportedFocusModes();
        // False only for infinity, fixed and EDOF. A null mode throws NullPointerException, which
        // processParams catches and logs.
        this.focusAdjustable = isAdjustableFocusMode(this.focusMode);
        LogCameraProxy.debug(SUB_TAG, "selectFocusMode, finally, focus mode is " + this.focusMode);
    }

    private void logParameters(final String type, final Camera.Parameters parameters) {
        if (parameters == null) {
            return;
        }

        // flatten() yields semicolon-separated key=value pairs, so splitting on ';' gives one pair
        // per log line.
        this.flattenedParameters = parameters.flatten();
        String[] kv = this.flattenedParameters.split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(type + "\n");
        for (String item : kv) {
            builder.append(item + "\n");
        }
        LogCameraProxy.debug(SUB_TAG, builder.toString());
    }

    private static boolean isAdjustableFocusMode(final String focusMode) {
        return !focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF);
    }

    private static void logAreas(final String tag, final List<Camera.Area> areas) {
        // A null or empty list logs just the tag; otherwise each area's rectangle and weight is
        // appended.
        if (areas == null || areas.isEmpty()) {
            LogCameraProxy.debug(SUB_TAG, tag);
        } else {
            StringBuilder builder = new StringBuilder();
            for (Camera.Area area : areas) {
                builder.append("[Area: rect=" + area.rect + ", weight=" + area.weight + "], ");
            }
            LogCameraProxy.debug(SUB_TAG, tag + builder.toString());
        }
    }

}
