package com.galrerio.chart

import android.os.Parcelable

/**
 * Implementers must also be Parcelable. The bar data they return is itself Parcelable.
 */
interface OneBarInterface: Parcelable {
    fun getTitleChart(): String
    fun getBarData(): BarChartData
    fun labels(): List<String>
}
