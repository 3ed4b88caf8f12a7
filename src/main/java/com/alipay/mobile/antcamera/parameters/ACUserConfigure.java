/*
 * Holds the camera settings a caller asks for and builds them fluently. create() returns an
 * instance with defaults: back camera, continuous focus, preview-only scene, 30 fps, 90-degree
 * display rotation, sizes of -1 and Unknown formats. Each set method changes one field and returns
 * the same object so calls chain. ParameterHelper reads the values through the getters when it
 * chooses zoom, focus, areas, sizes and fps. Only facing, scene mode, preview size, display
 * rotation and screen size have setters, and toString, equals and hashCode cover all fourteen
 * fields.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Point;

import java.util.Objects;

public class ACUserConfigure {

    /**
     * Front or Back.
     */
    public enum CameraFace {
        Front,
        Back,
    }

    /**
     * Scene the camera is used for; decides the focus and metering areas.
     */
    public enum SceneMode {
        OnlyPreview,
        /**
         * ScanQRCode is the only mode for which ParameterHelper narrows the focus and metering
         * areas and presets the zoom; every other mode gets the same full-frame metering area.
         */
        ScanQRCode,
        PreviewForAR,
        TakePhotos,
        TakeVideos
    }

    public enum PreviewFormat {
        Unknown,
        Yuv420888,
        NV21,
        YV12
    }

    public enum PictureFormat {
        Unknown,
        Jpeg,
        Png,
        WebP
    }

    /**
     * Defaults to the back camera unless setFacing is called.
     */
    private CameraFace      facing              = CameraFace.Back;

    /**
     * Use continuous focus mode or not.
     *
     * If used, will use FOCUS_MODE_CONTINUOUS_VIDEO and FOCUS_MODE_CONTINUOUS_PICTURE in priority;
     * else use FOCUS_MODE_AUTO and FOCUS_MODE_MACRO.
     */
    private boolean useContinuousFocus      = true;

    /**
     * Select scene mode for driving focus and metering areas.
     */
    private SceneMode sceneMode = SceneMode.OnlyPreview;

    /**
     * Preview fps.
     *
     * Warn: This parameter may be ignored!!!
     */
    private int     fps                     = 30;
    private boolean useSteadyFps            = false;

    /**
     * Preview frame size.
     */
    private int     previewWidth    = -1;
    /**
     * Stays -1 until setPreviewSize is called; ParameterHelper divides width by height as doubles,
     * so the default pair gives a target ratio of 1.0 and a target height of -1.
     */
    private int     previewHeight   = -1;

    /**
     * Preview frame format.
     */
    private PreviewFormat previewFormat         = PreviewFormat.Unknown;

    /**
     * Picture size.
     */
    private int     pictureWidth    = -1;
    /**
     * Only the field initializers assign these, so selectPictureSize always works from a 1.0 ratio
     * and a target height of -1.
     */
    private int     pictureHeight   = -1;

    /**
     * Picture format.
     */
    private PictureFormat pictureFormat       = PictureFormat.Unknown;

    /**
     * Force to convert to convert format or not.
     */
    private boolean forceConvertFormat      = false;

    /**
     * Camera display's rotation.
     */
    private int displayRotation     = 90;

    /**
     * Null until setScreenSize is called. toString, equals and hashCode accept null here.
     */
    private Point   screenSize;

    /**
     * Private, so instances come only from create().
     */
    private ACUserConfigure() {
        // Do nothing
    }

    public static ACUserConfigure create() {
        return new ACUserConfigure();
    }

    /**
     * Setters store the value without checks, null included, and return this, e.g.
     * create().setFacing(CameraFace.Front).setPreviewSize(1280, 720).
     */
    public final ACUserConfigure setFacing(final CameraFace facing) {
        this.facing = facing;
        return this;
    }

    public final ACUserConfigure setSceneMode(final SceneMode sceneMode) {
        this.sceneMode = sceneMode;
        return this;
    }

    /**
     * Values are not checked; a height of 0 makes ParameterHelper's double ratio infinite or NaN
     * rather than throwing, and no size then matches the ratio pass.
     */
    public final ACUserConfigure setPreviewSize(final int previewWidth, final int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        return this;
    }

    public final ACUserConfigure setDisplayRotation(final int displayRotation) {
        this.displayRotation = displayRotation;
        return this;
    }

    /**
     * Stores the given Point reference as is.
     */
    public final ACUserConfigure setScreenSize(final Point screenSize) {
        this.screenSize = screenSize;
        return this;
    }

    public final CameraFace getFacing() {
        return facing;
    }

    public final boolean isUseContinuousFocus() {
        return useContinuousFocus;
    }

    public final SceneMode getSceneMode() {
        return sceneMode;
    }

    public final int getFps() {
        return fps;
    }

    public final  int getPreviewWidth() {
        return previewWidth;
    }

    public final  int getPreviewHeight() {
        return previewHeight;
    }

    public final  int getPictureWidth() {
        return pictureWidth;
    }

    public final  int getPictureHeight() {
        return pictureHeight;
    }

    public final int getDisplayRotation() {
        return displayRotation;
    }

    @Override
    public String toString() {
        return "ACUserConfigure{" +
                "facing=" + facing +
                ", useContinuousFocus=" + useContinuousFocus +
                ", sceneMode=" + sceneMode +
                ", fps=" + fps +
                ", useSteadyFps=" + useSteadyFps +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", previewFormat=" + previewFormat +
                ", pictureWidth=" + pictureWidth +
                ", pictureHeight=" + pictureHeight +
                ", pictureFormat=" + pictureFormat +
                ", forceConvertFormat=" + forceConvertFormat +
                ", displayRotation=" + displayRotation +
                ", screenSize=" + screenSize +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ACUserConfigure that = (ACUserConfigure) o;
        // Enums are compared by identity and primitives by value; screenSize goes through
        // Objects.equals, so two nulls count as equal.
        return facing == that.facing &&
                useContinuousFocus == that.useContinuousFocus &&
                sceneMode == that.sceneMode &&
                fps == that.fps &&
                useSteadyFps == that.useSteadyFps &&
                previewWidth == that.previewWidth &&
                previewHeight == that.previewHeight &&
                previewFormat == that.previewFormat &&
                pictureWidth == that.pictureWidth &&
                pictureHeight == that.pictureHeight &&
                pictureFormat == that.pictureFormat &&
                forceConvertFormat == that.forceConvertFormat &&
                displayRotation == that.displayRotation &&
                Objects.equals(screenSize, that.screenSize);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances produce equal hashes.
        return Objects.hash(facing, useContinuousFocus, sceneMode, fps, useSteadyFps,
                previewWidth, previewHeight, previewFormat, pictureWidth, pictureHeight, pictureFormat,
                forceConvertFormat, displayRotation, screenSize);
    }
}
