/*
 * Handles an RSA bridge call by validating text, key and action, passing text and key to H5RsaUtil
 * for encryption or decryption, and mapping its string result to a JSON response or an error. Code
 * 10 marks bad parameters and code 11 a failed operation.
 */
package com.mpaas.mriver.jsapi.rsa;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.jsapi.util.H5RsaUtil;

public class RsaBridgeExtension extends SimpleBridgeExtension{

    @ActionFilter
    public void rsa(@BindingParam("action") String action,
                    @BindingParam("text") String text,
                    @BindingParam("key") String key,
                    @BindingCallback BridgeCallback bridgeCallback) {

        // Text and key are checked before the action, so an empty text with an unknown action
        // reports the text and key error.
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty(key)){
            RVLogger.e("RsaBridgeExtension","invalid text");
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(10, "h5RSA params (text and key) must not be empty"));
            return;
        }

        if (!TextUtils.equals(action, "encrypt")
                && !TextUtils.equals(action, "decrypt")) {
            //invalid param
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(10, "h5RSA param action must be encrypt/decrypt"));
            return;
        }

        String rsaResult = null;

        if (TextUtils.equals(action, "encrypt")) {
            rsaResult = H5RsaUtil.encrypt(text, key);
        } else if (TextUtils.equals(action, "decrypt")) {
            rsaResult = H5RsaUtil.decrypt(text, key);
        }

        // A null or empty result is caught here before the KeyError comparison below, so a key
        // problem is recognised only through that exact returned string.
        if (TextUtils.isEmpty(rsaResult)) {
            //fail
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(11, TextUtils.equals("encrypt", action) ? "Encrypt error" : "Decrypt Error"));
            return;
        }

        //key error
        if(TextUtils.equals("KeyError",rsaResult)){
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(11, TextUtils.equals("encrypt", action) ? "Encrypt key error" : "Decrypt key error"));
            return;
        }

        //success
        JSONObject result = new JSONObject();
        // On success the response holds a single field, text, carrying H5RsaUtil's output
        // unchanged.
        result.put("text", rsaResult);
        bridgeCallback.sendJSONResponse(result);
    }
}
