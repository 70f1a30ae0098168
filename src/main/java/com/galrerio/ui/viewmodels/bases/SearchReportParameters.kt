/*
 * Carries the filters for searchSales. A non-blank numberSale overrides all other fields, null
 * dates default to now, and the remaining fields go to Sales.findBy unchanged.
 */
package com.galrerio.ui.viewmodels.bases

import com.galrerio.enums.PaymentStatusEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Client
import com.galrerio.model.Product
import java.util.Date

data class SearchReportParameters(
    val numberSale: String?,
    val initialDate: Date?,
    val finalDate: Date?,
    val status: StatusSaleEnum?,
    val payment: PaymentStatusEnum?,
    val client: Client?,
    val product: Product?,
    val idSeqUser: Int?,
)
