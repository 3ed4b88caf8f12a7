/*
 * Wraps a native static encrypt/decrypt call behind six public entry points that differ only in
 * direction, an input-encoding flag, and whether the payload is bytes or a UTF-8 string. Each
 * entry point times the call and turns an EdgeException into a null result plus an error code.
 * That code goes to TrustedTerminalUtils.shouldSample, which decides whether a cost/error/switch
 * record is sent to MonitorUtil. Every entry point funnels through doEncrypt or doDecrypt into
 * doTrustedStaticCrypto. initialize must run first for the reported switch to reflect global
 * config; otherwise it is reported as 0.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.x.LogUtil;
import com.alipay.alipaysecuritysdk.modules.x.MonitorUtil;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class StaticCryptoModule implements IStaticCryptoModule {
    private Context context = null;
    /**
     * Parsed copy of the edge_security_guard_crypto_switch global setting; it is only copied into
     * monitoring data and never selects a code path here.
     */
    private int cryptoSwitch = 0;

    @Override
    public int initialize(Context context) {
        this.context = context;

        String sCryptoSwitch = GlobalConfig.getGlobalSwitch("edge_security_guard_crypto_switch");
        // parseInt throws for null as well as for non-numeric text, so the catch falls back to 0;
        // for example "1" gives 1 while "on" gives 0.
        try {
            cryptoSwitch = Integer.parseInt(sCryptoSwitch);
        } catch (Throwable e) {
            cryptoSwitch = 0;
        }

        // Always returns 0; a bad switch value is absorbed here rather than reported to the
        // caller.
        return 0;
    }

    @Override
    public byte[] encrypt(int type, String keySpec, byte[] data, String extData) {

        // Wall-clock timing; the reported cost is end minus start, so a call from 1000 ms to 1012
        // ms reports "12".
        long startClock = System.currentTimeMillis();
        // Stays 0 on success; on failure the native error code replaces it, and that value drives
        // both the sampling decision and the error field.
        int ret = 0;
        byte[] result = null;
        try {
            // Passes input-encoding flag 0; the Base64 variants pass 1 in the same position.
            result = doEncrypt(type, 0, keySpec, data, extData);
        } catch (EdgeException e) {
            // Failures are swallowed: the caller only sees a null return, while the code is logged
            // and possibly sampled.
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endClock = System.currentTimeMillis();

        // Sampling depends only on ret; the record carries cost, error and the crypto switch,
        // keyed by the method name.
        if (TrustedTerminalUtils.shouldSample(ret)) {
            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "encrypt", "0", moduleData);
        }

        return result;
    }

    @Override
    public byte[] decrypt(int type, String keySpec, byte[] data, String extData) {

        long startClock = System.currentTimeMillis();
        int ret = 0;
        byte[] result = null;
        try {
            result = doDecrypt(type, 0, keySpec, data, extData);
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endClock = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(ret)) {

            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "decrypt", "0", moduleData);
        }

        return result;
    }

    @Override
    public byte[] encryptBase64(int type, String keySpec, byte[] data, String extData) {
        long startClock = System.currentTimeMillis();
        int ret = 0;
        byte[] result = null;
        try {
            // Same flow as encrypt except the input-encoding flag is 1.
            result = doEncrypt(type, 1, keySpec, data, extData);
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endClock = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(ret)) {
            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "encryptBase64", "0", moduleData);
        }
        return result;
    }

    @Override
    public byte[] decryptBase64(int type, String keySpec, byte[] data, String extData) {

        long startClock = System.currentTimeMillis();
        int ret = 0;
        byte[] result = null;
        try {
            // Same flow as decrypt except the input-encoding flag is 1.
            result = doDecrypt(type, 1, keySpec, data, extData);
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endClock = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(ret)) {
            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "decryptBase64", "0", moduleData);
        }
        return result;
    }

    @Override
    public String encryptStringBase64(int type, String keySpec, String src, String extData) {

        long startClock = System.currentTimeMillis();
        int ret = 0;
        String result = null;

        try {
            // The string is encoded as UTF-8 for the native call, and the returned bytes are
            // turned back into a String with the platform default charset.
            byte[] bytesResult = doEncrypt(type, 1, keySpec, src.getBytes("UTF-8"), extData);
            // A null native result simply leaves result null; ret stays 0 in that case.
            if (bytesResult != null) {
                result = new String(bytesResult);
            }
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // 301 is the code recorded when UTF-8 encoding is unavailable, so that failure still
            // reaches the error field and the sampling decision.
            ret = 301;
        }
        long endClock = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(ret)) {
            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "encryptStringBase64", "0", moduleData);
        }
        return result;

    }

    @Override
    public String decryptStringBase64(int type, String keySpec, String src, String extData) {

        long startClock = System.currentTimeMillis();
        int ret = 0;
        String result = null;

        try {
            // Mirrors encryptStringBase64 in the decrypt direction: the Base64 text is passed as
            // UTF-8 bytes with flag 1.
            byte[] bytesResult = doDecrypt(type, 1, keySpec, src.getBytes("UTF-8"), extData);
            if (bytesResult != null) {
                result = new String(bytesResult);
            }
        } catch (EdgeException e) {
            ret = e.getErrorCode();
            LogUtil.log("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ret = 301;
        }
        long endClock = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(ret)) {

            String cost = String.valueOf(endClock - startClock);
            String error = String.valueOf(ret);

            HashMap<String, String> moduleData = new HashMap<String, String>();
            moduleData.put("cost", cost);
            moduleData.put("error", error);
            moduleData.put("switch", String.valueOf(cryptoSwitch));

            MonitorUtil.reportModule(StaticCryptoModule.class.getSimpleName(), "decryptStringBase64", "0", moduleData);
        }
        return result;

    }

    // operation 2 encrypts
    private byte[] doEncrypt(int algorithm, int inputEncoding, String keySpec, byte[] data, String extData)
            throws EdgeException {
        return doTrustedStaticCrypto(2, algorithm, inputEncoding, keySpec,
                data, extData);
    }

    // operation 1 decrypts
    private byte[] doDecrypt(int algorithm, int inputEncoding, String keySpec, byte[] data, String extData)
            throws EdgeException {
        return doTrustedStaticCrypto(1, algorithm, inputEncoding, keySpec,
                data, extData);
    }

    /**
     * Single native dispatch point for all six entry points; operation (2 or 1), algorithm, input
     * encoding, key spec and data are passed to the native event in that order.
     */
    private byte[] doTrustedStaticCrypto(int operation, int algorithm, int inputEncoding, String keySpec, byte[] data,
                                         String extData) throws EdgeException {
        try {
            return (byte[]) EdgeNativeBridge.scpInvokeEvent(-637368573, operation, algorithm,
                    inputEncoding, keySpec, data);
        } catch (EdgeException e) {
            // An exception carrying code 0 is not logged, but every exception is rethrown so the
            // public method can record its code.
            if (e.getErrorCode() != 0) {
                LogUtil.logException("SEC_SDK-ttm", "静态加解密失败：", new TrustedException(e.getErrorCode()));
            }
            throw e;
        }
    }

    @Override
    public int finitialize() {
        // Nothing is released; the stored context and switch keep their values.
        return 0;
    }
}
