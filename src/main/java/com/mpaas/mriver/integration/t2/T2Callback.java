/*
 * Callback interface that takes a T2Store and returns Unit.
 */
package com.mpaas.mriver.integration.t2;

import com.alibaba.ariver.resource.api.models.T2Store;

public interface T2Callback {
    public Unit invoke(T2Store t2Store);
}
