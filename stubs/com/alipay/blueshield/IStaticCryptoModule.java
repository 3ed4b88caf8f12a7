// Stand-in for com.alipay.blueshield.IStaticCryptoModule: static-key encryption of bytes and strings.
package com.alipay.blueshield;

import android.content.Context;

public interface IStaticCryptoModule {
    int initialize(Context context);

    byte[] encrypt(int type, String keySpec, byte[] data, String extData);

    byte[] decrypt(int type, String keySpec, byte[] data, String extData);

    byte[] encryptBase64(int type, String keySpec, byte[] data, String extData);

    byte[] decryptBase64(int type, String keySpec, byte[] data, String extData);

    String encryptStringBase64(int type, String keySpec, String src, String extData);

    String decryptStringBase64(int type, String keySpec, String src, String extData);

    int finitialize();
}
