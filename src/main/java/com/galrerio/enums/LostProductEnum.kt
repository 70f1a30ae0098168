/*
 * Lost-product reasons, each with a stored id from 0 to 2 and a description read from string
 * resources when the class is initialized. Each constant returns idEnum from its EnumField getId
 * override.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class LostProductEnum(val idEnum: Int, val desc: String): EnumField {
    PRODUCT_DEFECT(0, App.getString(R.string.LostProductEnum_PRODUCT_DEFECT)) {
        override fun getId(): Int = idEnum
    },
    GIFT(1, App.getString(R.string.LostProductEnum_GIFT)) {
        override fun getId(): Int = idEnum
    },
    OTHER(2, App.getString(R.string.LostProductEnum_OTHER)) {
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            /**
             * A null or unknown id yields null, not a default reason.
             */
            fun getEnum(id: Int?) = LostProductEnum.values().find { it.idEnum == id }
        }
    }
}
