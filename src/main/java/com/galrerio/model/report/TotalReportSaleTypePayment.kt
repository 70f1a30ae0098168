/*
 * Three nullable, mutable totals for a sale payment type: value now, overall value and value to
 * receive.
 */
package com.galrerio.model.report

data class TotalReportSaleTypePayment(var valueNowTotal: Double?, var valueTotal: Double?, var valueToReceiptTotal: Double?)
