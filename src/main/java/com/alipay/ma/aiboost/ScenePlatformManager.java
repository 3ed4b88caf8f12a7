/*
 * Schedules album scene recognition on a background task one second after a call, taking the image
 * from a file path, a content URI string, or an in-memory bitmap. Every entry point first checks
 * remote config flags: album support must be "yes", and the bitmap entries also require long-press
 * scanning not to be disabled. The single-result variants wrap one MaScanResult in a one-element
 * MultiMaScanResult and delegate to the plural variant. The task obtains a bitmap and passes it to
 * recognizeAlbumScene, which reads the scene type from config and hands everything to
 * ScenePlatform.describeAlbumScene. Bitmaps the task creates are recycled once that call returns.
 */
package com.alipay.ma.aiboost;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.ma.aiboost.util.SceneTools;
import com.alipay.ma.util.BitmapDecodeUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mascanengine.AlipayTools;
import com.alipay.mobile.mascanengine.AlipayWalletLogger;
import com.alipay.mobile.mascanengine.BehaviorWrapper;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 相册场景管理类，异步识别
 */
public class ScenePlatformManager {
    // 相册业务场景识别开关
    public static final String Key_Scene_Support_Album = "Scene_Support_Album";

    // 长按识别图片禁用开关
    public static final String Key_Scene_Support_Long_Press_Scan_Image_Disable =
            "Scene_Support_Long_Press_Scan_Image_Disable";

    // HmCode场景开关
    public static final String Key_Scene_Support_HmCode = "Scene_Support_HmCode";

    public static final String TAG = "[ScenePlatform]Manager";

    /**
     * The comparison ignores case and treats a missing config value as "no", because
     * "yes".equalsIgnoreCase(null) is false.
     */
    private static boolean isLongPressScanDisabled() {
        String configValue = AlipayTools.getConfig(Key_Scene_Support_Long_Press_Scan_Image_Disable);
        return "yes".equalsIgnoreCase(configValue);
    }


    private static boolean isAlbumSupported() {
        String configValue = AlipayTools.getConfig(Key_Scene_Support_Album);
        return "yes".equalsIgnoreCase(configValue);
    }

    /**
     * Returns without recognizing when the Scene_Can_Recognize config is empty, fails to parse, or
     * has no "Album" key. For a config of {"Album":"X"}, sceneType becomes "X" and is passed to
     * describeAlbumScene and recorded in the behavior log alongside innerToken.
     */
    private static void recognizeAlbumScene(Bitmap bitmap,
                                            MultiMaScanResult multiMaScanResults, final String innerToken) {
        // 获取需要识别的场景名称
        String typeString = AlipayTools.getConfig("Scene_Can_Recognize");
        if (TextUtils.isEmpty(typeString)) {
            return;
        }
        String sceneType = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(typeString);
            if (jsonObject == null || !jsonObject.containsKey("Album")) {
                return;
            }
            sceneType = jsonObject.getString("Album");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,
                    "asyncSceneRecognize failed" + e.getMessage());
            return;
        }
        // 回调处理
        SceneTransferObject sceneTransferObject = new SceneTransferObject();
        sceneTransferObject.scanResults = multiMaScanResults;
        ScenePlatform.describeAlbumScene(innerToken, bitmap, sceneTransferObject, sceneType);
        AlipayWalletLogger.i(TAG, "syncAlbumSceneRecognize is called, innerToken:" + innerToken);
        BehaviorWrapper.record("ScenePlatform", "scene_can_recognize", innerToken, sceneType, null, null);
    }

    /**
     * The album-support check is repeated in the delegate, so calling either the single or the
     * plural path entry alone is still gated by the config flag.
     */
    public static void asyncSingleAlbumSceneRecognizePath(final String imagePath,
                                                          MaScanResult mMaResult, final String innerToken) {
        if (!isAlbumSupported()) {
            return;
        }
        MultiMaScanResult mtsc = new MultiMaScanResult();
        mtsc.maScanResults = new MaScanResult[1];
        mtsc.maScanResults[0] = mMaResult;
        asyncAlbumSceneRecognizePath(imagePath, mtsc, innerToken);
    }

    public static void asyncAlbumSceneRecognizePath(final String imagePath,
                                                    final MultiMaScanResult multiMaScanResults, final String innerToken) {
        if (!isAlbumSupported()) {
            return;
        }
        // The task is scheduled through SceneTools with a delay of 1 * 1000 milliseconds, so
        // recognition never runs on the calling thread and starts about one second later.
        SceneTools.asyncRunTask(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any exception from decoding, recognition or recycling is caught and logged
                    // here, so an unreadable path only ends the task and never reaches the caller.
                    Bitmap bitmap = BitmapDecodeUtil.decodeFile(new File(imagePath), null);
                    recognizeAlbumScene(bitmap, multiMaScanResults, innerToken);
                    bitmap.recycle();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG,
                            "asyncAlbumSceneRecognizePath: " + e.getMessage());
                }
            }
        }, 1 * 1000, TimeUnit.MILLISECONDS);
    }

    public static void asyncSingleAlbumSceneRecognizeFd(final Context context, final String imagePath,
                                                        MaScanResult mMaResult, final String innerToken) {
        if (!isAlbumSupported()) {
            return;
        }
        MultiMaScanResult mtsc = new MultiMaScanResult();
        mtsc.maScanResults = new MaScanResult[1];
        mtsc.maScanResults[0] = mMaResult;
        asyncAlbumSceneRecognizeFd(context, imagePath, mtsc, innerToken);
    }

    public static void asyncAlbumSceneRecognizeFd(final Context context, final String imagePath,
                                                  final MultiMaScanResult multiMaScanResults, final String innerToken) {
        if (!isAlbumSupported()) {
            return;
        }
        SceneTools.asyncRunTask(new Runnable() {

            @Override
            public void run() {
                try {
                    // Here imagePath is parsed as a URI and opened read-only through the
                    // ContentResolver, so content URIs work where a plain file path would not.
                    Uri uri = Uri.parse(imagePath);
                    ContentResolver resolver = context.getContentResolver();
                    ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r");
                    Bitmap bitmap = BitmapDecodeUtil.decodeFileDescriptor(fd.getFileDescriptor(), null);
                    recognizeAlbumScene(bitmap, multiMaScanResults, innerToken);
                    bitmap.recycle();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG,
                            "asyncAlbumSceneRecognizeFd: " + e.getMessage());
                }
            }

        }, 1 * 1000, TimeUnit.MILLISECONDS);
    }

    public static void asyncSingleAlbumSceneRecognize(final Bitmap bitmap, MaScanResult mMaResult,
                                                      final String innerToken) {
        // Only the bitmap entry points also honour the long-press disable flag; the path and
        // descriptor variants check album support alone.
        if (!isAlbumSupported() || isLongPressScanDisabled()) {
            return;
        }
        MultiMaScanResult mtsc = new MultiMaScanResult();
        mtsc.maScanResults = new MaScanResult[1];
        mtsc.maScanResults[0] = mMaResult;
        asyncAlbumSceneRecognize(bitmap, mtsc, innerToken);
    }

    public static void asyncAlbumSceneRecognize(final Bitmap bitmap,
                                                final MultiMaScanResult multiMaScanResults, final String innerToken) {
        if (!isAlbumSupported() || isLongPressScanDisabled()) {
            return;
        }
        SceneTools.asyncRunTask(new Runnable() {

            @Override
            public void run() {
                // Checked when the task runs rather than when it is scheduled, because the caller
                // may recycle the bitmap during the one-second delay.
                if (null == bitmap || bitmap.isRecycled()) {
                    AlipayWalletLogger.i(TAG, "asyncAlbumSceneRecognize is Recycle, return");
                    return;
                }
                // Recognition works on a copy where the platform makes one; only a distinct copy
                // is recycled afterwards, leaving the caller's bitmap untouched.
                Bitmap copyBitmap = Bitmap.createBitmap(bitmap);
                recognizeAlbumScene(copyBitmap, multiMaScanResults, innerToken);
                if (copyBitmap != bitmap) {
                    copyBitmap.recycle();
                }
            }

        }, 1 * 1000, TimeUnit.MILLISECONDS);
    }
}
