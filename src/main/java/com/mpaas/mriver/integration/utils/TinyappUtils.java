/*
 * Looks up display data for a mini-program: name, description, slogan and icon, each in its own
 * method. The Page-based methods all follow the same order of sources. First comes the EntryInfo
 * that MRResourceBizProxy returns for the appId, then the AppModel stored on the page's App, then
 * the EntryInfo stored on that App, and finally an empty string. The overloads that take a page
 * string and a Bundle use only the proxy's EntryInfo. Every lookup catches any Throwable, logs it
 * and returns "", so callers never see an exception. It also holds a list of image suffixes, a
 * network-type enum and a check for the flash-start flag.
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;

public class TinyappUtils {
    private static final String TAG = "TinyappUtils";

    /**
     * Step one is used only when its title is non-empty. A null h5Page throws when step two
     * starts, is caught, and yields "".
     */
    public static String getAppName(String appId, Page h5Page) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.title)) {
                    RVLogger.d(TAG, "getAppName from entryInfo: " + entryInfo);
                    return entryInfo.title;
                }
            }
            // With no App, both later steps are skipped in effect, because the final App check
            // also finds null and the method returns "".
            if (h5Page.getApp() == null) {
                //do nothing!
            } else {
                AppModel appModel = h5Page.getApp().getData(AppModel.class);
                if (appModel != null) {
                    // Once an AppModel exists, its name is returned even if it is empty or null,
                    // so the App's EntryInfo is never reached.
                    return appModel.getAppInfoModel().getName();
                }
            }

            App app = h5Page.getApp();
            if (app != null) {
                EntryInfo entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.title;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * Unlike the Page-based overload, this one does not check appId for emptiness first. It
     * returns "" when the proxy has no entry or the entry has an empty title.
     */
    public static String getAppName(String appId, String page, Bundle startParams) {
        try{
            EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
            if(entryInfo != null && !TextUtils.isEmpty(entryInfo.title)) {
                RVLogger.d(TAG, "getAppName from entryInfo: " + entryInfo);
                return entryInfo.title;
            }
            return "";

        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * Same source order as getAppName but for the description: entry desc, then the model's desc,
     * then the App's entry desc.
     */
    public static String getAppDesc(String appId, Page h5Page) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.desc)) {
                    RVLogger.d(TAG, "getAppIcon from entryInfo: " + entryInfo);
                    return entryInfo.desc;
                }
            }
            if (h5Page.getApp() == null) {
            } else {
                AppModel appModel = h5Page.getApp().getData(AppModel.class);
                if (appModel != null) {
                    return appModel.getAppInfoModel().getDesc();
                }
            }

            App app = h5Page.getApp();
            if (app != null) {
                EntryInfo entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.desc;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * The parameters are in the opposite order from the other getters, Page first and then appId.
     * Otherwise it uses the same source order for the slogan field.
     */
    public static String getAppSlogan(Page h5Page, String appId) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.slogan)) {
                    RVLogger.d(TAG, "getAppIcon from entryInfo: " + entryInfo);
                    return entryInfo.slogan;
                }
            }
            if (h5Page.getApp() == null) {
            } else {
                AppModel appModel = h5Page.getApp().getData(AppModel.class);
                if (appModel != null) {
                    return appModel.getAppInfoModel().getSlogan();
                }
            }

            App app = h5Page.getApp();
            if (app != null) {
                EntryInfo entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.slogan;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * For the icon, the AppModel step uses the model's logo, while both EntryInfo steps use
     * iconUrl.
     */
    public static String getAppIcon(String appId, Page h5Page) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
                if (entryInfo != null && !TextUtils.isEmpty(entryInfo.iconUrl)) {
                    RVLogger.d(TAG, "getAppIcon from entryInfo: " + entryInfo);
                    return entryInfo.iconUrl;
                }
            }
            if (h5Page.getApp() == null) {
            } else {
                AppModel appModel = h5Page.getApp().getData(AppModel.class);
                if (appModel != null) {
                    return appModel.getAppInfoModel().getLogo();
                }
            }

            App app = h5Page.getApp();
            if (app != null) {
                EntryInfo entryInfo = app.getData(EntryInfo.class, false);
                if (entryInfo != null) {
                    return entryInfo.iconUrl;
                }
            }
            return "";
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * Consults only the proxy's EntryInfo and returns "" unless it has a non-empty iconUrl.
     */
    public static String getAppIcon(String appId, String page, Bundle startParams) {
        try {
            EntryInfo entryInfo = RVProxy.get(MRResourceBizProxy.class).getEntryInfo(appId);
            if(entryInfo != null && !TextUtils.isEmpty(entryInfo.iconUrl)) {
                RVLogger.d(TAG, "getAppIcon from entryInfo: " + entryInfo);
                return entryInfo.iconUrl;
            }
            return "";

        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * Extensions are lowercase and have no leading dot.
     */
    private static String[] SUPPORTED_IMAGE_SUFFIX = { "png", "jpg", "jpeg", "webp", "bmp" , "gif", "tif"};

    public static enum NetworkType {
        NETWORK_NONE,
        NETWORK_WIFI,
        NETWORK_MOBILE
    }

    /**
     * A missing key gives null, which equalsIgnoreCase rejects. Only a value of "yes" in any
     * letter case returns true.
     */
    public static boolean containFlashStartFlag(Bundle startParams){
        if(startParams != null){
            return "YES".equalsIgnoreCase(startParams.getString("flashTinyApp"));
        } else {
            return false;
        }
    }
}
