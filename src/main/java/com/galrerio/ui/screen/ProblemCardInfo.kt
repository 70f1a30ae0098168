/*
 * Holds the optional values for one problem card; every field defaults to null except the status
 * icon.
 */
package com.galrerio.ui.screen

import com.galrerio.R
import com.galrerio.enums.EnumTypeConflict
import com.galrerio.model.ConflictReplication

data class ProblemCardInfo(
    val description : String?=null,
    val status : String? =null,
    val date : String? =null,
    val statusIcon : Int? = R.drawable.ic_close,
    val typeConflict: EnumTypeConflict?=null,
    val conflictReplication: ConflictReplication?=null
)
