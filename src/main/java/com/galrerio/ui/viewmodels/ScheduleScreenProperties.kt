/*
 * Carries two screen flags as a Parcelable value, so they can be stored in a Bundle.
 */
package com.galrerio.ui.viewmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduleScreenProperties(
    val barButtonDisable : Boolean,
    val needBlockToOnlyView : Boolean,
) : Parcelable
