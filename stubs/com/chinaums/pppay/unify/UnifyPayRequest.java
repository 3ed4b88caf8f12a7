// Stand-in for com.chinaums.pppay.unify.UnifyPayRequest (chinaums "UnifyPay" SDK, not served): the
// channel ("04" = Alipay) and the order's pay data that the app hands to UnifyPayPlugin.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
