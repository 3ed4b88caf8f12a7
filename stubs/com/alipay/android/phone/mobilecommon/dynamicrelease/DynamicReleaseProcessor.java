// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor: applies and rolls back
// released resources of one kind.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface DynamicReleaseProcessor {
    boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackEntities,
                                  List<DynamicReleaseEntity> applyEntities);
}
