/*
 * Sort options with ids from 0 to 3 and labels read from resources. Each constant implements
 * EnumField.getId by returning idEnum.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class OrderByReportSellCategory(val idEnum: Int, val desc: String): EnumField {
    AMOUNT(0, App.getString(R.string.OrderByReportSellCategory_AMOUNT)) {
        override fun getId(): Int = idEnum
    },
    PROFIT(1, App.getString(R.string.OrderByReportSellCategory_PROFIT)) {
        override fun getId(): Int = idEnum
    },
    TOTAL(2, App.getString(R.string.OrderByReportSellCategory_TOTAL)) {
        override fun getId(): Int = idEnum
    },
    /**
     * NO_ORDER has id 3 here but id 2 in OrderBYReportEnum, so ids cannot be swapped between the
     * two enums even though they share a label.
     */
    NO_ORDER(3, App.getString(R.string.no_order)) {
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            /**
             * Returns null for a null id or any id outside 0 to 3.
             */
            fun getEnum(id: Int?) = OrderByReportSellCategory.values().find { it.idEnum == id }
        }
    }
}
