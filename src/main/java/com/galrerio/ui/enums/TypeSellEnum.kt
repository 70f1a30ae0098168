/*
 * Sale type kept as a numeric id through EnumField, with a resource description.
 */
package com.galrerio.ui.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class TypeSellEnum(
    val idEnum: Int,
    val desc: String
) : EnumField {
    /**
     * desc is read once, when the enum class first loads.
     */
    PRODUCT(0, App.getString(R.string.product)) {
        override fun getId() = idEnum
    },
    SERVICE(1, App.getString(R.string.service)) {
        override fun getId() = idEnum
    },
    BOTH(2, App.getString(R.string.both)) {
        override fun getId() = idEnum
    };

    class Find {
        companion object {
            fun getEnum(id: Int?): TypeSellEnum? {
                // A null or unknown id yields null; getEnum(2) gives BOTH.
                return entries.find { it.idEnum == id }
            }
        }
    }
}
