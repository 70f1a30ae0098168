/*
 * Lists installment intervals in days, each with an id, a localized description and a day count,
 * with getId returning the id for EnumField. Find.getEnum resolves a stored id to a constant.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class FrequencyInstallmentEnum(val idEnum: Int, val desc: String,val days:Int) : EnumField {
    /**
     * days is 0 for this constant, so adding it to a date leaves the date unchanged.
     */
    SAME_DAY(
        idEnum = 0,
        desc = App.getString(R.string.FrequencyInstallmentEnum_SAME_DAY),
        days = 0
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DAYS_10(
        idEnum = 1,
        desc = App.getString(R.string.FrequencyInstallmentEnum_DAYS_10),
        days = 10
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DAYS_15(
        idEnum = 2,
        desc = App.getString(R.string.FrequencyInstallmentEnum_DAYS_15),
        days = 15
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DAYS_20(
        idEnum = 3,
        desc = App.getString(R.string.FrequencyInstallmentEnum_DAYS_20),
        days = 20
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DAYS_30(
        idEnum = 4,
        desc = App.getString(R.string.FrequencyInstallmentEnum_DAYS_30),
        days = 30
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * DAYS_7 has id 5 and comes last. Declaration order therefore runs 0, 10, 15, 20, 30, 7 days
     * rather than ascending.
     */
    DAYS_7(
        idEnum = 5,
        desc = App.getString(R.string.FrequencyInstallmentEnum_DAYS_7),
        days = 7
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): FrequencyInstallmentEnum? {
                // Returns null for a null or unmatched id. The id is not the day count: 4 gives
                // DAYS_30.
                return enumValues<FrequencyInstallmentEnum>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
