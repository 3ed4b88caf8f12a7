// Stand-in for com.mpaas.isec.api.ConfigType (mPaaS ISec): the network module an ISec ModuleConfig is kept for.
// No caller in the tree names a module, so none is listed here.
package com.mpaas.isec.api;

public enum ConfigType {
}
