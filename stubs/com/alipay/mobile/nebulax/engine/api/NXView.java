// Stand-in for com.alipay.mobile.nebulax.engine.api.NXView (NebulaX engine): a view an engine made for a page.
package com.alipay.mobile.nebulax.engine.api;

public interface NXView {
}
