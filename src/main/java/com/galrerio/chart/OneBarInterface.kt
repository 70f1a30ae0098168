/*
 * Describes a single-series bar chart that can be written to a Parcel.
 */
package com.galrerio.chart

import android.os.Parcelable

interface OneBarInterface: Parcelable {
    val titleChart: String
    val barData: BarChartData
    fun labels(): List<String>
}
