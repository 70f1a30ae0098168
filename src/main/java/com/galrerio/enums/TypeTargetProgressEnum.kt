/*
 * Enumerates daily, weekly and monthly sale and profit targets, each carrying an id exposed
 * through EnumField.getId and a label that is resolved once from string resources. Each constant
 * can wrap itself as an ObjectGenericPicker, and Find.getEnum restores a constant from its id.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.application.App

enum class TypeTargetProgressEnum(val idEnum: Int, val desc: String): EnumField {
    SALE_DAY(
        idEnum = 0,
        desc = App.getString(R.string.TypeTargetProgressEnum_SALE_DAY)
    ),
    PROFIT_DAY(
        idEnum = 1,
        desc = App.getString(R.string.TypeTargetProgressEnum_PROFIT_DAY)
    ),
    /**
     * Ids do not follow declaration order and 2 is unassigned, so ordinal cannot stand in for
     * idEnum; for example, SALE_MONTHLY has ordinal 2 but id 4.
     */
    SALE_MONTHLY(
        idEnum = 4,
        desc = App.getString(R.string.TypeTargetProgressEnum_SALE_MONTHLY)
    ),
    PROFIT_MONTHLY(
        idEnum = 3,
        desc = App.getString(R.string.TypeTargetProgressEnum_PROFIT_MONTHLY)
    ),
    SALE_WEEKLY(
        idEnum = 5,
        desc = App.getString(R.string.TypeTargetProgressEnum_SALE_WEEKLY)
    ),
    PROFIT_WEEKLY(
        idEnum = 6,
        desc = App.getString(R.string.TypeTargetProgressEnum_PROFIT_WEEKLY)
    );

    val objectGenericPicker: ObjectGenericPicker
        get() {
            // Creates a fresh picker object on every read, passing the label, the id and the
            // constant itself.
            return ObjectGenericPicker(desc, idEnum, this)
        }

    override fun getId(): Int = idEnum

    class Find {
        companion object {
            fun getEnum(id: Int?): TypeTargetProgressEnum? {
                for (ttpe in entries) {
                    val idEnum: Int = ttpe.idEnum
                    if (id != null && idEnum == id) {
                        return ttpe
                    }
                }
                return null
            }
        }
    }
}
