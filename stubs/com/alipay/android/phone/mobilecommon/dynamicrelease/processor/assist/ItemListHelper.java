// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.ItemListHelper: the resource
// ids of the first list that are (inBoth) or are not in the second list.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ItemListHelper {
    private ItemListHelper() {
    }

    private static String idOf(Object o) {
        if (o instanceof DynamicResourceItem) {
            return ((DynamicResourceItem) o).resId;
        }
        return o instanceof DynamicReleaseEntity ? ((DynamicReleaseEntity) o).resId : null;
    }

    public static Set<String> collect(List<?> from, List<?> against, boolean inBoth) {
        Set<String> other = new HashSet<String>();
        if (against != null) {
            for (Object o : against) {
                other.add(idOf(o));
            }
        }
        Set<String> ids = new HashSet<String>();
        if (from != null) {
            for (Object o : from) {
                String id = idOf(o);
                if (other.contains(id) == inBoth) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
