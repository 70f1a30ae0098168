/*
 * Pairs the per-payment-type rows with the totals summed from them.
 */
package com.galrerio.model.report

data class ItemReportSaleTypePaymentResult(
    val list: MutableList<ItemReportSaleTypePayment>,
    val totals: TotalReportSaleTypePayment
)
