/*
 * Enum of conflict-report filter options, each with an integer id and a localized description. The
 * descriptions are read through `App.getString` when the enum is initialized, and keep that value
 * afterwards.
 */
package com.galrerio.ui.viewmodels

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class EnumTypeConflictReportOptions(val idEnum:Int , val desc: String) : EnumField {
    ALL(0, App.getString(R.string.all)){
        // Each constant satisfies `EnumField` by returning its own `idEnum`.
        override fun getId() : Int { return idEnum}
    },
    PRODUCT_CODE_SAME(1, App.getString(R.string.enum_type_conflict_msg_1)){
        override fun getId() : Int { return idEnum}
    },
    PAYMENT(2, App.getString(R.string.enum_type_conflict_msg_2)){
        override fun getId() : Int { return idEnum}
    },
    DUPLICATE_DELETE_SALE(3, App.getString(R.string.enum_type_conflict_msg_3)){
        override fun getId() : Int { return idEnum}
    }
    ;

    class Find {
        companion object {
            /**
             * Linear search over all constants; a null or unknown id returns null, and id 0 yields
             * `ALL`.
             */
            fun getEnum(id: Int?): EnumTypeConflictReportOptions? {
                for (status in values()) {
                    val idEnum = status.idEnum
                    if (idEnum == id) {
                        return status
                    }
                }
                return null
            }
        }
    }
}
