/*
 * Pairs an invoice number with an invoiced flag, and both are kept as Strings rather than a
 * Boolean.
 */
package com.selsara.android.order_pay

data class InvoicedInfo(
    val invoiceNo: String,
    val isInvoiced: String
)
