/*
 * Eight payment event kinds with stored ids from 0 to 7 and labels read from resources.
 * Declaration order differs from id order, so ordinal and idEnum must not be treated as the same
 * value.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class PaymentStatusHist(val idEnum: Int, val desc: String): EnumField {

    SALE_PAY_CLOSE(0, App.getString(R.string.PaymentStatusHist_SALE_PAY_CLOSE)) {
        override fun getId(): Int = idEnum
    },
    SALE_PAY_ADD(1, App.getString(R.string.PaymentStatusHist_SALE_PAY_ADD)) {
        override fun getId(): Int = idEnum
    },
    SALE_PAY_SUB(2, App.getString(R.string.PaymentStatusHist_SALE_PAY_SUB)) {
        override fun getId(): Int = idEnum
    },
    PAY_INSTALLMENT(3, App.getString(R.string.PaymentStatusHist_PAY_INSTALLMENT)) {
        override fun getId(): Int = idEnum
    },
    /**
     * Declared between ids 3 and 4 but carries id 6. Its ordinal is 4, so anything that relies on
     * ordinal or on values() order will disagree with the stored id.
     */
    PAY_INSTALLMENT_PARCIAL(6, App.getString(R.string.PaymentStatusHist_PAY_INSTALLMENT_PARCIAL)) {
        override fun getId(): Int = idEnum
    },
    /**
     * DETACHED keeps id 4 although its ordinal is 5. Likewise, SALE_REOPENED has id 5 and ordinal
     * 6.
     */
    DETACHED(4, App.getString(R.string.PaymentStatusHist_DETACHED)) {
        override fun getId(): Int = idEnum
    },
    SALE_REOPENED(5, App.getString(R.string.PaymentStatusHist_SALE_REOPENED)) {
        override fun getId(): Int = idEnum
    },
    CANCEL_PAYMENT_INSTALLMENT(7, App.getString(R.string.PaymentStatusHist_CANCEL_PAYMENT_INSTALLMENT)) {
        override fun getId(): Int = idEnum
    };


    class Find {
        companion object {
            /**
             * Matches on idEnum, not on ordinal, so getEnum(6) returns PAY_INSTALLMENT_PARCIAL and
             * getEnum(4) returns DETACHED.
             */
            fun getEnum(id: Int?) = PaymentStatusHist.values().find { it.idEnum == id }
        }
    }
}
