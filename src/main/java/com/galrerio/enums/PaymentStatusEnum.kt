/*
 * Two payment states, ids 0 and 1. Each exposes its id through EnumField.getId and has a
 * description fetched once from string resources.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class PaymentStatusEnum(val idEnum: Int, val desc: String): EnumField {

    PENDING_VALUE(0, App.getString(R.string.PaymentStatusEnum_PENDING_VALUE)) {
        override fun getId(): Int = idEnum
    },
    FULL_PAY(1, App.getString(R.string.PaymentStatusEnum_FULL_PAY)) {
        override fun getId(): Int = idEnum
    };


    class Find {
        companion object {

            /**
             * An id other than 0 or 1, or a null id, yields null.
             */
            fun getEnum(id: Int?) = PaymentStatusEnum.values().find { it.idEnum == id }
        }
    }
}
