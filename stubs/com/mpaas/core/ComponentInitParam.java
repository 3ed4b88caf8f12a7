// Stand-in for com.mpaas.core.ComponentInitParam (mPaaS init): the settings of one component for MPInit.
package com.mpaas.core;

public abstract class ComponentInitParam {
}
