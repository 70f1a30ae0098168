/*
 * Lists sale statuses, each with a numeric id and a label from string resources. Each constant
 * implements EnumField.getId by returning its idEnum, and Find.getEnum turns a stored id back into
 * a status.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class StatusSaleEnum(val idEnum: Int, val desc: String) : EnumField {
    PENDING(0, App.getString(R.string.StatusSaleEnum_PENDING)){
        override fun getId(): Int = idEnum
    },
    PROCESS(1, App.getString(R.string.StatusSaleEnum_PROCESS)){
        override fun getId(): Int = idEnum
    },
    CLOSED(2, App.getString(R.string.StatusSaleEnum_CLOSED)){
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            /**
             * Only ids 0 to 2 resolve; a null or other id gives null.
             */
            fun getEnum(id: Int?): StatusSaleEnum? {
                return StatusSaleEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
