package com.galrerio.ui.viewmodels.storecontroller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One expense of a sale, as listed in the sale's profit.
 */
@Parcelize
data class ExpenseItemProfit(
    var id: Int = 0,
    var desc: String? = null,
    var price: Double? = null
) : Parcelable
