package com.galrerio.ui.viewmodels.storecontroller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One product line of a sale's profit: code, description, cost, amount sold and profit.
 */
@Parcelize
data class ItemPPP(
    var code: String? = null,
    var desc: String? = null,
    var cost: Double? = null,
    var saled: Double? = null,
    var profit: Double? = null
) : Parcelable
