package com.galrerio.util

import com.galrerio.enums.TypeUserEnum

/**
 * What LoginUtil.login keeps of a login: store, user, database and the user's type and sequence.
 */
data class UserInfoLogin(
    val idStore: String,
    val idUser: String,
    val email: String,
    val name: String,
    val nameDatabase: String,
    val typeUser: TypeUserEnum,
    val seqUser: String
)
