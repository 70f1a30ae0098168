/*
 * Lists store categories, each with an id exposed through EnumField.getId and a label that is
 * resolved from string resources once, when the enum is initialized; Find.getEnum converts a
 * stored id back to its category.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class TypeStoreEnum(val idEnum: Int, val desc: String): EnumField {
    CLOTHES(
        idEnum = 0,
        desc = App.getString(R.string.TypeStoreEnum_CLOTHES)
    ),
    ELETRONIC(
        idEnum = 1,
        desc = App.getString(R.string.TypeStoreEnum_ELETRONIC)
    ),
    MISCELLANEOUS(
        idEnum = 2,
        desc = App.getString(R.string.TypeStoreEnum_MISCELLANEOUS)
    );

    override fun getId(): Int = idEnum

    class Find {
        companion object {
            /**
             * Returns null when id is null or is not 0, 1 or 2.
             */
            fun getEnum(id: Int?): TypeStoreEnum? {
                for (tse in entries) {
                    val idEnum: Int = tse.idEnum
                    if (id != null && idEnum == id) {
                        return tse
                    }
                }
                return null
            }
        }
    }
}
