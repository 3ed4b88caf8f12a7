// Stand-in for com.alipay.alipaysecuritysdk.modules.x.AssetUtil: an asset's bytes, null when it is absent.
package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.IOException;

public final class AssetUtil {
    private AssetUtil() {
    }

    public static byte[] readAsset(Context context, String name) {
        try {
            return StreamUtil.streamToBytes(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }
}
