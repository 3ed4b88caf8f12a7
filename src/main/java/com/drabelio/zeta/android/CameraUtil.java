/*
 * Picks camera ids and camera sizes for capture. Static methods find front and back ids through
 * the legacy Camera API; when there are more than two cameras, they instead rank cameras of one
 * facing by physical sensor area through camera2. Instance methods are reached through a lazily
 * created singleton. Each sorts the caller's size list in place with SizeComparator, then scans it
 * for the first size that meets a limit or ratio, falling back to the largest or smallest entry.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraUtil {

    private static final String TAG = "AndroidCameraUtil";

    /**
     * Orders cameras by descending sensor area, with ties broken by ascending id, so sorting puts
     * the largest sensor first.
     */
    public static class CameraEntry implements Comparable<CameraEntry> {
        public int id;
        public SizeF sensorSize;

        public CameraEntry(int id, SizeF sensorSize) {
            this.id = id;
            this.sensorSize = sensorSize;
        }

        @Override
        public int compareTo(CameraEntry o) {
            // Positive when the other sensor is larger, which sorts this entry after it; taking
            // only the sign of the long difference avoids casting it down to int.
            long area = o.getArea() - getArea();
            return area == 0L ? this.id - o.id : (area > 0L ? 1 : -1);
        }

        /**
         * sensor area, scaled before being converted to a long
         */
        public long getArea() {
            // Sensor sizes are in millimetres, so scaling each side by 100000 keeps the fractions
            // after the cast; for example, 6.0 by 4.5 gives 27 times 10^10, well inside a long.
            return (long) (sensorSize.getWidth() * 100000 * sensorSize.getHeight() * 100000);
        }
    }

    private static CameraUtil instance;
    private SizeComparator sizeComparator = new SizeComparator();

    private CameraUtil() {

    }

    /**
     * Returns the index of the first back-facing camera, or 0 when none is found or the camera
     * service throws.
     */
    public static int getBackCameraId() {
        int cameraId = 0;

        try {
            // get the number of cameras
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // for every camera check
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }
            }
        } catch (Throwable ignored) {
        }

        return cameraId;
    }

    /**
     * One camera or none gives id 0 and exactly two give backId. With more, a backId of 0 ranks
     * the back-facing cameras and any other value ranks the front-facing ones, and the largest
     * sensor wins.
     */
    public static int selectCameraId(Context context, int backId, int count) {
        if (count <= 1) {  // at most one camera
            return 0;
        }

        if (count <= 2) { // only back and front camera
            return backId;
        }

        return selectCameraIdBySensorSize(context, backId, count);
    }

    /**
     * Keeps list order and returns a new list, leaving the input untouched.
     */
    private static <T> List<T> filter(List<T> list, Matcher2<T> matcher) {
        List<T> result = new ArrayList<T>();
        for (T item : list) {
            if (matcher.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Absolute gap between the size's width/height ratio and the target, used by chooseClosestSize
     * to rank sizes.
     */
    private float aspectRatioDiff(Camera.Size size, float ratio) {
        float x = (float) size.width / (float) size.height;
        return Math.abs(x - ratio);
    }

    public static int getFrontCameraId() {
        return findFrontCameraId();
    }

    private static int selectCameraIdBySensorSize(Context context, int backId, int count) {
        try {
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = cm.getCameraIdList();
            List<CameraEntry> backCameras = new ArrayList<CameraEntry>();
            for (String id: cameraIds) {
                CameraCharacteristics cc = cm.getCameraCharacteristics(id);
                if (cc.get(CameraCharacteristics.LENS_FACING) == (backId == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT)) {
                    SizeF sensorSize = cc.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                    backCameras.add(new CameraEntry(Integer.parseInt(id), sensorSize));
                }
            }
            // descending by sensor area, the first one is the largest
            Collections.sort(backCameras);
            // A largest-sensor id at or above count is not used: for example, id 5 with count 3
            // gives backId. An empty list or a non-numeric id throws, is logged, and also ends in
            // backId.
            int defaultCameraId = (backCameras.get(0).id >= count) ? backId : backCameras.get(0).id;
            return defaultCameraId;
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        return backId;
    }

    /**
     * Mirrors getBackCameraId for the front-facing camera, again defaulting to 0.
     */
    private static int findFrontCameraId() {
        int cameraId = 0;

        try {
            // get the number of cameras
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // for every camera check
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            }
        } catch (Throwable ignored) {
        }

        return cameraId;
    }

    // get the first supported picture size of the front and back camera
    public static Map<String, String> getCameraPictureSizes() {
        // Keys are frontCamera and backCamera, with values like 1920*1080; a later camera of the
        // same facing overwrites an earlier one.
        Map<String, String> pictureSizes = new HashMap<String, String>();
        List allCameraSize = new ArrayList();

        try {
            // get the number of cameras
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera camera;
            for (int i = 0; i < numberOfCameras; i++) {
                // Each camera is opened to read its parameters and released before the next one;
                // any exception ends the loop and returns whatever was gathered so far.
                camera = Camera.open(i);
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Camera.Size size = camera.getParameters().getSupportedPictureSizes().get(0);
                    String pictureSize = size.width + "*" + size.height;
                    pictureSizes.put("frontCamera", pictureSize);
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Camera.Size size = camera.getParameters().getSupportedPictureSizes().get(0);
                    String pictureSize = size.width + "*" + size.height;
                    pictureSizes.put("backCamera", pictureSize);
                }
                if (camera != null) {
                    camera.release();
                }

            }

        } catch (Exception e) {
        }

        return pictureSizes;
    }

    /**
     * Lazily builds the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    public void logFocusModes(Camera.Parameters cameraParameters) {
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null) {
            for (String s : focusModes) {
                Logger2.info(TAG, "focusModes--" + s);
            }
        }

    }

    public void logPreviewSizes(Camera.Parameters cameraParameters) {
        List<Camera.Size> listSize = cameraParameters.getSupportedPreviewSizes();
        if (listSize != null) {
            for (int i = 0; i < listSize.size(); i++) {
                Camera.Size size = listSize.get(i);
                Logger2.debug(TAG, "previewSizes:width = " + size.width
                        + " height = " + size.height);
            }
        }
    }

    /**
     * Allows a width/height ratio within 0.03 of the target: 1920x1080 gives 1.778 and matches
     * 16/9, while 1280x768 gives 1.667 and does not.
     */
    public boolean isRatioMatch(Camera.Size size, float ratio) {
        float sizeWidthHeightRatio = (float) size.width / size.height;
        return Math.abs(sizeWidthHeightRatio - ratio) <= 0.03;
    }

    /**
     * @param candidateList 候选列表
     * @param referRatio    参考比例
     * @param referLimit    参考边长, 参考边的边长可能较长
     * @return Size
     */
    public Camera.Size chooseSizeByRatio(List<Camera.Size> candidateList, float referRatio, int referLimit) {
        if (candidateList == null) {
            return null;
        }
        // Sorting reorders the caller's list so that the scan meets the smallest sizes first.
        Collections.sort(candidateList, sizeComparator);
        Camera.Size ret = null;
        int index = 0;
        for (Camera.Size size : candidateList) {
            if (size.width >= referLimit && isRatioMatch(size, referRatio)) {
                ret = size;
                Logger2.info(TAG, "PreviewSize:" + "w = " + size.width + "h = " + size.height);
                break;
            } else {
                index++;
            }
        }

        // On a match, index points at that size. When nothing matched, index has run past the end
        // and is pulled back to the largest size.
        if (index == candidateList.size()) {
            index = candidateList.size() - 1;
        }
        return candidateList.get(index);
    }

    /**
     * 以参考比例为标准,选一个最接近的
     *
     * @param candidateList 候选列表
     * @param referRatio    参考比例，参考宽 / 高比
     * @param referLimit    参考边长, 参考边的边长可能较长
     * @return Size
     */
    public Camera.Size chooseClosestSize(List<Camera.Size> candidateList, float referRatio, int referLimit) {
        if (candidateList == null) {
            return null;
        }
        Collections.sort(candidateList, sizeComparator);
        Camera.Size ret = null;
        int index = 0;
        // Among sizes at least referLimit wide, keeps the one with the smallest ratio difference.
        // The strict comparison keeps the narrower size on ties, and if no size is wide enough,
        // index stays 0, the smallest size.
        for (int i = 0; i < candidateList.size(); i++) {
            Camera.Size size = candidateList.get(i);
            if (size.width >= referLimit) {
                if (ret == null) {
                    ret = size;
                    index = i;
                } else {
                    if (aspectRatioDiff(ret, referRatio) > aspectRatioDiff(size, referRatio)) {
                        ret = size;
                        index = i;
                    }
                }
            }
        }
        return candidateList.get(index);
    }

    /**
     * 选一个边长至少为limit的尺寸
     *
     * @param candidateList 候选列表
     * @param widthLimit    限宽
     * @param heightLimit   限高
     * @return Size
     */
    public Camera.Size chooseSizeAtLeast(List<Camera.Size> candidateList, int widthLimit, int heightLimit) {
        if (candidateList == null) {
            return null;
        }
        Camera.Size ret = null;
        Collections.sort(candidateList, sizeComparator);
        // The smallest size meeting both limits wins: for limits 1280x720 among 640x480, 1280x720
        // and 1920x1080, that is 1280x720. With no match, the largest size is returned.
        for (Camera.Size size : candidateList) {
            if (size.width >= widthLimit && size.height >= heightLimit) {
                ret = size;
                Logger2.info(TAG, "PreviewSize:" + "w = " + size.width + "h = " + size.height);
                break;
            }
        }
        return ret != null ? ret : candidateList.get(candidateList.size() - 1);
    }

    // 选一个比例接近，且边长在 1080 到 2056 之间的尺寸
    public Camera.Size choosePreviewSize(List<Camera.Size> sizeList, final float ratio) {
        if (sizeList == null) {
            return null;
        }
        Camera.Size ret = null;
        // 按照宽度进行排序
        Collections.sort(sizeList, sizeComparator);

        List<Camera.Size> sizes = filter(sizeList, new Matcher2<Camera.Size>() {
            @Override
            public boolean test(Camera.Size item) {
                if (item.width > 2056 || item.height > 2056) {
                    return false;
                }
                if (item.width < 1080 || item.height < 1080) {
                    return false;
                }

                return true;
            }
        });

        // With no size in range, the largest unfiltered size is used.
        if (sizes.isEmpty()) {
            ret = sizeList.get(sizeList.size() - 1);
        } else {
            // Scans the filtered sizes from largest to smallest and takes the first whose ratio,
            // in either orientation, is within 0.2 of the target. For ratio 1.333, a 1920x1080
            // size gives differences of 0.444 and 0.771 and is skipped, while 1440x1080 matches
            // exactly.
            for (int i = sizes.size() - 1; i >= 0; i--) {
                Camera.Size size = sizes.get(i);
                float diff = Math.min(Math.abs((size.width * 1.0f / size.height) - ratio),
                        Math.abs((size.height * 1.0f / size.width) - ratio));
                if (diff <= 0.2f) {
                    ret = size;
                    break;
                }
            }
            // In-range sizes exist but none is close in ratio, so the largest in-range size is
            // taken.
            if (ret == null) {
                ret = sizes.get(sizes.size() - 1);
            }
        }

        return ret;
    }

    /**
     * Ascending by width, then by height when widths are equal.
     */
    public class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return lhs.height - rhs.height;
            }
            if (lhs.width > rhs.width) {
                return 1;
            }
            return -1;
        }
    }
}
