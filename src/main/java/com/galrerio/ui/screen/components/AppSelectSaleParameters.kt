/*
 * Parcelable holder of an initial and final date, either of which may be null.
 */
package com.galrerio.ui.screen.components

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class AppSelectSaleParameters(
    val initialDate: Date?,
    val finalDate: Date?
) : Parcelable
