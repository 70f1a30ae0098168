// A stand-in for MPAndroidChart's chart views (not the real library): BarChart, LineChart and PieChart
// keep their settings and data, and draw every entry as a plain bar, line point or slice.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.animation.EasingFunction
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData

abstract class Chart<T : ChartData<*>>(context: Context) : View(context) {
    val description: Description = Description()
    val legend: Legend = Legend()
    val xAxis: XAxis = XAxis()

    /**
     * Reading this before it is set throws, whereas MPAndroidChart's getData returns null.
     */
    lateinit var data: T

    var extraTopOffset: Float = 0f
    var extraBottomOffset: Float = 0f
    var extraLeftOffset: Float = 0f
    var extraRightOffset: Float = 0f
    /**
     * Any value is stored as given here, whereas MPAndroidChart clamps this coefficient to the
     * range 0 to 0.999.
     */
    var dragDecelerationFrictionCoef: Float = 0.9f

    /** Last animation asked for, in milliseconds (the stand-in draws the end state at once). */
    var animationMillis: Int = 0
        private set

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun hasData(): Boolean = this::data.isInitialized

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraLeftOffset = left
        extraTopOffset = top
        extraRightOffset = right
        extraBottomOffset = bottom
    }

    fun animateX(durationMillis: Int) {
        animationMillis = durationMillis
        invalidate()
    }

    /**
     * The easing argument is ignored here, whereas MPAndroidChart uses it to shape the animation
     * curve.
     */
    fun animateY(durationMillis: Int, easing: EasingFunction = Easing.Linear) {
        animationMillis = durationMillis
        invalidate()
    }

    /**
     * The values passed in are ignored and nothing is highlighted, whereas MPAndroidChart
     * highlights the given values and clears highlights on null.
     */
    fun highlightValues(highs: Array<Any>?) {
        invalidate()
    }

    protected fun contentRect(): RectF = RectF(
        paddingLeft + extraLeftOffset,
        paddingTop + extraTopOffset,
        width - paddingRight - extraRightOffset,
        height - paddingBottom - extraBottomOffset
    )
}

abstract class BarLineChartBase<T : ChartData<*>>(context: Context) : Chart<T>(context) {
    val axisLeft: YAxis = YAxis()
    val axisRight: YAxis = YAxis()
    var isDragEnabled: Boolean = true
    var isPinchZoomEnabled: Boolean = false
        private set
    var isScaleEnabled: Boolean = true
        private set
    var isDrawGridBackgroundEnabled: Boolean = false
        private set

    fun setPinchZoom(enabled: Boolean) {
        isPinchZoomEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        isScaleEnabled = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        isDrawGridBackgroundEnabled = enabled
    }

    protected fun minY(): Float = if (axisLeft.axisMinimum.isNaN()) minOf(0f, data.yMin) else axisLeft.axisMinimum
    protected fun maxY(): Float = if (axisLeft.axisMaximum.isNaN()) data.yMax else axisLeft.axisMaximum
    protected fun minX(): Float = if (xAxis.axisMinimum.isNaN()) data.xMin - 0.5f else xAxis.axisMinimum
    protected fun maxX(): Float = if (xAxis.axisMaximum.isNaN()) data.xMax + 0.5f else xAxis.axisMaximum

    protected fun toScreenX(x: Float, rect: RectF): Float {
        val range = (maxX() - minX()).takeIf { it > 0f } ?: 1f
        return rect.left + (x - minX()) / range * rect.width()
    }

    protected fun toScreenY(y: Float, rect: RectF): Float {
        val range = (maxY() - minY()).takeIf { it > 0f } ?: 1f
        return rect.bottom - (y - minY()) / range * rect.height()
    }
}

class BarChart(context: Context) : BarLineChartBase<BarData>(context) {
    var isDrawBarShadowEnabled: Boolean = false
        private set

    fun setDrawBarShadow(enabled: Boolean) {
        isDrawBarShadowEnabled = enabled
    }

    /**
     * Only bars and their value text are drawn, with no axes, grid, legend, description or bar
     * shadow, unlike MPAndroidChart.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasData()) return
        val rect = contentRect()
        val halfWidth = data.barWidth / 2f
        for (set in data.dataSets) {
            for (entry in set.entries) {
                paint.color = set.color
                paint.style = Paint.Style.FILL
                val left = toScreenX(entry.x - halfWidth, rect)
                val right = toScreenX(entry.x + halfWidth, rect)
                val top = toScreenY(maxOf(entry.y, 0f), rect)
                val bottom = toScreenY(minOf(entry.y, 0f), rect)
                canvas.drawRect(left, top, right, bottom, paint)
                val text = set.valueFormatter?.getFormattedValue(entry.y) ?: entry.y.toString()
                paint.color = set.valueTextColor
                paint.textSize = set.valueTextSize
                canvas.drawText(text, left, top - 2f, paint)
            }
        }
    }
}

class LineChart(context: Context) : BarLineChartBase<LineData>(context) {
    /**
     * Only lines and circles are drawn, with no fill, circle holes, value text, axes or legend,
     * unlike MPAndroidChart.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasData()) return
        val rect = contentRect()
        for (set in data.dataSets) {
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            var previous: Pair<Float, Float>? = null
            for (entry in set.entries) {
                val x = toScreenX(entry.x, rect)
                val y = toScreenY(entry.y, rect)
                previous?.let { canvas.drawLine(it.first, it.second, x, y, paint) }
                paint.color = set.circleColor
                canvas.drawCircle(x, y, set.circleRadius, paint)
                paint.color = set.color
                previous = x to y
            }
        }
    }
}

class PieChart(context: Context) : Chart<PieData>(context) {
    var isUsePercentValuesEnabled: Boolean = false
        private set
    var isDrawHoleEnabled: Boolean = true
    var holeColor: Int = 0
        private set
    var transparentCircleColor: Int = 0
        private set
    var transparentCircleAlpha: Int = 100
        private set
    var transparentCircleRadius: Float = 55f
    var rotationAngle: Float = 270f
    var isRotationEnabled: Boolean = true
    var isHighlightPerTapEnabled: Boolean = true
    var isDrawEntryLabelsEnabled: Boolean = true
        private set

    fun setUsePercentValues(enabled: Boolean) {
        isUsePercentValuesEnabled = enabled
    }

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    fun setTransparentCircleColor(color: Int) {
        transparentCircleColor = color
    }

    fun setTransparentCircleAlpha(alpha: Int) {
        transparentCircleAlpha = alpha
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        isDrawEntryLabelsEnabled = enabled
    }

    /** Share of each entry in the total, from 0 to 100 (what the slices show with percent values on). */
    fun percentValues(): List<Float> {
        if (!hasData()) return emptyList()
        val entries = data.dataSet.entries
        val total = entries.sumOf { it.value.toDouble() }.toFloat()
        return entries.map { if (total == 0f) 0f else it.value / total * 100f }
    }

    /**
     * Only slices and the hole are drawn, with no entry labels, value text, transparent circle,
     * slice spacing or legend, unlike MPAndroidChart.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasData()) return
        val rect = contentRect()
        val size = minOf(rect.width(), rect.height())
        val oval = RectF(rect.centerX() - size / 2f, rect.centerY() - size / 2f, rect.centerX() + size / 2f, rect.centerY() + size / 2f)
        val set = data.dataSet
        var angle = rotationAngle
        percentValues().forEachIndexed { index, percent ->
            val sweep = percent * 3.6f
            paint.color = set.getColor(index)
            paint.style = Paint.Style.FILL
            canvas.drawArc(oval, angle, sweep, true, paint)
            angle += sweep
        }
        if (isDrawHoleEnabled) {
            paint.color = holeColor
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4f, paint)
        }
    }
}
