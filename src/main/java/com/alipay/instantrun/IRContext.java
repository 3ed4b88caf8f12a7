package com.alipay.instantrun;

import android.content.Context;

import com.alipay.instantrun.aop.IMethodAOPListener;

import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IRContext{

    /**
     * Turns recording of native library loads on or off.
     */
    void toggleLibLoadRecord(boolean enable);

    /**
     * Pauses native library loading for the given libraries.
     */
    void pauseLibLoad(boolean enable, Set<String> needRecordSo);

    /**
     * Resumes paused native library loading.
     */
    void resumeLibLoad();

    /**
     * Whether the current process is the pure one, under the name this interface uses.
     */
    boolean isPureProcess();

    void customFixRes(Context context);

    boolean isResCustomFix(Context context);

    /**
     * Applies a native library patch through the given class loader, using the listed strings, and
     * reports success.
     */
    boolean customSoPatch(ClassLoader classLoader, List<String> stringList);

    /**
     * Returns the supported CPU ABIs.
     */
    public String[] getSupportCpuList();

    /**
     * Whether the given native libraries have been loaded.
     */
    public boolean isLibLoaded(Set<String> needRecordSo);

    /**
     * Loads the named item through the default class loader and reports whether that succeeded.
     */
    public boolean loadByDefaultClassLoader(String s);

    /**
     * Registers a listener for AOP events on the given member.
     */
    void registerMethodAOPListener(Member member, IMethodAOPListener listener);

    /**
     * @see #registerMethodAOPListener(Member, IMethodAOPListener)
     */
    void unregisterMethodAOPListener(Member member, IMethodAOPListener listener);

    /**
     * Writes a log event with its messages.
     */
    void writeLog(String eventCode, Map<String,String> msgs);

}
