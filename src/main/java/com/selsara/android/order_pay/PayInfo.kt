package com.selsara.android.order_pay

/**
 * 支付信息
 */
class PayInfo {

}
