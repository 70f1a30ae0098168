/*
 * Formats chart values as money without cents, and leaves the label blank for negative values.
 */
package com.galrerio.ui.components

import com.github.mikephil.charting.formatter.ValueFormatter
import com.galrerio.util.FormatterUtil

class XAxisValueFormatterMoney(private val groups: List<String>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // The small tolerance lets tiny float-rounding negatives such as -0.000001 be formatted
        // instead of left blank.
        if (value.toDouble() > -0.00001) {
            return FormatterUtil.formaterToMoneyWithSignWithoutCents(value.toDouble())
        } else {
            return ""
        }
    }
}
