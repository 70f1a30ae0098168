/*
 * Holds nullable fields and turns the raw typeUser number into a TypeUserEnum.
 */
package com.galrerio.model.rest

import com.galrerio.enums.TypeUserEnum

data class LoginResponse(
    val databaseName: String?,
    val idUser: Int?,
    val idStore: Int?,
    val seqUser: Int?,
    val isFirstLogin: Int?,
    val typeUser: Int?,
    val minutes: Int?,
    val ok: Int?
) {
    /**
     * Recomputed on each read, and ADMIN whenever getEnum returns null.
     */
    val typeUserEnum: TypeUserEnum
        get() = TypeUserEnum.Find.getEnum(typeUser) ?: TypeUserEnum.ADMIN
}
