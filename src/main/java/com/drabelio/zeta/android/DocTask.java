/*
 * Starts a document capture session. The constructor resets the session and records the
 * configuration and context in ConfigStore. It then validates the license, optionally decrypts a
 * security configuration and merges it into the document config, and checks parameter ranges. Only
 * after all that does it initialize and clear the working file directory in the background. Any
 * failing step reports the error and returns early, leaving the task uninitialized. onStart later
 * launches the capture activity and sends a start event listing the serials recorded so far.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.api.ZetaCallback;
import com.drabelio.zeta.api.ZetaConfig;
import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.toyger.algorithm.TGCipherResult;
import com.drabelio.zeta.toyger.algorithm.TGCipherType;
import com.drabelio.zeta.toyger.algorithm.ToygerDoc;
import com.drabelio.zeta.zdoc.ZDocActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DocTask extends BioTransfer {
    //单次会话中的流程
    private static ArrayList<String> historyTrace = new ArrayList<>();

    public DocTask(final Context context, ZetaDocConfig config,String securityConfig, ZetaCallback callback) {
        BioSession.reset();
        // 配置
        ConfigStore.getInstance().setCfgPath(Utils2.objectToJson(config, Arrays.asList("license")).toString());
        ConfigStore.getInstance().setContext(context);
        this.callback = callback;
        // 校验license
        TGCipherResult result = ToygerDoc.toygerCipher(context.getPackageName() + "|" + config.license, TGCipherType.TGCipherTypeValidLicense.getType());
        if (result.cipherCode != 0) {
            reportCipherError(callback, result, context);
            return;
        }
        if(!TextUtils.isEmpty(securityConfig)){
            ConfigStore.getInstance().setSecurityConfig(securityConfig);
            // 解密安全配置
            result = ToygerDoc.toygerCipher(securityConfig, TGCipherType.TGCipherTypeDecryptSecurityConfig.getType());
            if (result.cipherCode != 0) {
                reportCipherError(callback, result, context);
                return;
            }
            // The decrypted settings are merged before validateConfig runs, so values supplied
            // there are range-checked just like the caller's values.
            Utils2.applyDocConfig(config, result.cipherContent); //根据解密的内容更新zetaDocConfig中的配置内容
            ConfigStore.getInstance().setMetaInfo(result.cipherContent);
        }

        // 检查配置参数
        if (!validateConfig(context, config)) {
            return;
        }

        // 初始化
        initialize(context, config, callback);
        ThreadUtil2.runInBackground(new Runnable() {
            @Override
            public void run() {
                FileUtils.clean(FileUtils.getDir(context));
            }
        });

    }

    /**
     * Runs the shared ZetaConfig checks first, then the document ranges in order. Only the first
     * failure is reported, so a rate of 0.9 with page 3 reports only imageCompressRate.
     */
    private boolean validateConfig(Context context, ZetaDocConfig zetaDocConfig) {
        if (!validateConfig(context, (ZetaConfig) zetaDocConfig)) {
            return false;
        }
        String errorInfo = "";
        if (zetaDocConfig.imageCompressRate < 0.3f || zetaDocConfig.imageCompressRate > 0.8f) {
            errorInfo = MessageFormat.format("param {0} failed, range is [0.3f-0.8f]", "imageCompressRate");
        } else if (TextUtils.isEmpty(zetaDocConfig.uiType)) {
            errorInfo = MessageFormat.format("param {0} is empty", "uiType");
        }else if(zetaDocConfig.page<1 || zetaDocConfig.page >2){
            errorInfo = MessageFormat.format("param {0} failed, range is [1-2]", "page");
        } else if (zetaDocConfig.frameLocation < 0.3f || zetaDocConfig.frameLocation > 0.8f) {
            errorInfo = MessageFormat.format("param {0} failed, range is [0.3f-0.8f]", "frameLocation");
        }

        if (!TextUtils.isEmpty(errorInfo)) {
            reportError(context, errorInfo, ErrorCode.FAILForParamError);
            return false;
        }

        return true;
    }

    /**
     * 上报证件识别流程
     */
    public void report(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", type);
        params.put("clientCfg", ConfigStore.getInstance().getCfgPath());
        params.put("metaInfo", BioMetaInfo.buildAlgoSummary());
        params.put("v", "4.4.3.250421134532");//用于版本识别
        params.put("historyDocTraceList", Utils2.toJsonArray(historyTrace).toString());
        sendEvent("start", params);
    }

    @Override
    public void onStart(Context context) {
        // The current serial is appended before the report, so the event's history includes this
        // run.
        historyTrace.add(BioSession.bio_serial);
        Intent intent = new Intent();
        intent.setClass(context, ZDocActivity.class);
        context.startActivity(intent);
        report("zdoc");
    }
}
