/*
 * Returns installment payments to a caller, with a save flag and an optional date.
 */
package com.galrerio.ui.viewmodels

import java.util.Date

import com.galrerio.model.Payment

data class InstallmentsResult(
   val needSave: Boolean,
   val payments: List<Payment>,
   val date: Date? = null
)
