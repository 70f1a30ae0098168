package com.galrerio.ui.viewmodels

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.util.Date

/**
 * Parametros enviados para a tela de resultado usando o navigate.
 */
@Parcelize
data class ReportResultParameters(
    val providerId: Long?,
    val initialDate: Date?,
    val finalDate: Date?
) : Parcelable
