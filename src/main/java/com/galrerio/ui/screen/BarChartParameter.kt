/*
 * Carries the inputs for one chart screen as a single Parcelable value that Android can place into
 * a Bundle or Intent.
 */
package com.galrerio.ui.screen

import android.os.Parcelable
import com.galrerio.chart.BarChartData
import com.galrerio.chart.LineChartDataSet
import com.galrerio.chart.OneLineChartType
import com.galrerio.chart.OneLineChartTypeData
import kotlinx.parcelize.Parcelize

/**
 * Only chartType, labels and title lack defaults; the chart-data fields are nullable.
 */
@Parcelize
data class BarChartParameter(
    val chartType: ChartType,
    val barChartData: BarChartData? = null,
    val labels: List<String>,
    val title: String,
    val multiBarSpecific: MultiBarSpecificParameters? = null,
    val lineChartDataSet: LineChartDataSet? = null,
    val oneLineChartTypeData: OneLineChartTypeData = OneLineChartTypeData.CURRENCY,
    val oneLineChartType: OneLineChartType = OneLineChartType.POSITIVE
) : Parcelable
