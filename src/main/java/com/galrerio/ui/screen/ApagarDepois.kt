/*
 * Parcelable holder of a name, an age and optional chart data, serialized by Parcelize.
 */
package com.galrerio.ui.screen

import android.os.Parcelable
import com.galrerio.chart.BarChartData
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApagarDepois(
    val nome: String,
    val idade: Int,
    val charData: BarChartData?) : Parcelable
