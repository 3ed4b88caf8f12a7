// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseHotpatchProcessor: a hot-patch
// processor told what triggered the release (cold start, background, recovery...).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface DynamicReleaseHotpatchProcessor extends DynamicReleaseProcessor {
    boolean processDynamicReleaseWithTrigger(List<DynamicReleaseEntity> rollbackEntities,
                                             List<DynamicReleaseEntity> applyEntities, String trigger);
}
