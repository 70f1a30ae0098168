/*
 * Lists the two tax options with ids and labels from string resources. Each constant returns its
 * idEnum through EnumField.getId, and Find.getEnum restores a constant from that id.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class TaxOptionsEnum(val idEnum: Int, val desc: String) : EnumField {
    T1(0, App.getString(R.string.TaxOptionsEnum_T1)){
        override fun getId(): Int = idEnum
    },
    T2(1, App.getString(R.string.TaxOptionsEnum_T2)){
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            /**
             * Only 0 and 1 resolve; any other id, or null, yields null.
             */
            fun getEnum(id: Int?): TaxOptionsEnum? {
                return TaxOptionsEnum.entries.find {
                    (it.idEnum == id)
                }
            }
        }
    }
}
