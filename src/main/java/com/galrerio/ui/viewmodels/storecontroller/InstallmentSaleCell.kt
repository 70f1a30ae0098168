package com.galrerio.ui.viewmodels.storecontroller

import android.graphics.Color
import java.util.Date

/**
 * One installment row while the installments of a saved sale are edited. The read-only flags
 * stay null, meaning editable, unless set.
 */
class InstallmentSaleCell {
    var date: Date? = null
    var value: Double? = null
    var lblPaid: String? = null
    var lblAmountInstallment: String? = null
    var backgroundColor: Color? = null
    var txtValueReadOnly: Boolean? = null
    var txtDateReadOnly: Boolean? = null
}
