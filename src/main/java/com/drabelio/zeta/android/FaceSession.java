/*
 * Sets up and starts a face-verification session. The constructor clears shared session state and
 * stores the config and context in the ConfigStore singleton. It then checks the license,
 * optionally decrypts a security config and merges it into the face config, and validates
 * parameters before initializing. A failing step reports through the callback and stops the
 * constructor. onStart appends the session serial to a static history, sends two commands,
 * launches the face activity and emits a "start" event that carries that history.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabelio.zeta.api.ZetaCallback;
import com.drabelio.zeta.api.ZetaColorLivenessShowTimeEnum;
import com.drabelio.zeta.api.ZetaConfig;
import com.drabelio.zeta.api.ZetaFaceConfig;
import com.drabelio.zeta.api.ZetaMotionLivenessTypeEnum;
import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.toyger.algorithm.TGCipherResult;
import com.drabelio.zeta.toyger.algorithm.TGCipherType;
import com.drabelio.zeta.toyger.algorithm.ToygerFace;
import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FaceSession extends BioTransfer {
    /**
     * Static, so serials from every session in the process accumulate here; onStart appends and
     * startModule sends the whole list, and the shown code never clears it.
     */
    private static ArrayList<String> faceTraceHistory = new ArrayList<>();

    public FaceSession(final Context context, ZetaFaceConfig config, String str, ZetaCallback zetaCallback) {
        // Shared session state is cleared first, before this session's config and context are
        // stored.
        BioSession.reset();
        // The license field is excluded from the stored JSON; startModule later sends this JSON as
        // "clientCfg".
        ConfigStore.getInstance().setCfgPath(Utils2.objectToJson(config, Arrays.asList("license")).toString());
        ConfigStore.getInstance().setContext(context);
        this.callback = zetaCallback;
        // The license is checked together with the package name, joined by "|", for example
        // "com.example.app|<license>"; only cipherCode 0 continues, and any other code falls
        // through to reportCipherError at the end.
        TGCipherResult TgCipher = ToygerFace.toygerCipher(context.getPackageName() + "|" + config.license, TGCipherType.TGCipherTypeValidLicense.getType());
        if (TgCipher.cipherCode == 0) {
            // The security config is optional; when it is null or empty, decryption is skipped and
            // the config is used as given.
            if (!TextUtils.isEmpty(str)) {
                ConfigStore.getInstance().setSecurityConfig(str);
                TGCipherResult TgCipher2 = ToygerFace.toygerCipher(str, TGCipherType.TGCipherTypeDecryptSecurityConfig.getType());
                if (TgCipher2.cipherCode != 0) {
                    // A decrypt failure returns before validation and initialize, so the session
                    // never starts.
                    reportCipherError(zetaCallback, TgCipher2, context);
                    return;
                }
                // Decrypted values are merged into the config before validation, so the range
                // checks see the merged values.
                Utils2.applyFaceConfig(config, TgCipher2.cipherContent);
                ConfigStore.getInstance().setMetaInfo(TgCipher2.cipherContent);
            }
            // validateConfig reports its own error, so on false the constructor just returns.
            if (validateConfig(context, config)) {
                initialize(context, config, zetaCallback);
                // Cleanup of the working directory runs off the calling thread after initialize
                // and is not awaited.
                ThreadUtil2.runInBackground(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        FileUtils.clean(FileUtils.getDir(context));
                    }
                });
                return;
            }
            return;
        }
        reportCipherError(zetaCallback, TgCipher, context);
    }

    /**
     * The base ZetaConfig checks run first, then the face ranges in order; only the first failure
     * is reported. For example, imageCompressRate 0.9 with attemptLimits 0 reports only
     * imageCompressRate.
     */
    private boolean validateConfig(Context context, ZetaFaceConfig zetaFaceConfig) {
        ErrorCode errorCode;
        String format;
        if (!validateConfig(context, (ZetaConfig) zetaFaceConfig)) {
            return false;
        }
        // Bounds are inclusive, so 0.3f and 0.8f both pass.
        if (zetaFaceConfig.imageCompressRate < 0.3f || zetaFaceConfig.imageCompressRate > 0.8f) {
            format = MessageFormat.format("param {0} failed, range is [0.3f-0.8f]", "imageCompressRate");
            errorCode = ErrorCode.FAILForParamError;
        } else if (zetaFaceConfig.attemptLimits < 1 || zetaFaceConfig.attemptLimits > 5) {
            format = MessageFormat.format("param {0} failed, range is [1-5]", "attemptLimits");
            errorCode = ErrorCode.FAILForParamError;
        } else if (zetaFaceConfig.timeOutSeconds < 15 || zetaFaceConfig.timeOutSeconds > 30) {
            format = MessageFormat.format("param {0} failed, range is [15-30]", "timeOutSeconds");
            errorCode = ErrorCode.FAILForParamError;
        } else {
            // This fails only when no motions, a color show time of None and anti-injection off
            // all hold together; enabling any one of them passes.
            if (((zetaFaceConfig.motionLivenessList == null) || zetaFaceConfig.motionLivenessList.isEmpty()) && zetaFaceConfig.colorLivenessShowTime == ZetaColorLivenessShowTimeEnum.None.getShowTime() && !zetaFaceConfig.enableAntiInjectionAttack) {
                format = MessageFormat.format("param {0} or {1} failed, Please set motionLivenessList or set colorLivenessShowTime.", "motionLivenessList", "colorLivenessShowTime");
                errorCode = ErrorCode.FAILForLivenessNullError;
            } else {
                // When enableAntiInjectionAttack is true and the list is null, the check above
                // passes and there are no motions to check.
                Iterator<String> it2 = (zetaFaceConfig.motionLivenessList == null ? new ArrayList<String>() : zetaFaceConfig.motionLivenessList).iterator();
                // The first motion string without a matching enum value reports an error and
                // returns; later entries are not checked.
                while (it2.hasNext()) {
                    String next = it2.next();
                    if (ZetaMotionLivenessTypeEnum.getEnum(next) == null) {
                        format = MessageFormat.format("param motionLivessList error, see the ZetaMotionLivenessTypeEnum for the correct motion string, now the action is: {0}", next);
                        errorCode = ErrorCode.FAILForLivenessNullError;
                        reportError(context, format, errorCode);
                        return false;
                    }
                }
                // Success reports nothing, and the constructor goes on to initialize.
                return true;
            }
        }
        reportError(context, format, errorCode);
        return false;
    }

    public void startModule(String module) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("module", module);
        hashMap.put("clientCfg", ConfigStore.getInstance().getCfgPath());
        hashMap.put("metaInfo", BioMetaInfo.buildAlgoSummary());
        hashMap.put("v", "4.4.3.250421134532");
        // The history already includes the current serial, because onStart adds it before calling
        // this method.
        hashMap.put("historyFaceTraceList", Utils2.toJsonArray(faceTraceHistory).toString());
        sendEvent("start", hashMap);
    }

    @Override // com.drabelio.zeta.android.BioTransfer
    public void onStart(Context context) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The current serial is sent with info_got false in the first of two commands issued
        // before the launch.
        hashMap.put("info_cache", BioSession.bio_serial);
        hashMap.put("info_got", Boolean.FALSE);
        SgomHelper.sendCommand(2030369949, hashMap);
        SgomHelper.sendCommand(-11706411, null);
        // This is added before startModule so that the "start" event's history includes this
        // session.
        faceTraceHistory.add(BioSession.bio_serial);
        Intent intent = new Intent();
        intent.setClass(context, ZFaceGroupActivity.class);
        context.startActivity(intent);
        // The "zface" start event is sent only after the activity launch has been requested.
        startModule("zface");
    }
}
