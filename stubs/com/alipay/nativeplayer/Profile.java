// Stand-in for com.alipay.nativeplayer.Profile (native player settings): whether the DRM library is loaded, and the
// context the player was set up with.
package com.alipay.nativeplayer;

import android.content.Context;

import java.lang.ref.WeakReference;

public class Profile {
    public static boolean isLoadChinaDrm;
    public static WeakReference<Context> mContext;
}
