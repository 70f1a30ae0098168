/*
 * One client debt table row with display labels, color and linked sale; only swPay is var, so the
 * pay switch can change in place.
 */
package com.galrerio.model

import android.graphics.Color

data class ItemDebtClienteTable (
        var swPay: Boolean,
        val lblDate: String,
        val lblAmountInstallment : String,
        val lblValue : String,
        val lblPayments : String,
        val backgroundColor: Color?,
        val isHiddenBtnWhatsapp: Boolean,

        val sale: Sales?,
        val id : Int?
)
