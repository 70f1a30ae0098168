/*
 * Defines the conflict types the app records. Each has a fixed integer id and a localized
 * description read through App.getString when the enum class first initializes. getId exposes
 * idEnum for the EnumField contract, and Find.getEnum turns a stored id back into a constant.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class EnumTypeConflict(val idEnum: Int, val desc: String) : EnumField {
    PRODUCT_CODE_SAME(
        idEnum = 1,
        desc = App.getString(R.string.EnumTypeConflict_PRODUCT_CODE_SAME)
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DUPLICATE_PAYMENT_SAME_VALUE(
        idEnum = 2,
        desc = App.getString(R.string.EnumTypeConflict_DUPLICATE_PAYMENT_SAME_VALUE)
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DUPLICATE_PAYMENT_EXCEED_TOTAL(
        idEnum = 3,
        desc = App.getString(R.string.EnumTypeConflict_DUPLICATE_PAYMENT_EXCEED_TOTAL)
    ) {
        override fun getId(): Int {
            return idEnum
        }
    },
    DUPLICATE_DELETE_SALE(
        idEnum = 4,
        desc = App.getString(R.string.EnumTypeConflict_DUPLICATE_DELETE_SALE)
    ) {
        override fun getId(): Int {
            return idEnum
        }
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): EnumTypeConflict? {
                // Scans the constants in declaration order. A null id, or an id with no match such
                // as 0 or 5, yields null.
                return enumValues<EnumTypeConflict>().firstOrNull { it.idEnum == id }
            }
        }
    }
}
