/*
 * Formats left Y-axis values as whole numbers, so 3.9 shows "3", and shows negative values as
 * "---".
 */
package com.galrerio.ui.components

import com.github.mikephil.charting.formatter.ValueFormatter

class YAxisLeftValueFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        if (value < 0) return "---"
        return value.toInt().toString()
    }
}
