// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt: a processor that
// reports a detailed result.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;

public interface DynamicReleaseProcessorExt extends DynamicReleaseProcessor {
    DynamicReleaseProcessResult process(List<DynamicReleaseEntity> rollbackEntities,
                                        List<DynamicReleaseEntity> applyEntities);
}
