package com.galrerio.enums

import com.galrerio.R
import com.galrerio.util.application.App

/**
 * Type of the logged user; ids match UserLocalTypeEnum (0 admin, 1 partner, 2 vendor).
 */
enum class TypeUserEnum(val idEnum: Int, val nameImage: Int) {
    ADMIN(0, R.drawable.icon_users),
    PARTNER(1, R.drawable.icon_partner),
    VENDOR(2, R.drawable.icon_consultor);

    val desc: String
        get() = when (this) {
            ADMIN -> App.getString(R.string.user_local_msg1)
            PARTNER -> App.getString(R.string.user_local_msg2)
            VENDOR -> App.getString(R.string.user_local_msg3)
        }

    class Find {
        companion object {
            /** An unknown or null id is the administrator, as UserLocalTypeEnum.typeUserEnum does. */
            fun getEnum(id: Int?): TypeUserEnum = entries.find { id != null && it.idEnum == id } ?: ADMIN
        }
    }
}
