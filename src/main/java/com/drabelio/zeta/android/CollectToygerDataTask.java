/*
 * Sorts the face frames from one detection pass into three results stored on the caller's map,
 * walking the list once. The "mainFaceImage" frame is passed raw to SgomHelper, then JPEG-encoded
 * by encodeFrame, which also passes the encoded bytes to SgomHelper, and it is stored encoded.
 * Frames whose type starts with "photinus_" go into two parallel lists of data and stripped keys.
 * Any other type is stored raw under its type, and entries lacking attr or frame data are only
 * logged.
 */
package com.drabelio.zeta.android;

import android.graphics.Bitmap;

import com.drabelio.zeta.api.ZetaConfig;
import com.drabelio.zeta.toyger.algorithm.TGFrame;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectToygerDataTask extends FaceInfoHandler {
    private static final String TAG = "CollectToygerDataTask";
    /**
     * Keys under which onFaceInfo publishes its results; readers of the map depend on these exact
     * strings.
     */
    public static final String KEY_COLLECT_IMG_MAP = "collectImgMap";
    public static final String KEY_PHOTINUS_IMG_KEY = "photinusImgKey";
    public static final String KEY_PHOTINUS_IMG_DATA = "photinusImgData";

    public CollectToygerDataTask(FaceGroupPresenter presenter) {
        super(presenter);
    }

    private byte[] encodeFrame(TGFrame tgFrame) {
        Bitmap bitmap = FrameBitmapUtils.toBitmap(tgFrame);
        // Quality 80 applies when no config is loaded; otherwise imageCompressRate is scaled to a
        // percent, so 0.75 gives 75, with any fraction truncated.
        int jpgQuality = 80;
        if (ConfigStore.getInstance().getConfig() != null) {
            ZetaConfig featureConfig = (ZetaConfig) ConfigStore.getInstance().getConfig();
            jpgQuality = (int) (featureConfig.imageCompressRate * 100f);
        }
        byte[] data = FrameBitmapUtils.toJpegBytes(bitmap, jpgQuality);
        Map<String, Object> bizMap = new HashMap<>();
        bizMap.put("info_cache", SgomHelper.transformBytes(data));
        SgomHelper.sendCommand(1186066869, bizMap);
        return data;
    }

    @Override
    public void onFaceInfo(List<ToygerFaceInfo> infos, Map<String, Object> map) {
        // A later frame of the same type overwrites an earlier one, so each type keeps only its
        // last frame.
        ConcurrentHashMap<String, Object> collectedImages = new ConcurrentHashMap<>();
        List<byte[]> photinusFrames = new ArrayList<>();
        List<String> photinusFrameKeys = new ArrayList<>();
        for (ToygerFaceInfo faceInfo : infos) {
            if ((faceInfo == null) || (faceInfo.attr == null)) {
                Logger2.debug(TAG, "innerGenerateBlob, info is null..");
            } else {
                if (faceInfo.frame.data == null) {
                    Logger2.info(TAG, "innerHandleFinished, info.frame.data is null..");
                } else {
                    Logger2.info(TAG, "collectToygerFaceInfos,info.attr.type." + faceInfo.attr.type);
                    if (faceInfo.attr.type.equals("mainFaceImage")) {
                        //======== main face image ======== //
                        Map<String, Object> bizMap = new HashMap<>();
                        bizMap.put("info_cache", SgomHelper.transformBytes(faceInfo.frame.data));
                        SgomHelper.sendCommand(-67947074, bizMap);
                        byte[] data = encodeFrame(faceInfo.frame);
                        //======== collect main face image ======= //
                        collectedImages.put(faceInfo.attr.type, data);
                    } else if (faceInfo.attr.type.startsWith("photinus_")) {
                        //======== collect photinus image ======== //
                        photinusFrames.add(faceInfo.frame.data);
                        // Keys and frames are appended together, so index i of the key list names
                        // index i of the data list; "photinus_3" gives key "3".
                        photinusFrameKeys.add(faceInfo.attr.type.replaceAll("photinus_", ""));
                    } else {
                        //========= other images =========//
                        collectedImages.put(faceInfo.attr.type, faceInfo.frame.data);
                    }
                }
            }
        }
        // These puts replace any earlier values under the same keys.
        map.put(KEY_COLLECT_IMG_MAP, collectedImages);
        map.put(KEY_PHOTINUS_IMG_KEY, photinusFrameKeys);
        map.put(KEY_PHOTINUS_IMG_DATA, photinusFrames);
    }
}
