/*
 * Chooses the method replacement strategy for the running Android version and forwards
 * replaceMethod calls to it. Only API level 21 gets an ArtMethodReplacer; on any other level
 * replaceMethod throws ReplaceException.
 */
package com.alipay.euler.andfix.reflect;

import android.os.Build;

import com.alipay.euler.andfix.exception.ReplaceException;

public class ReplaceDispatcher {

    private ArtMethodReplacer replacer;
    
    private ReplaceDispatcher() {
        initReplacer();
    }

    private void initReplacer() {
    	//Lollipop
        if (Build.VERSION.SDK_INT == 21) {
            replacer = new ArtMethodReplacer();
        }
    }

    /**
     * The holder class is loaded on first getInstance, so the dispatcher and its replacer are
     * created lazily, once.
     */
    private static class SingletonHolder {
        static ReplaceDispatcher INSTANCE = new ReplaceDispatcher();
    }

    public static ReplaceDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void replaceMethod(Object dest, Object src) {
        if (replacer != null) {
            replacer.replaceMethod(dest, src);
        } else {
            throw new ReplaceException("JAndFix not supported!");
        }
    }


}
