/*
 * Lists the choices for how many days away the first installment falls. Each has an id, a
 * localized description and a day count, and getId returns the id for EnumField. Find.getEnum maps
 * a stored id back to a constant.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

/**
 * days is the offset for the first installment, from 7 to 90 across the constants. idEnum is the
 * value that identifies a constant, not days.
 */
enum class FirstInstallmentEnum(val idEnum: Int, val desc: String, val days:Int) : EnumField {
    IN_15_DAYS(
        idEnum = 0,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_15_DAYS),
        days = 15
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_30_DAYS(
        idEnum = 1,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_30_DAYS),
        days = 30
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_45_DAYS(
        idEnum = 2,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_45_DAYS),
        days = 45
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_60_DAYS(
        idEnum = 3,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_60_DAYS),
        days = 60
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_75_DAYS(
        idEnum = 4,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_75_DAYS),
        days = 75
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_90_DAYS(
        idEnum = 5,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_90_DAYS),
        days = 90
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    /**
     * IN_10_DAYS and IN_7_DAYS have ids 6 and 7, after IN_90_DAYS. So declaration order and id
     * order do not follow day count: values() lists 15, 30, 45, 60, 75, 90, 10, 7. Sort by days
     * when a chronological list is needed.
     */
    IN_10_DAYS(
        idEnum = 6,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_10_DAYS),
        days = 10
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    IN_7_DAYS(
        idEnum = 7,
        desc = App.getString(R.string.FirstInstallmentEnum_IN_7_DAYS),
        days = 7
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): FirstInstallmentEnum? {
                // Matches on idEnum. Passing a day count such as 15 instead of an id returns null,
                // and 5 returns IN_90_DAYS, not a five-day option.
                return enumValues<FirstInstallmentEnum>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
