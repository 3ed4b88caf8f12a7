/*
 * Keeps player debug switches as a single instance: the decode type, loading native libraries from
 * the SD card, and H265 use. Each getter checks isInitData and, while it is false, logs an error
 * and returns its default. The defaults are the default decode value and false for both flags.
 * initData logs whether Profile.mContext holds a context and reads it.
 */
package com.alipay.player.util;

import android.content.SharedPreferences;

import com.alipay.nativeplayer.Profile;
import com.alipay.uplayer.LogTag;

/**
 * 播放器彩蛋
 */
public class PlayerEgg {
    
    /**
     * 解码类型，默认
     */
    public static final String PLAYER_EGG_DECODEVALUE_DEFAULT = "player_decode_default";
    
    /**
     * 解码类型，软解
     */
    public static final String PLAYER_EGG_DECODE_VALUE_SW = "player_decode_sw";
    
    /**
     * 解码类型，硬解
     */
    public static final String PLAYER_EGG_DECODE_VALUE_HW = "player_decode_hw";
    
    private static final String SHARE_PREFERENCE_EGGDIALOG_NAME = "player_egg";
    
    private static final String PLAYER_EGG_LOAD_SO_KEY = "player_load_so";
    
    private static final String PLAYER_EGG_DECODE_KEY = "player_decode"; // 解码类型
    
    private static final String PLAYER_EGG_USE_H265_KEY = "player_use_h265"; // 使用H265解码
    
    private static final String SYSTEM_PROP_LOAD_SO_KEY = "debug.youkuplayer.nativeload"; // system prop key
    
    private String mPlayerDecode = PLAYER_EGG_DECODEVALUE_DEFAULT;
    
    private boolean mLoadSoFromSDCard;
    
    /**
     * Gates all three getters; while false they ignore the stored fields and return fixed
     * defaults.
     */
    private boolean isInitData = false;
    
    private boolean mUseH265 = false; // 默认不使用H265
    
    private SharedPreferences mSP;
    

    private PlayerEgg() {
    }
    
    public static PlayerEgg getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        Logger.d(LogTag.TAG_PLAYER, "PlayerEgg init --> Profile.mContext != null :" + (Profile.mContext != null && Profile.mContext.get() != null) + " / isInitData :" + isInitData);
        // The null check on Profile.mContext comes before get(), so a missing holder does not
        // throw here.
        if (Profile.mContext != null) {
            Profile.mContext.get();
        }
    }
    
    public boolean isLoadSoFromSD() {
        boolean ret = false;
        // The error is logged on every call made before initialisation.
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg isLoadSoFromSD --> is not init data.");
            return ret;
        }
        return mLoadSoFromSDCard;
    }

    /**
     * 获取解码类型
     */
    public String getPlayerDecodeType() {
        // The default is returned both before initialisation and when mPlayerDecode was never
        // changed.
        String ret = PLAYER_EGG_DECODEVALUE_DEFAULT;
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg getPlayerDecodeType --> is not init data.");
            return ret;
        }
        return mPlayerDecode;
    }

    private static boolean hasGingerbread() {
        return true;
    }

    /**
     * 是否使用H265
     */
    public boolean isUseH265() {
        boolean ret = false;
        if (!isInitData) {
            Logger.e(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");
            return ret;
        }
        return mUseH265;
    }
    
    /**
     * The single instance is created the first time getInstance loads this holder class.
     */
    private static final class InstanceHolder {
        private static final PlayerEgg INSTANCE = new PlayerEgg();
    }
}
