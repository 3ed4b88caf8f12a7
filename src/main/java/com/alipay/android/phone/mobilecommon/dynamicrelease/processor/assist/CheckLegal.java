/*
 * Checks whether a server-issued dynamic release (a DynamicResourceInfo and its items) may be
 * processed, before anything is downloaded or applied. checkLegal picks a rule set by business
 * type. BUNDLE and BIRDNEST items must pass both the field checks in checkLegalFromContent and the
 * history checks in DynamicReleaseDatabaseHelper. CMD items get the field checks only. HOTPATCH
 * looks at just the first item, after overwriting its id and version with the release version.
 * Rejected items are reported through DynamicReleaseBehaveLogger with the "Start|Fail_Server"
 * stage. A failed bundle check also moves the LogContext version to the issued one.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public class CheckLegal {
    private static final String TAG = "DynamicRelease";

    /**
     * Returns false when info is null, when info.success is false, or when the business type has
     * no branch here, such as RESOURCE. Otherwise it returns the verdict of the type-specific
     * checker.
     */
    public boolean checkLegal(Context context, DynamicResourceInfo info) {
        TraceLogger.i(TAG, "checkLegal begin : " + info);
        
        boolean bRet = false;
        if (info != null && info.success) {
            String drt = info.bizType.name();
            String drv = info.version;
            
            switch (info.bizType) {
                case BUNDLE: {
                    bRet = checkBundle(context, info, drt, drv);
                }
                    break;

                case CMD: {
                    bRet = checkCmd(info, drt, drv);
                }
                    break;
                    
                case HOTPATCH:{
                    // A hotpatch release must name a version unless it is a rollback. For example,
                    // drv "" with rollback=false is rejected right here. With rollback=true it
                    // goes on to checkHotpatch.
                    if (TextUtils.isEmpty(drv) && !info.rollback) {
                        TraceLogger.w(TAG, "checkLegal drt= " + drt + ", drv='" + drv + "'");
                        bRet = false;
                    } else {
                        bRet = checkHotpatch(info, drt, drv);
                    }
                }
                    break;

                case BIRDNEST:{
                    bRet = checkBundle(context, info, drt, drv);
                }
                    break;

                default:
                    break;
            }
        }
        
        TraceLogger.i(TAG, "checkLegal end : bRet=" + bRet);
        return bRet;
    }
    
    /**
     * Checks run in a fixed order and the first failure returns false. A null item also fails.
     * Items whose issueDesc marks a barcode release skip every check. Every other item needs resId
     * and resVersion. A rollback item (status 0) needs nothing more. An apply item also needs
     * fileMD5, and fileContent or fileUrl, and diffMD5 whenever diff data is present.
     */
    private boolean checkLegalFromContent(String drt, DynamicResourceItem item) {
        if(item != null) {
            if("action.dynamic.release.barcode".equals(item.issueDesc)) {
                return true;
            }
            
            if(TextUtils.isEmpty(item.resId) || TextUtils.isEmpty(item.resVersion)) {
                DynamicReleaseBehaveLogger.writeLog(drt, 
                        item.resId, 
                        item.resVersion, 
                        item.resStatus.intValue(), 
                        "Start|Fail_Server", 
                        new IllegalArgumentException("Invalid item : " + item + ", item.resId or item.resVersion is empty."), 
                        item.getLogParams());
                return false;
            }
            
            // 0: 回滚
            if(item.resStatus.intValue() == 0) {
                return true;
            }
            // Only non-rollback items reach this point, because only they carry a file to verify.
            if(TextUtils.isEmpty(item.fileMD5)) {
                DynamicReleaseBehaveLogger.writeLog(drt, 
                        item.resId, 
                        item.resVersion, 
                        item.resStatus.intValue(), 
                        "Start|Fail_Server", 
                        new IllegalArgumentException("Invalid " + item + ": item.fileMD5 is empty."), 
                        item.getLogParams());
                return false;
            }
            
            boolean ret = false;
            // The full file can come inline or by URL. The item is rejected only when both are
            // missing.
            if(TextUtils.isEmpty(item.fileContent) && TextUtils.isEmpty(item.fileUrl)) {
                DynamicReleaseBehaveLogger.writeLog(drt, 
                        item.resId, 
                        item.resVersion, 
                        item.resStatus.intValue(), 
                        "Start|Fail_Server", 
                        new IllegalArgumentException("Invalid " + item + ": item.fileContent&&item.fileUrl is empty."), 
                        item.getLogParams());
            } else {
                ret = true; // 以下都是可选的
                // Example: fileMD5 and fileUrl are set, diffUrl is set, and diffMD5 is empty. The
                // item is logged and false is returned, although the full-file data alone would
                // have passed.
                if((!TextUtils.isEmpty(item.diffContent) || !TextUtils.isEmpty(item.diffUrl))
                        && !"action.dynamic.release.barcode".equals(item.issueDesc)) { // barcode 类型不校验 diffMD5
                    if(TextUtils.isEmpty(item.diffMD5)) {
                        DynamicReleaseBehaveLogger.writeLog(drt, 
                                item.resId, 
                                item.resVersion, 
                                item.resStatus.intValue(), 
                                "Start|Fail_Server", 
                                new IllegalArgumentException("Invalid " + item + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."), 
                                item.getLogParams());
                        
                        ret = false;
                    }
                }
            }
            
            return ret;
        }
        
        return false;
    }
    
    /**
     * Only item 0 is examined, and only status 1 (apply) is accepted, whether or not info.rollback
     * is set.
     */
    private boolean checkHotpatch(final DynamicResourceInfo info, final String drt, final String drv) {
        if (info.rollback) {
            if (info.item != null && !info.item.isEmpty()) {
                DynamicResourceItem item = info.item.get(0);
                if (1 == item.resStatus.intValue()) { // 1: 升级
                    // 修正回去Rollback的Key
                    if (!TextUtils.equals(drv, item.resId)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                        item.resId = drv;
                    }
                    if (!TextUtils.equals(drv, item.resVersion)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                        item.resVersion = drv;
                    }
                    
                    return checkLegalFromContent(drt, item);
                } else {
                    // The failure is logged with drv as id and version and with status 1, not the
                    // item's own values.
                    DynamicReleaseBehaveLogger.writeLog(drt, 
                            drv, 
                            drv, 
                            1, 
                            "Start|Fail_Server", 
                            new IllegalArgumentException("info.rollback=true && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):" + item), 
                            item.getLogParams());
                    return false;
                }
            }
            
            // A rollback release with no items is accepted as it is.
            return true;
        } else {
            if (info.item != null && !info.item.isEmpty()) {
                DynamicResourceItem item = info.item.get(0);
                
                if (1 == item.resStatus.intValue()) { // 1: 升级
                    // 修正回去Update的Key
                    if (!TextUtils.equals(drv, item.resId)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resId: " + item.resId + "=> " + drv);
                        item.resId = drv;
                    }
                    if (!TextUtils.equals(drv, item.resVersion)) {
                        TraceLogger.w(TAG, "Adjust HotPatch Item.resVersion: " + item.resVersion + "=> " + drv);
                        item.resVersion = drv;
                    }
                    
                    return checkLegalFromContent(drt, item);
                } else {
                    DynamicReleaseBehaveLogger.writeLog(drt, 
                            drv, 
                            drv, 
                            1, 
                            "Start|Fail_Server", 
                            new IllegalArgumentException("info.rollback=false && Invalid HotPatch item(RES_STATE_APPLY != item.resStatus):" + item), 
                            item.getLogParams());
                    return false;
                }
            }
        }
        
        // Reached only when a non-rollback release has no items, which is rejected.
        return false;
    }
    
    /**
     * Sends apply items (status 1) and rollback items (status 0) to the matching history check on
     * the database helper. Any other status is refused.
     */
    @SuppressWarnings("deprecation")
    private boolean checkLegalFromDatabase(Context context, String drt, DynamicResourceItem item) {
        switch (item.resStatus.intValue()) {
            case 1: // 升级
                return DynamicReleaseDatabaseHelper.getInstance(context).checkApplyOperationLegal(context, drt, item.resId, item.resVersion);
            
            case 0: // 回滚
                return DynamicReleaseDatabaseHelper.getInstance(context).checkRollbackOperationLegal(context, drt, item.resId, item.resVersion);

            default:
                return false;
        }
    }

    /**
     * An empty or null item list fails. Each item must pass both checks, and the loop stops at the
     * first failure.
     */
    private boolean checkBundle(Context context, DynamicResourceInfo info, String drt, String drv) {
        boolean bRet = info.item != null && !info.item.isEmpty();
        if(bRet) {
            for(DynamicResourceItem item : info.item) {
                if(!bRet) {
                    break;
                }
                // Because of the &&, the database is queried only for items whose fields already
                // passed.
                bRet = checkLegalFromContent(drt, item) && checkLegalFromDatabase(context, drt, item);
            }
            
            // On rejection the issued version drv is still written into LogContext for BUNDLE or
            // BIRDNEST, and only when it differs from the current value.
            if(!bRet) {
                LogContext logContext = LoggerFactory.getLogContext();
                if(info.bizType == DynamicResourceBizType.BUNDLE
                && !StringUtil.equals(drv, logContext.getBundleVersion())) {
                    logContext.setBundleVersion(drv);
                } else if(info.bizType == DynamicResourceBizType.BIRDNEST
                && !StringUtil.equals(drv, logContext.getBirdNestVersion())) {
                    logContext.setBirdNestVersion(drv);
                }
            }
        }
        
        return bRet;
    }

    /**
     * Like checkBundle but without the database step or the LogContext update. An empty list is
     * logged and fails.
     */
    private boolean checkCmd(DynamicResourceInfo info, String drt, String drv) {
        boolean bRet = info.item != null && !info.item.isEmpty();
        if(bRet) {
            for(DynamicResourceItem item : info.item) {
                if(!bRet) {
                    break;
                }
                bRet = checkLegalFromContent(drt, item);
            }
        } else {
            TraceLogger.w(TAG, "checkCmd(info=" + info + ", drt=" + drt + ", drv=" + drv + ")");
        }
        
        return bRet;
    }
}
