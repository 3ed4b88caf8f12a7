// Stand-in for com.alibaba.ariver.kernel.common.utils.CollectionUtils (mini-program kernel): collection helpers.
package com.alibaba.ariver.kernel.common.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
