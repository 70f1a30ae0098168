// A stand-in for MPAndroidChart's data classes (not the real library): entries, data sets and chart data
// with the members this app calls. The sets keep their entries; the stand-in charts draw them.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF

open class Entry(var x: Float = 0f, var y: Float = 0f)

class BarEntry(x: Float, y: Float) : Entry(x, y)

class PieEntry(value: Float, var label: String? = null) : Entry(0f, value) {
    val value: Float get() = y
}

abstract class DataSet<T : Entry>(entries: List<T>?, val label: String) {
    /**
     * The entries are copied, so later changes to the caller's list are not seen, whereas
     * MPAndroidChart keeps the list it is given.
     */
    val entries: MutableList<T> = entries.orEmpty().toMutableList()
    var colors: MutableList<Int> = mutableListOf(Color.rgb(140, 234, 255))
    var color: Int
        get() = colors.firstOrNull() ?: Color.BLACK
        set(value) {
            colors = mutableListOf(value)
        }
    /**
     * The size is stored as given, whereas MPAndroidChart's setter converts it from dp to pixels.
     */
    var valueTextSize: Float = 17f
    var valueTextColor: Int = Color.BLACK
    var valueFormatter: ValueFormatter? = null
    var isDrawIconsEnabled: Boolean = true
        private set

    fun setDrawIcons(enabled: Boolean) {
        isDrawIconsEnabled = enabled
    }

    fun getColor(index: Int): Int = colors[index % colors.size]

    val entryCount: Int get() = entries.size
}

class BarDataSet(entries: List<BarEntry>?, label: String) : DataSet<BarEntry>(entries, label)

class LineDataSet(entries: List<Entry>?, label: String) : DataSet<Entry>(entries, label), ILineDataSet {
    var lineWidth: Float = 2.5f
    var circleRadius: Float = 4f
    var formLineWidth: Float = 1f
    var formLineDashEffect: DashPathEffect? = null
    var formSize: Float = 8f
    var fillFormatter: IFillFormatter? = null
    var fillDrawable: Drawable? = null
    var circleColor: Int = Color.rgb(140, 234, 255)
        private set
    var isDrawCircleHoleEnabled: Boolean = true
        private set
    var isDrawFilledEnabled: Boolean = false
        private set

    fun setDrawCircleHole(enabled: Boolean) {
        isDrawCircleHoleEnabled = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }
}

class PieDataSet(entries: List<PieEntry>?, label: String) : DataSet<PieEntry>(entries, label) {
    var sliceSpace: Float = 0f
    var iconsOffset: MPPointF = MPPointF()
    var selectionShift: Float = 18f
}

abstract class ChartData<T : DataSet<*>>(dataSets: List<T>?) {
    /**
     * The data sets are copied, whereas MPAndroidChart keeps the list it is given.
     */
    val dataSets: MutableList<T> = dataSets.orEmpty().toMutableList()
    var valueTextSize: Float = 10f
        private set
    var valueTextColor: Int = Color.BLACK
        private set
    var valueFormatter: ValueFormatter? = null
        private set

    var yMin: Float = 0f
        private set
    var yMax: Float = 0f
        private set
    var xMin: Float = 0f
        private set
    var xMax: Float = 0f
        private set

    init {
        calcMinMax()
    }

    fun setValueTextSize(size: Float) {
        valueTextSize = size
        dataSets.forEach { it.valueTextSize = size }
    }

    fun setValueTextColor(color: Int) {
        valueTextColor = color
        dataSets.forEach { it.valueTextColor = color }
    }

    fun setValueFormatter(formatter: ValueFormatter?) {
        valueFormatter = formatter
        dataSets.forEach { it.valueFormatter = formatter }
    }

    val dataSetCount: Int get() = dataSets.size

    val entryCount: Int get() = dataSets.sumOf { it.entryCount }

    /** Recomputes the bounds after entries were changed. */
    fun notifyDataChanged() {
        calcMinMax()
    }

    private fun calcMinMax() {
        val all = dataSets.flatMap { it.entries }
        yMin = all.minOfOrNull { it.y } ?: 0f
        yMax = all.maxOfOrNull { it.y } ?: 0f
        xMin = all.minOfOrNull { it.x } ?: 0f
        xMax = all.maxOfOrNull { it.x } ?: 0f
    }
}

class BarData(dataSets: List<BarDataSet>?) : ChartData<BarDataSet>(dataSets) {
    var barWidth: Float = 0.85f

    /** Width of one group: (barWidth + barSpace) for each data set, plus the group space. */
    fun getGroupWidth(groupSpace: Float, barSpace: Float): Float =
        dataSets.size * (barWidth + barSpace) + groupSpace

    /**
     * Puts the i-th entries of every set side by side, the groups starting at fromX: each entry's x is
     * moved to the centre of its bar.
     */
    fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        if (dataSets.size <= 1) {
            throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        }
        val maxEntryCount = dataSets.maxOf { it.entryCount }
        val groupSpaceWidthHalf = groupSpace / 2f
        val barSpaceHalf = barSpace / 2f
        val barWidthHalf = barWidth / 2f
        var x = fromX
        for (i in 0 until maxEntryCount) {
            val start = x
            x += groupSpaceWidthHalf
            for (set in dataSets) {
                x += barSpaceHalf
                x += barWidthHalf
                if (i < set.entryCount) {
                    set.entries[i].x = x
                }
                x += barWidthHalf
                x += barSpaceHalf
            }
            x += groupSpaceWidthHalf
            val end = x
            val innerInterval = end - start
            val diff = getGroupWidth(groupSpace, barSpace) - innerInterval
            if (diff > 0 || diff < 0) {
                x += diff
            }
        }
        notifyDataChanged()
    }
}

class LineData(dataSets: List<ILineDataSet>?) : ChartData<LineDataSet>(dataSets?.filterIsInstance<LineDataSet>())

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet)) {
    val dataSet: PieDataSet get() = dataSets.first()
}
