/*
 * Plain mutable holder for the text lines of a payment-type sales result.
 */
package com.galrerio.ui.viewmodels

class ReportSalesTypePaymentResult {
    var title1 = ""
    var listPayment: MutableList<String> = mutableListOf()
    var paid = ""
    var toReceived = ""
    var total = ""
    var help = ""
}
