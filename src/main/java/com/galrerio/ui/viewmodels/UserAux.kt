/*
 * Parcelable user record whose integer typeUser is turned into a TypeUserEnum each time
 * typeUserEnum is read.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

import com.galrerio.enums.TypeUserEnum

@Parcelize
@Keep
data class UserAux(
    var idUser: Int?,
    var idSeqUser: Int?,
    var email: String?,
    var isFirstLogin: Boolean?,
    var typeUser: Int?
) : Parcelable {

    val typeUserEnum: TypeUserEnum?
        get() = TypeUserEnum.Find.getEnum(typeUser)

}
