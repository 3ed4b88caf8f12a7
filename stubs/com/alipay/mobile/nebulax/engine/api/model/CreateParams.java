// Stand-in for com.alipay.mobile.nebulax.engine.api.model.CreateParams (NebulaX engine): what a page view is
// made with.
package com.alipay.mobile.nebulax.engine.api.model;

public class CreateParams {
}
