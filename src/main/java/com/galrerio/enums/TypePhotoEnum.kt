/*
 * Declares the photo kinds, with LOGO_STORE (id 1) as the only one, and lets Find.getEnum turn a
 * stored id back into it, returning null for null or any other id.
 */
package com.galrerio.enums

import com.galrerio.database.EnumField

enum class TypePhotoEnum(val idEnum: Int): EnumField {
    LOGO_STORE(
        idEnum = 1
    );

    override fun getId(): Int = idEnum

    class Find {
        companion object {
            fun getEnum(id: Int?): TypePhotoEnum? {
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
