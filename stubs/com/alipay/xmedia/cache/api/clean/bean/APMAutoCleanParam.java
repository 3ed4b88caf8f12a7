// Stand-in for com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam: parameters of one auto-clean run (none read
// by the tree's strategy).
package com.alipay.xmedia.cache.api.clean.bean;

public class APMAutoCleanParam {
}
