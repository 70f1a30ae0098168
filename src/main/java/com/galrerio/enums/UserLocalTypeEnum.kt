/*
 * Defines the local user roles with ids 0 to 2 and localized labels. typeUserEnum maps each role
 * to the TypeUserEnum constant of the same name, and Find.getEnum restores a role from its id.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class UserLocalTypeEnum(val idEnum: Int, val desc: String): EnumField {
    ADMIN(
        idEnum = 0,
        desc = App.getString(R.string.user_local_msg1)
    ),
    PARTNER(
        idEnum = 1,
        desc = App.getString(R.string.user_local_msg2)
    ),
    VENDOR(
        idEnum = 2,
        desc = App.getString(R.string.user_local_msg3)
    );

    override fun getId(): Int = idEnum

    val typeUserEnum: TypeUserEnum get() {
        if (this == ADMIN) return TypeUserEnum.ADMIN
        if (this == PARTNER) return TypeUserEnum.PARTNER
        if (this == VENDOR) return TypeUserEnum.VENDOR
        return TypeUserEnum.ADMIN
    }

    class Find {
        companion object {
            fun getEnum(id: Int?): UserLocalTypeEnum? {
                for (ulte in entries) {
                    val idEnum: Int = ulte.idEnum
                    // Matches on idEnum, so getEnum(2) gives VENDOR, while null or 3 falls through
                    // to null.
                    if (id != null && idEnum == id) return ulte
                }
                return null
            }
        }
    }
}
