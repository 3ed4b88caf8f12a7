/*
 * Works out where app and plugin packages are downloaded to and unpacked into. Each location is
 * named after the MD5 of the package URL, or after the version when the URL is empty. It checks
 * whether those locations look complete and installs a package by unzipping either its downloaded
 * file or a supplied stream. Successful installs are recorded in AppStatusStorage, and a previous
 * install at another path is removed. findInstalledVersion picks the highest stored or preset
 * version that can be used. Solo-package checks choose between an app's new and old package URL in
 * both the path and download helpers, so the two stay consistent.
 */
package com.mpaas.mriver.resource.biz.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.biz.download.DownloadRegistry;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Internal Utils
 *
 */
public class InternalUtils {

    private static final String TAG = "MRV.AriverRes:InternalUtils";

    private static String installRootPath;

    /**
     * Looked up once through MRResourcePathProxy and cached for the process. Synchronized so
     * concurrent first callers share one value.
     */
    synchronized static String getInstallRootPath() {
        if (installRootPath == null) {
            installRootPath = RVProxy.get(MRResourcePathProxy.class).getInstallRootPath(MRAppUtil.getAppContext());
        }
        return installRootPath;
    }

    /**
     * A non-empty directory counts as installed. With fewer than 4 entries, at least one name must
     * contain "tar": {"a.js","b.tar"} passes, {"a.js","b.js"} fails. Four or more entries always
     * pass, and an empty or missing directory fails.
     */
    public static boolean installPathValid(String installPath) {
        if (TextUtils.isEmpty(installPath)) {
            return false;
        }

        File file = new File(installPath);
        if (file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                if (files.length < 4) {
                    boolean hasCompress = false;
                    for (File child : files) {
                        if (child.getName().contains("tar")) {
                            hasCompress = true;
                        }
                    }
                    return hasCompress;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean installPathExist(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        String installedPath = getInstalledPath(appModel);
        return installPathValid(installedPath);
    }

    public static boolean installPathExist(boolean appxOfflineEnabled, PluginModel pluginModel) {
        if (pluginModel == null) {
            return false;
        }
        String installedPath = getInstalledPath(appxOfflineEnabled, pluginModel);
        return installPathValid(installedPath);
    }

    /**
     * Prefers the shared template path when one applies. Otherwise it returns root/<appId>/<MD5 of
     * package URL>, using the new package URL for solo packages. With an empty URL the folder is
     * named after the app version, e.g. root/<appId>/1.0.0.
     */
    public static String getInstalledPath(AppModel appModel) {
        String templatePath =  getTemplateAppInstallPath(appModel);
        if (!TextUtils.isEmpty(templatePath)) {
            return templatePath;
        }
        File root = new File(getInstallRootPath(), appModel.getAppId());
        boolean isSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        String packageUrl = isSoloPackage ? appInfoModel.getNewPackageUrl() : appInfoModel.getPackageUrl();
        File file = new File(root, getAppMD5(packageUrl, appModel.getAppVersion()));
        String installpathStr = file.getAbsolutePath();
        RVLogger.d(TAG, "getInstallpath installFile + " + installpathStr + " isSolo:" + isSoloPackage);
        return installpathStr;
    }

    /**
     * True only for a config value of "yes" in any case. A missing config defaults to "" and
     * yields false.
     */
    public static boolean supportTemplateIntegrated() {
        String supportTemplate =  RVProxy.get(RVConfigService.class).getConfig("mriver_support_template_ingrated", "");
        if("yes".equalsIgnoreCase(supportTemplate)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when integrated template support is on, or when the model, app info, template
     * config or template id is absent. Null makes getInstalledPath fall back to the per-app path.
     * Apps sharing a templateId share the root <templateId>_templateCommonPkg, and the folder
     * below it always uses the old package URL. Exceptions are logged and also give null.
     */
    public static  String getTemplateAppInstallPath(AppModel  appModel){
        try {
            if(InternalUtils.supportTemplateIntegrated()) {
                return  null;
            }
            if (appModel  == null) {
                return null;
            }
            AppInfoModel appInfoModel  = appModel.getAppInfoModel();
            if (appInfoModel == null) {
                return null;
            }
            TemplateConfigModel templateConfigModel =  appInfoModel.getTemplateConfig();
            if(templateConfigModel == null) {
                return  null;
            }
            String templateId =  templateConfigModel.getTemplateId();
            if(TextUtils.isEmpty(templateId)) {
                return  null;
            }
            File root = new File(getInstallRootPath(), templateId + "_templateCommonPkg");
            File file = new File(root, getAppMD5(appInfoModel.getPackageUrl(), appModel.getAppVersion()));
            String installPath = file.getAbsolutePath();
            if(!TextUtils.isEmpty(installPath)) {
                RVLogger.d("getTemplateAppInstallPath = " + installPath );
                return  installPath;
            }
        } catch (Exception ex) {
            RVLogger.e( "getTemplateAppInstallPath exception ",ex);
        }
        return  null;
    }


    /**
     * Same layout as apps: root/<pluginAppId>/<MD5 of chosen package URL, or plugin version when
     * empty>.
     */
    public static String getInstalledPath(boolean appxOfflineEnabled, PluginModel pluginModel) {
        File root = new File(getInstallRootPath(), pluginModel.getAppId());
        String packageUrl = getPluginPackageUrl(appxOfflineEnabled, pluginModel);
        File file = new File(root, getAppMD5(packageUrl, pluginModel.getVersion()));
        return file.getAbsolutePath();
    }

    public static void setAppxNgPackageSolo(AppModel appModel, boolean soloPackage) {
        // Stores 1 for solo and 0 otherwise in the app's extend infos.
        appModel.getExtendInfos().put("appxNgSoloPackageType", soloPackage ? 1 : 0);
    }

    /**
     * A file that exists but whose URL is still registered as downloading counts as not
     * downloaded, so a partly written file is never treated as complete.
     */
    public static boolean isDownloaded(AppModel app) {
        if (app != null && getDownloadFile(app).exists()) {
            if (isDownloading(app)) {
                RVLogger.d(TAG, "isDownloading when exist: " + app.getAppId());
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Picks the same URL variant as getDownloadFile, so the registry is queried with the URL that
     * the file name was derived from.
     */
    private static String getDownloadUrl(AppModel app) {
        if (app != null) {
            String url = null;
            if (app.getAppInfoModel() != null) {
                boolean isSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(app);
                final AppInfoModel appInfo = app.getAppInfoModel();
                if (isSoloPackage) {
                    url = appInfo.getNewPackageUrl();
                } else {
                    url = appInfo.getPackageUrl();
                }
            }
            return url;
        } else {
            return null;
        }
    }

    private static boolean isDownloading(AppModel app) {
        return DownloadRegistry.isDownloading(getDownloadUrl(app));
    }

    /**
     * Checks existence only. Unlike the app variant, there is no in-progress check.
     */
    public static boolean isDownloaded(boolean appxOfflineEnabled, PluginModel pluginModel) {
        if (pluginModel != null) {
            return getDownloadFile(appxOfflineEnabled, pluginModel).exists();
        } else {
            return false;
        }
    }

    /**
     * A flat file in the download root named <appId>-<MD5 of URL, or version>, separate from the
     * unpacked install directory.
     */
    public static File getDownloadFile(AppModel app) {
        final String downloadRoot = RVProxy.get(MRResourcePathProxy.class).getDownloadRootPath(MRAppUtil.getAppContext());
        boolean isSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(app);
        String fileName = app.getAppId() + "-" + (isSoloPackage
                ? getAppMD5(app.getAppInfoModel().getNewPackageUrl(), app.getAppVersion())
                : getAppMD5(app.getAppInfoModel().getPackageUrl(), app.getAppVersion()));
        RVLogger.d(TAG, "getDownloadFile fileName is " + fileName + " appInfo is " + app+" " + isSoloPackage);
        return new File(downloadRoot, fileName);
    }

    public static File getDownloadFile(boolean appxOfflineEnabled, PluginModel pluginModel) {
        final String downloadRoot = RVProxy.get(MRResourcePathProxy.class).getDownloadRootPath(MRAppUtil.getAppContext());
        String fileName = pluginModel.getAppId() + "-" + getAppMD5(getPluginPackageUrl(appxOfflineEnabled, pluginModel), pluginModel.getVersion());
        RVLogger.d(TAG, "solo getPlugin DownloadFile " + appxOfflineEnabled + " fileName:" +  downloadRoot + fileName );
        return new File(downloadRoot, fileName);
    }

    /**
     * With offline mode on, a non-empty new package URL wins. Otherwise the old URL is returned,
     * and the "appxRouteFramework" flag only changes which message is logged. With offline mode
     * off, the old URL is always used.
     */
    private static String getPluginPackageUrl(boolean appxOfflineEnabled, PluginModel pluginModel) {
        if (appxOfflineEnabled) {
            if (!TextUtils.isEmpty(pluginModel.getNewPackageUrl())) {
                String ret = pluginModel.getNewPackageUrl();
                RVLogger.d(TAG, "solo getPluginPackageUrl retrn new PackageUrl " + ret);
                return ret;
            } else if ("YES".equalsIgnoreCase(JSONUtils.getString(pluginModel.getExtendInfo(), "appxRouteFramework"))) {
                String ret = pluginModel.getPackageUrl();
                RVLogger.d(TAG, "solo plugin requre new Packageurl is empty,but support appxrouteframeworke" + ret);
                return ret;
            } else {
                RVLogger.w(TAG , "warning, required newPacakgeUrl,but pluginModel.getNewPackageUrl is null");
            }
        }
        return pluginModel.getPackageUrl();
    }

    /**
     * Falls back to defaultMD5 as given, and callers pass a version there. Two packages with empty
     * URLs and equal versions therefore share a name.
     */
    private static String getAppMD5(String url, String defaultMD5) {
        String md5 = "";
        if (!TextUtils.isEmpty(url)) {
            md5 = FileUtils.getMD5(url);
        } else {
            md5 = defaultMD5;
        }
        return md5;
    }

    /**
     * Collects stored online versions plus the preset one, sorts them ascending and walks from the
     * highest down. The preset is returned as soon as it is reached, without an availability
     * check, while stored versions must pass isAvailable. Example: stored 1.0 and 1.2 with preset
     * 1.1: if 1.2 is unavailable, 1.1 is returned. Returns null when nothing qualifies.
     */
    public static String findInstalledVersion(String appId, boolean includePreset) {
        String preset = null;
        List<String> installedVersions = AppInfoStorage.getInstance().getSortedAppVersions(appId, AppInfoScene.ONLINE);
        if (installedVersions == null) {
            installedVersions = new ArrayList<>();
        }
        if (includePreset) {
            preset = PresetUtil.getPresetVersion(appId);
            if (!TextUtils.isEmpty(preset)) {
                installedVersions.add(preset);
            }
        }
        Collections.sort(installedVersions, AppInfoUtil.VERSION_COMPARATOR);
        for (int i = installedVersions.size() - 1; i >= 0; i--) {
            String version = installedVersions.get(i);
            if (!TextUtils.isEmpty(preset) && version.equals(preset)) {
                return preset;
            }

            AppInfoQuery appInfoQuery = AppInfoQuery.make(appId).version(version);
            AppModel online = AppInfoStorage.getInstance().getAppInfo(appInfoQuery);
            if (RVProxy.get(RVResourceManager.class).isAvailable(online)) {
                return version;
            }
        }
        return null;
    }

    /**
     * Installs from usingInputStream when one is given, otherwise from the downloaded file.
     * Returns true if the package is already installed or unzips and verifies. It returns false
     * for a null app, a missing download file, a failed unzip or an exception. Any ProcessLock
     * taken is released in finally on every path.
     */
    public static boolean installApp(AppModel appInfo, InputStream usingInputStream) {
        if (appInfo == null) {
            return false;
        }
        ProcessLock processLock = null;
        try {
            // Already unpacked: only the status record is refreshed. Nothing is unzipped, and the
            // download file is left as is.
            if (InternalUtils.installPathExist(appInfo)) {
                boolean soloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appInfo);
                RVLogger.w(TAG, appInfo.getAppId() + " is install return " + appInfo);
                final String installedPath = InternalUtils.getInstalledPath(appInfo);
                AppStatusStorage.getInstance().createOrUpdateAppInstalled(appInfo.getAppId(), appInfo.getAppVersion(), installedPath, soloPackage ? 1 : 0);
                return true;
            }
            File filePath = null;
            if (usingInputStream == null) {// 非预置包安装
                filePath = getDownloadFile(appInfo);
            }
            final String installedPath = InternalUtils.getInstalledPath(appInfo);
            RVLogger.d(TAG, "installApp filePath:" + filePath + " usingInputStream: " + (usingInputStream != null));
            // With neither a stream nor an existing download, the method skips this block and
            // returns false.
            if (usingInputStream != null || filePath.exists()) {
                RVTraceUtils.traceBeginSection("NX_ResourceManager_installApp_" + appInfo.getAppId());
                // Common resources lock on their download file, so concurrent installs of the same
                // resource from other processes wait here until the finally block unlocks.
                if (MRResourceUtil.isCommonResource(appInfo.getAppId())) {
                    // add跨进程锁
                    processLock = new ProcessLock(filePath);
                }
                if (processLock != null) {
                    processLock.lock();
                    RVLogger.d(TAG, " common resource locked!");
                }
                long startTime = System.currentTimeMillis();
                // Clears any earlier contents so the unzip starts from an empty directory and no
                // stale files stay mixed in.
                if (FileUtils.exists(installedPath)) {
                    FileUtils.delete(installedPath);
                }
                boolean unZipResult;
                if (usingInputStream != null) {
                    unZipResult = ZipUtils.unZip(usingInputStream, installedPath);
                } else {
                    unZipResult = ZipUtils.unZip(filePath.getAbsolutePath(), installedPath);
                }

                long spendTime = System.currentTimeMillis() - startTime;
                RVLogger.d(TAG, "installApp " + appInfo.getAppId() + " unzip (" + unZipResult + ") " + installedPath + " spend " + spendTime);
                // The unzip result alone is not trusted: the directory must also pass
                // installPathValid. On failure both the partial install and the download file are
                // deleted.
                if (!unZipResult || !installPathExist(appInfo)) {
                    RVLogger.e(TAG, "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                    FileUtils.delete(installedPath);
                    FileUtils.delete(filePath);
                    RVTraceUtils.traceEndSection("NX_ResourceManager_installApp_" + appInfo.getAppId());
                    return false;
                }
                FileUtils.delete(filePath);
                // Must run before createOrUpdateAppInstalled. It reads the previously recorded
                // path from storage, and reversing the order would make it read the new path and
                // delete nothing.
                deleteOldPkgByFullInstall(appInfo, installedPath);
                boolean isSoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appInfo);
                AppStatusStorage.getInstance().createOrUpdateAppInstalled(appInfo.getAppId(), appInfo.getAppVersion(), installedPath, isSoloPackage ? 1 : 0);
                RVTraceUtils.traceEndSection("NX_ResourceManager_installApp_" + appInfo.getAppId());
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "error", e);
            FileUtils.delete(getInstalledPath(appInfo));
            FileUtils.delete(getDownloadFile(appInfo));
        } finally {
            if (processLock != null) {
                processLock.unlock();
                RVLogger.d(TAG, " common resource unlocked!");
            }
        }
        return false;
    }


    /**
     * Deletes the previously recorded install only when its path differs from the new one.
     * Reinstalling to the same path keeps the freshly unpacked files.
     */
    private static void deleteOldPkgByFullInstall(AppModel appInfo, String installedPath) {
        String lastInstallPath = AppStatusStorage.getInstance().getInstalledPath(appInfo.getAppId());
        if (!TextUtils.equals(lastInstallPath, installedPath)) {
            //不同路径的全量安装包，直接尝试删除老包后再更新安装路径
            FileUtils.delete(lastInstallPath);
        }
    }

}
