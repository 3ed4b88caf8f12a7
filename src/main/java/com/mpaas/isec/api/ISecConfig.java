/*
 * Process-wide static holder for the secure transport settings: trusted certificates, two-way
 * verification, SSL and national-crypto protocols, cipher suites, hostname verifier, PFX and
 * two-way configs, and a failure allowance. All state lives in static fields with plain setters
 * and getters and no synchronization. initConfig hands the context to ISecUtil.initProvider.
 * Per-module overrides are kept as ModuleConfig objects in a HashMap keyed by ConfigType,
 * alongside the global values.
 */
package com.mpaas.isec.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

public class ISecConfig {

    /**
     * 是否使用ISec进行安全传输
     */
    private static boolean useISec=true;

    /**
     * 信任证书
     */
    private static String[] trustedCerts ;

    /**
     * 是否双向校验
     */
    private static boolean isTwoWayVerify ;

    /**
     * ssl协议
     */
    private static String sslProtocol = "TLSV1";

    /**
     * 国密ssl协议
     */
    private static String[] gmProtocol;

    /**
     * 其他属性算法标准
     */
    private static String passwordAlgorithm = "PKIX";

    /**
     * 自定义密约
     */
    private static String[] cipherSuites = null;

    /**
     * Stays null until setHostnameVerifier is called.
     */
    private static HostnameVerifier hostnameVerifier;

    /**
     * 双向校验配置
     */
    private static TwoWayCheckConfig twoWayCheckConfig;

    /**
     * Only stored and returned here; its default is false.
     */
    private static boolean allowDebugPastVerify;

    /**
     * 配置使用pfx文件进行双向校验时的相关配置
     */
    private static PFXBiConfig pfxBiConfig;

    /**
     * Defaults to 3; the setter accepts any int, including zero or negatives.
     */
    private static int allowFailedTimes = 3;

    /**
     * 单模块的SSL配置
     */
    private static Map<ConfigType , ModuleConfig> configCache = new HashMap<>();

    /**
     * Delegates entirely to ISecUtil.initProvider with the given context.
     */
    public static void initConfig(Context context){
        ISecUtil.initProvider(context);
    }

    /**
     * 配置信任证书
     * @param certs
     */
    public static void configCerts(String[] certs){
        // Stores the caller's array reference as given, so later changes the caller makes to that
        // array are visible through getTrustedCerts.
        trustedCerts = certs;
    }

    public static String[] getTrustedCerts() {
        return trustedCerts;
    }

    public static void setTwoWayVerify(boolean twoWayVerify) {
        isTwoWayVerify = twoWayVerify;
    }

    public static void setSslProtocol(String sslProtocol) {
        ISecConfig.sslProtocol = sslProtocol;
    }
    /**
     * Stored separately from sslProtocol; getGmProtocol returns null until this is called.
     */
    public static void setGMSslProtocol(String[] tlsProtocol){
        ISecConfig.gmProtocol = tlsProtocol;
    };
    public static String getSslProtocol() {
        return sslProtocol;
    }

    public static boolean isIsTwoWayVerify() {
        return isTwoWayVerify;
    }

    public static String getPasswordAlgorithm() {
        return passwordAlgorithm;
    }

    /**
     * Calling with no arguments stores an empty array, not null; only an explicit null restores
     * the default.
     */
    public static void setCipherSuites(String... cipherSuites) {
        ISecConfig.cipherSuites = cipherSuites;
    }

    public static String[] getCipherSuites() {
        return cipherSuites;
    }
    public static String[] getGmProtocol(){
        return gmProtocol;
    }
    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        ISecConfig.hostnameVerifier = hostnameVerifier;
    }

    public static TwoWayCheckConfig getTwoWayCheckConfig() {
        return twoWayCheckConfig;
    }

    public static void setTwoWayCheckConfig(TwoWayCheckConfig twoWayCheckConfig) {
        ISecConfig.twoWayCheckConfig = twoWayCheckConfig;
    }

    public static void setPfxBiConfig(PFXBiConfig pfxBiConfig) {
        ISecConfig.pfxBiConfig = pfxBiConfig;
    }

    public static PFXBiConfig getPfxBiConfig() {
        return pfxBiConfig;
    }

    public static void setAllowDebugPastVerify(boolean allowDebugPastVerify) {
        ISecConfig.allowDebugPastVerify = allowDebugPastVerify;
    }

    public static boolean isAllowDebugPastVerify() {
        return allowDebugPastVerify;
    }

    public static void configSSLByModuleType(ConfigType type, ModuleConfig config){
        // A second call with the same type replaces the earlier config. HashMap also accepts a
        // null type or a null config.
        configCache.put(type,config);
    }

    public static  ModuleConfig getConfigByType(ConfigType type){
        // Returns null for a type that was never configured or was mapped to null.
        return configCache.get(type);
    }

    /**
     * 是否使用ISec进行安全传输
     * @return
     */
    public static boolean isUseISec() {
        return useISec;
    }

    /**
     * 是否使用ISec进行安全传输
     * @param useISec
     */
    public static void setUseISec(boolean useISec) {
        // Defaults to true.
        ISecConfig.useISec = useISec;
    }

    public static int getAllowFailedTimes() {
        return allowFailedTimes;
    }

    /**
     * Stored without validation.
     */
    public static void setAllowFailedTimes(int allowFailedTimes) {
        ISecConfig.allowFailedTimes = allowFailedTimes;
    }
}
