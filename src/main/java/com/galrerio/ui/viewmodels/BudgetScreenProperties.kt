/*
 * Parcelable pair of flags passed when navigating to the budget screen, as sendToEdit does.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BudgetScreenProperties(
        val barButtonDisable: Boolean,
        val needBlockToOnlyView: Boolean
): Parcelable
