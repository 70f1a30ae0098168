package com.galrerio.ui.components

import com.github.mikephil.charting.formatter.ValueFormatter

class MultiBarXAxisValueFormatter(private val groups: List<String>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // Truncar al entero y ciclar sobre los grupos
        return if (value < 0) {
            "---"
        } else {
            // Groups must not be empty. With 3 groups, 4.7 truncates to 4, giving index 1.
            groups[value.toInt() % groups.size]
        }
    }
}
