/*
 * Formats MPAndroidChart values: plain values become whole numbers, and axis labels map each
 * position onto the groups list.
 */
package com.galrerio.ui.components

import android.util.Log
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class XAxisValueFormatter(private val groups: List<String>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        if (value < 0) return "---"
        return value.toInt().toString()
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        if (value < 0) return "---"
        // toInt drops the fraction and the modulo wraps the index, so with three groups the value
        // 4.7 gives groups[1].
        val formatedValue = groups[value.toInt() % groups.size]
        Log.d("CHART_TAG", "XAxisValueFormatter.getAxisLabel --> $formatedValue")
        return formatedValue
    }
}
