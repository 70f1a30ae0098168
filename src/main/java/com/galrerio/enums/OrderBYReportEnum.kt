/*
 * Report sort choices, each with a stored id from 0 to 2 and a label read from resources. Each
 * constant returns idEnum through EnumField.getId, and Find maps ids back to constants.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class OrderBYReportEnum(val idEnum: Int, val desc: String): EnumField {
    AMOUNT(0, App.getString(R.string.OrderBYReportEnum_AMOUNT)) {
        override fun getId(): Int = idEnum
    },
    TOTAL_PRICE(1, App.getString(R.string.OrderBYReportEnum_TOTAL_PRICE)) {
        override fun getId(): Int = idEnum
    },
    /**
     * Uses the same no_order string as OrderByReportSellCategory.NO_ORDER, but its id here is 2.
     */
    NO_ORDER(2, App.getString(R.string.no_order)) {
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            fun getEnum(id: Int?) = OrderBYReportEnum.values().find { it.idEnum == id }
        }
    }

}
