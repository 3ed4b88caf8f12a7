package com.alipay.dexpatch;

import java.io.File;
import java.util.List;

/**
 * 补丁环境能力提供方
 */
public interface DexPatchContext {
    /**
     * Loader type codes passed to loadByOriginClassLoader; NClassLoader and PNClassLoader only
     * ever pass CL_TYPE_SYSTEM.
     */
    final static int CL_TYPE_SYSTEM = 0;
    final static int CL_TYPE_CUSTOM = 1;

    /**
     * Client event codes passed to DexPatchManager.onClientEvent.
     */
    final static int CLIENT_EVENT_FOREGROUND = 0;
    final static int CLIENT_EVENT_BACKGROUND = 1;

    /**
     * 通知此App module的ClassLoader类型（SystemClassLoader或CustomerClassLoader）
     */
    public int getClassLoaderType(String appModuleName);

    /**
     * 模块的真实名称
     * 
     * @param appModuleName 安装的模块
     * @return 真实的模块名称
     */
    public String getModuleName(String appModuleName);

    /**
     * 获取模块的Dex File名称
     * 
     * @return null if failed
     */
    public String getOriginDexFilePath(String appModuleName);

    /**
     * 触发此模块的自有环境处理拆包前过程
     */
    public boolean customPatch(ClassLoader classLoader, List<File> patchFiles, String appModuleName);

    /**
     * 是否需要被原有ClassLoader处理指定类型
     * 
     * @param loaderType  ClassLoader类型
     * @param clzName  Class名称
     */
    public boolean loadByOriginClassLoader(int loaderType, String clzName);

    /**
     * 指定由原有ClassLoader处理类名
     */
    public String[] classesLoadByOriginClassLoader();

    /**
     * Patch prepared
     * 
     * @param appModuleName The apk or module name
     */
    public void onPatchPrepared(String appModuleName);

    /**
     * Trigger the process to exit.
     */
    public void triggerKillProcess();

    /**
     * Trigger the pure processes to exit.
     */
    public void triggerKillPureProcesses(List<String> pureProcessNames);

    /**
     * Trigger before module patch load.
     */
    public void beforeModulePatchLoad(String appModuleName);

    /**
     * Answer for whether the current process is a pure process; the default context always answers
     * false.
     */
    public boolean isPureProcess();

    /**
     * 是否在支持的32位系统上使用解释模式
     */
    public boolean isUseInterpretModeOnSupported32BitSystem();
}
