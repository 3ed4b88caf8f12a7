/*
 * Implements SgomService on the APDID and SgomInfoClient libraries. onAttach must run first, with
 * a session that has a context: it stores that context and the extension info service and requests
 * a token update. fetchSgomInfo copies cache entries from bizMap into FaceDataFrameInfo static
 * fields before asking SgomInfoClient for the command's result. collectDeviceInfo combines the
 * token with extension info.
 */
package com.drabelio.zeta.sgom;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;
import com.alipay.deviceid.SgomInfoClient;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.base.SgomService;
import com.drabelio.zeta.bio.service.ZetaExtensionInfoService;
import com.drabelio.zeta.deepsec.CryptoManager;

import java.util.HashMap;
import java.util.Map;

public class ApdidSgomService extends SgomService {
    private ZetaExtensionInfoService extService;
    private Context appContext;

    @Override
    public String fetchSgomInfo(int command, Map<String, Object> bizMap) {
        if (bizMap != null) {
            // this request is skipped once the info has already been fetched
            if (command == -1342581787) {
                if (FaceDataFrameInfo.info_got) {
                    return "";
                }
            }
            // Only keys with non-null values overwrite the static fields, so earlier values
            // otherwise persist across calls.
            if (bizMap.get("info_cache") != null) {
                FaceDataFrameInfo.info_cache = (String) bizMap.get("info_cache");
            }
            if (bizMap.get("info_cache_bak") != null) {
                FaceDataFrameInfo.info_cache_bak = (String) bizMap.get("info_cache_bak");
            }
            if (bizMap.get("info_got") != null) {
                FaceDataFrameInfo.info_got = (Boolean) bizMap.get("info_got");
            }
        }
        SgomInfoClient sgomInfoClient = SgomInfoClient.getInstance(appContext);
        // appContext stays null until onAttach runs with a session that has a context.
        return sgomInfoClient.updateSgomInfo(command, null).resInfo;
    }

    @Override
    public String encryptBytes(byte[] bytes) {
        return CryptoManager.computeMd5Hex(bytes);
    }

    @Override
    public Map<String, Object> collectDeviceInfo() {
        Map<String, Object> infoMap = new HashMap<>();
        String apdidToken = "";
        // Any failure leaves the token as an empty string instead of propagating.
        try {
            apdidToken = APDID.getApdidToken("zorro");
        } catch (Exception e) {

        }
        infoMap.put("apdidToken", apdidToken);
        if (extService != null) {
            Map<String, String> extInfoMap = extService.getExtInfo();
            // Extension entries go in after the token, so an extension key named apdidToken
            // replaces it.
            infoMap.putAll(extInfoMap);
        }

        return infoMap;
    }

    @Override
    public void onAttach(BioSession bioSession) {
        super.onAttach(bioSession);
        // Without a context nothing is set up, leaving extService and appContext null.
        if (bioSession.getContext() != null) {
            this.extService = bioSession.getService(ZetaExtensionInfoService.class);
            try {
                appContext = bioSession.getContext();
                APDID.updateToken("zorro", null, new InitResultListener() {
                    @Override
                    public void onResult(Boolean success, TokenResult tokenResult, String errMsg) {
                    }
                });
            } catch (Exception e) {

            }
        }
    }
}
