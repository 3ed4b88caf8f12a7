/*
 * Turns the images and extra data gathered during a face session into one encrypted result.
 * onFaceInfo first runs a fixed sequence of SgomHelper commands, feeding them the transformed
 * bytes of every collected and photinus image. It then builds a JSON object of base64 images, face
 * config, device details, trace id and optional Sgom fields. That JSON is logged as events and
 * encrypted with ToygerFace. On success it is written to the secure-data file before host learns
 * the outcome, and every step runs on the calling thread in that order.
 */
package com.drabelio.zeta.android;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.platform.bean.DeviceInfoBean;
import com.drabelio.zeta.toyger.algorithm.TGCipherResult;
import com.drabelio.zeta.toyger.algorithm.TGCipherType;
import com.drabelio.zeta.toyger.algorithm.ToygerFace;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the liveness result JSON from extInfo, encrypts it with ToygerFace, saves the blob and
 * reports the outcome through host.onFinishCode.
 */
public class LivenessHandler extends FaceInfoHandler {

    private static final String MAIN_FACE_IMAGE_KEY = "mainFaceImage";
    private static final String FALCON_SENSOR_KEY = "falconSensor";
    private static final String TASK_TAG = "GenerateResultDataTask";
    /**
     * Captured once from presenter.view in the constructor and used for the context, file paths,
     * toasts and the final code.
     */
    private FaceView host;

    public LivenessHandler(FaceGroupPresenter presenter) {
        super(presenter);
        this.host = presenter.view;
    }

    /**
     * Writes the encrypted blob to the path FileUtils2 derives from host's context; the second
     * argument is not used.
     */
    private void saveSecureData(String secureData, String startTime) {
        File file = new File(FileUtils2.getSecureDataPath(host.getContext()));
        Logger2.debug(TASK_TAG, "save blob to file: " + file);
        FileUtils2.write(file, secureData, false);
    }

    private void reportStartEncrypt(String data, HashMap<String, String> parms) {
        HashMap<String, String> extra = new HashMap<>();
        // Size is in whole kilobytes of characters by integer division, so 5000 characters give
        // "4kb". Entries from parms are added afterwards and override a size key.
        extra.put("size", (data.length() / 1024) + "kb");
        extra.putAll(parms);
        BioSession.getInstance().getService(ZFaceRecordService.class).logEvent("startEncryptData", extra);
    }

    private void reportEndEncrypt(String secureData) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("size", (secureData.length() / 1024) + "kb");
        BioSession.getInstance().getService(ZFaceRecordService.class).logEvent("endEncryptData", extra);
    }

    private void buildInfoCache(ArrayList<String> photinusImgKeys,ArrayList<byte[]> photinusImgs, ConcurrentHashMap<String, byte[]> collectImgsCache){
        Map<String, Object> params = new HashMap<>();
        // The comparator gives plain string order, so collected images are concatenated sorted by
        // key whatever the ConcurrentHashMap iteration order is. Photinus images follow in list
        // order.
        TreeMap<String, byte[]> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        treeMap.putAll(collectImgsCache);

        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, byte[]>> collectImgsCache_sets = treeMap.entrySet();
        for (Map.Entry<String, byte[]> entry : collectImgsCache_sets) {
            sb.append(SgomHelper.transformBytes(entry.getValue()));
        }
        // photinusImgs and collectImgsCache are iterated without null checks, so both entries must
        // be present in extInfo.
        for (byte[] buf : photinusImgs) {
            sb.append(SgomHelper.transformBytes(buf));
        }

        // The whole concatenation is passed through transformBytes once more before being sent
        // under info_cache.
        params.put("info_cache", SgomHelper.transformBytes(sb.toString().getBytes()));
        SgomHelper.sendCommand(1127347459, params);
    }

    @Override
    public void onFaceInfo(List<ToygerFaceInfo> arrFaceInfo, Map<String, Object> extInfo) {
        // Unchecked casts from extInfo; a value of another type fails only when it is used.
        ArrayList<byte[]> photinusImgs = (ArrayList<byte[]>) (extInfo.get("photinusImgData"));
        ArrayList<String> photinusImgKeys = (ArrayList<String>) (extInfo.get("photinusImgKey"));
        ConcurrentHashMap<String, byte[]> collectImgsCache = (ConcurrentHashMap<String, byte[]>) extInfo.get("collectImgMap");

        StringBuilder imgSeq = new StringBuilder();
        JSONObject imgResult = new JSONObject();

        HashMap<String, String> collectImgMap = new HashMap<String, String>();
        String sgomData;

        // begin the info cache, feed it and fetch the encrypted result
        SgomHelper.sendCommand(-1574272955, null);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The value is the literal prefix "0." followed by the string SgomHelper.getSelinuxMode
        // returns.
        params.put("info_cache", "0." + SgomHelper.getSelinuxMode());
        SgomHelper.sendCommand(429088411, params);

        buildInfoCache(photinusImgKeys, photinusImgs, collectImgsCache);

        SgomHelper.sendCommand(-129750822, null);
        sgomData = SgomHelper.sendCommand(-1910231429, null);

        Log.d(TASK_TAG, "sgomData: " + sgomData);

        // Each collected image goes into the JSON under its own key and is listed in imgSeq with a
        // leading comma, so keys a and b give ",a,b". Here the order follows map iteration, not
        // the sorted order used for the info cache.
        for (Map.Entry<String, byte[]> entry : collectImgsCache.entrySet()) {
            try {
                String base64String = Utils2.encodeBase64OrEmpty(entry.getValue());
                imgResult.put(entry.getKey(), base64String);
                imgSeq.append(",").append(entry.getKey());
                collectImgMap.put(entry.getKey(), entry.getValue().length / 1024 + "kb");
            } catch (JSONException e) {
                Logger2.error(e);
            }
        }
        HashMap<String, String> extraField = new HashMap<>();
        extraField.put("collectImg", imgSeq.toString());
        BioSession.getInstance().getService(ZFaceRecordService.class).logEvent(TASK_TAG, extraField);

        ArrayList<String> photinusImgList = new ArrayList<String>();
        // photinusImgList keeps the order of photinusImgs, which the index loop further down
        // relies on when it pairs each entry with photinusImgKeys.
        for (byte[] imageData : photinusImgs) {
            String s = Utils2.encodeBase64(imageData);
            photinusImgList.add(s);
        }
        // A JSONException stops the remaining fields from being added, but the fields already
        // added stay and the object is still encrypted.
        try {
            imgResult.put("clientCfg", Utils2.objectToJsonAll(ConfigStore.getInstance().getFaceConfig()));
            imgResult.put("securityConfig", ConfigStore.getInstance().getSecurityConfig());
            imgResult.put("metaInfo", BioMetaInfo.getMetaInfo());
            imgResult.put("deviceInfo", Utils2.objectToJsonAll(
                    new DeviceInfoBean.Builder()
                            .packageName(host.getContext().getPackageName())
                            .appVersion(Utils2.getAppVersionName(host.getContext()))
                            .model(Build.MODEL)
                            .platform("android")
                            .osVersion(OsVersionUtil.getOsVersion())
                            .build()));
            imgResult.put("sdkBuildVersion", "4.4.3.250421134532");
            imgResult.put("falconSensor",
                    Utils2.castToString(extInfo.get(FALCON_SENSOR_KEY)));
            imgResult.put("photinusColorSequence", Utils2.toJsonArray(photinusImgKeys));
            imgResult.put("photinusImageSequence", Utils2.toJsonArray(photinusImgList));
            imgResult.put("zetaTraceId", BioSession.bio_serial);
            // Sgom info entries become top-level keys and replace any earlier field with the same
            // name.
            if (SgomHelper.isSgomAvailable()) {
                imgResult.put("sgmodData", sgomData);

                Map<String, Object> info = SgomHelper.getSgomInfo();
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    imgResult.put(entry.getKey(), entry.getValue());
                }
            }

            Object log = extInfo.get("clientLog");
            if (log != null) {
                imgResult.put("clientLog", log);
            }
        } catch (JSONException e) {
            Logger2.error(e);
        }

        if (photinusImgKeys != null) {
            // Looks up photinusImgList by the key index, so there must be at least as many images
            // as keys, or this throws IndexOutOfBoundsException.
            for (int i = 0; i < photinusImgKeys.size(); i++) {
                collectImgMap.put("photinus_" + photinusImgKeys.get(i),
                        photinusImgList.get(i).length() / 1024 + "kb");
            }
        }

        String rawString = imgResult.toString();
        Logger2.debug(TASK_TAG, "onToygerSuccess: " + rawString);
        reportStartEncrypt(rawString, collectImgMap);
        TGCipherResult result = ToygerFace.toygerCipher(rawString,
                TGCipherType.TGCipherTypeEncryptRedData.getType());
        // A cipherCode of 0 means success; the file is saved before onFinishCode, so it exists
        // when host receives Success.
        if (result.cipherCode == 0) {
            String blob = result.cipherContent;
            saveSecureData(blob, "secureData");
            Logger2.debug(TASK_TAG, "secureData " + blob);
            reportEndEncrypt(blob);
            host.onFinishCode(ErrorCode.Success.code);
        } else {
            // Encryption failure reports 50007 to host, shows the cipher code in a toast and logs
            // it under endEncryptData.
            host.onFinishCode(ErrorCode.FAILForEncrptSecureDataError.code);
            HashMap<String, String> extra = new HashMap<>();
            extra.put("errorCode", String.valueOf(result.cipherCode));
            Toast.makeText(
                    host.getContext(),
                    "encryt secure data error, errorCode: " + result.cipherCode,
                    Toast.LENGTH_SHORT)
                    .show();
            BioSession.getInstance().getService(ZFaceRecordService.class).logEvent("endEncryptData", extra);
        }
    }
}
