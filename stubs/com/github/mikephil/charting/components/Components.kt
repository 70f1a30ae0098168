// A stand-in for MPAndroidChart's chart components (not the real library): the settings this app writes,
// kept as plain fields and read back when the stand-in chart draws.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled: Boolean = true
    var xOffset: Float = 5f
    var yOffset: Float = 5f
    var textSize: Float = 10f
    var textColor: Int = Color.BLACK
}

class Description : ComponentBase() {
    /**
     * The text starts empty here, whereas MPAndroidChart's description starts with a default
     * label.
     */
    var text: String = ""
}

class Legend : ComponentBase() {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }
    enum class LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    var verticalAlignment: LegendVerticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment: LegendHorizontalAlignment = LegendHorizontalAlignment.LEFT
    var orientation: LegendOrientation = LegendOrientation.HORIZONTAL
    var form: LegendForm = LegendForm.SQUARE
    var formSize: Float = 8f
    var xEntrySpace: Float = 6f
    var yEntrySpace: Float = 0f
    var isWordWrapEnabled: Boolean = false
    var isDrawInsideEnabled: Boolean = false
        private set

    fun setDrawInside(value: Boolean) {
        isDrawInsideEnabled = value
    }
}

open class AxisBase : ComponentBase() {
    var granularity: Float = 1f
    /**
     * Any count is stored here, whereas MPAndroidChart's setter clamps it between 2 and 25.
     */
    var labelCount: Int = 6
    var gridLineWidth: Float = 1f
    var valueFormatter: ValueFormatter? = null
    var isDrawGridLinesEnabled: Boolean = true
        private set
    var isCenterAxisLabelsEnabled: Boolean = false
        private set

    /** NaN until set: the chart then takes the bound from its data. */
    var axisMinimum: Float = Float.NaN
    var axisMaximum: Float = Float.NaN

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setCenterAxisLabels(enabled: Boolean) {
        isCenterAxisLabelsEnabled = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position: XAxisPosition = XAxisPosition.TOP
}

class YAxis : AxisBase()
