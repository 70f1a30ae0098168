/*
 * Wraps MPAndroidChart views (bar, grouped bar, line and pie) in Compose AndroidView so screens
 * can show them. Each composable first reads composition-only values such as the dark theme flag
 * and theme colors, then builds and styles the whole chart inside the non-composable factory
 * lambda, leaving update empty. The bar and line variants turn a BarChartParameter into library
 * entries and data sets, share one label list between the axis formatter and the value formatter,
 * and choose an animation length from the label count. The pie variant takes ready PieEntry values
 * and maps the app's own legend option enums to the library's Legend enums.
 */
package com.galrerio.ui.components

import android.graphics.Color
import android.graphics.DashPathEffect
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.galrerio.R
import com.galrerio.chart.OneLineChartType
import com.galrerio.chart.OneLineChartTypeData
import com.galrerio.extension.orZero
import com.galrerio.ui.screen.BarChartParameter
import com.galrerio.ui.theme.primaryVariantDarkColor
import java.text.DecimalFormat

/**
 * Palette the pie chart hands to its data set in this order, with holo blue appended after it,
 * giving 12 colors in total.
 */
val MY_LOJA_MATERIAL_COLORS =
    intArrayOf(
        ColorTemplate.rgb("#00A842"),
        ColorTemplate.rgb("#c8321e"),
        ColorTemplate.rgb("#BC8F8F"),
        ColorTemplate.rgb("#736AFF"),
        ColorTemplate.rgb("#BA55D3"),
        ColorTemplate.rgb("#C36241"),
        ColorTemplate.rgb("#0020C2"),
        ColorTemplate.rgb("#FA8072"),
        ColorTemplate.rgb("#43C6DB"),
        ColorTemplate.rgb("#513B1C"),
        ColorTemplate.rgb("#EAC117")
    )

/**
 * Expects bare hex digits because the '#' is added here; a null value falls back to the fixed hex
 * string below, so a data set without a color still gets one.
 */
private fun getEntryColorByHexString(colorHex: String?): Int {
    return ColorTemplate.rgb("#${colorHex ?: "c8321e"}")
}

@Composable
fun DrawOneBarChart(
    barChartParameter: BarChartParameter?,
    modifier: Modifier = Modifier
) {
    // A null parameter gives an empty label list, so the x axis label count becomes 0 and the
    // formatters get no labels.
    val labels = barChartParameter?.labels.orEmpty()
    val isDarkTheme = isSystemInDarkTheme()
    // Compose color converted to an ARGB int for the library; it is applied to legend, axis and
    // value text only when the system is in dark theme.
    val look = primaryVariantDarkColor.toArgb()

    // All setup is in factory, which runs once per view. The key below creates a new view when
    // barChartParameter or the dark theme flag changes, so the chart shows the current values.
    key(barChartParameter, isDarkTheme) {
    AndroidView(
        factory = { context ->
            BarChart(context).apply {
                description.isEnabled = false
                setPinchZoom(false)
                setDrawGridBackground(false)
                setDrawBarShadow(false)
                setScaleEnabled(true)
                isDragEnabled = true
                axisRight.isEnabled = false


                legend?.apply {
                    verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                    orientation = Legend.LegendOrientation.HORIZONTAL
                    setDrawInside(false)
                    yOffset = 4f
                    xOffset = 4f
                    yEntrySpace = 8f
                    textSize = 8f
                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                xAxis?.apply {
                    textSize = 13f
                    position = XAxis.XAxisPosition.BOTTOM
                    granularity = 1f
                    // With granularity 1 the x axis steps by whole units, so label count equal to
                    // the label list size asks for one label per category index.
                    labelCount = labels.size
                    setDrawGridLines(false)
                    gridLineWidth = 0f

                    // The same formatter type and label list are also given to the bar values
                    // further down, so axis labels and value text come from one list.
                    valueFormatter = XAxisValueFormatter(labels)

                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                axisLeft?.apply {
                    textSize = 10f
                    labelCount = 8
                    valueFormatter = YAxisLeftValueFormatter()
                    // The y axis is pinned to start at 0 whatever the data holds.
                    axisMinimum = 0f

                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                // Animation length depends only on the label count: 7 labels take 1700 ms, 4 take
                // 1000 ms, any other count (for example 12) takes 2500 ms.
                if (labels.size == 7) {
                    animateX(1700)
                } else if (labels.size == 4) {
                    animateX(1000)
                } else {
                    animateX(2500)
                }

                // Each app data set becomes one BarDataSet, and each entry's numbers are converted
                // to floats, e.g. x 2 and y 150 become BarEntry(2f, 150f); a null parameter, chart
                // data or data set list leaves dataSets null.
                val dataSets = barChartParameter?.barChartData?.dataSets?.map { barChartDataSet ->
                    val barEntries = barChartDataSet.entries.map { barChartDataEntry ->
                        BarEntry(
                            barChartDataEntry.x.toFloat(),
                            barChartDataEntry.y.toFloat()
                        )
                    }
                    BarDataSet(barEntries, barChartDataSet.label).apply {
                        color = getEntryColorByHexString(barChartDataSet.colorHex)
                    }
                }

                // Data has to be assigned before the setValue calls below, because they go through
                // the chart's data property and would not reach this BarData otherwise.
                data = BarData(dataSets)

                data.setValueTextSize(10f)
                data.setValueFormatter(XAxisValueFormatter(labels))
                if (isDarkTheme) {
                    data.setValueTextColor(look)
                }

                // Requests a redraw so the configured data and styling appear.
                invalidate()
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(4.dp),
        update = { _ -> }
    )
    }
}

@Composable
fun DrawMultiBarChart(
    barChartParameter: BarChartParameter?,
    modifier: Modifier = Modifier
) {
    val labels = barChartParameter?.labels.orEmpty()
    val isDarkTheme = isSystemInDarkTheme()
    val look = primaryVariantDarkColor.toArgb()

    AndroidView(
        factory = { context ->
            BarChart(context).apply {
                description.isEnabled = false
                setPinchZoom(false)
                setDrawGridBackground(false)
                setDrawBarShadow(false)
                setScaleEnabled(true)
                isDragEnabled = true
                axisRight.isEnabled = false
                // Extra space below the plot area, kept because the legend is drawn inside the
                // chart at the bottom right.
                extraBottomOffset = 40f

                legend?.apply {
                    verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                    orientation = Legend.LegendOrientation.HORIZONTAL
                    setDrawInside(true)
                    yOffset = 4f
                    xOffset = 4f
                    yEntrySpace = 8f
                    textSize = 8f
                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                xAxis?.apply {
                    textSize = 13f
                    position = XAxis.XAxisPosition.BOTTOM
                    granularity = 1f
                    // The x axis starts at 0 to match the grouping start of 0 used by groupBars
                    // below, so the first group begins at the left edge.
                    axisMinimum = 0f
                    setDrawGridLines(false)
                    labelCount = labels.size
                    gridLineWidth = 0f

                    valueFormatter = MultiBarXAxisValueFormatter(labels)

                    // Centered labels put each category label under the middle of its bar group
                    // rather than on a grid line.
                    setCenterAxisLabels(true)

                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                axisLeft?.apply {
                    textSize = 10f
                    valueFormatter = YAxisLeftValueFormatter()
                    axisMinimum = 0f
                    gridLineWidth = 0f

                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                if (labels.size == 7) {
                    animateX(1700)
                } else if (labels.size == 4) {
                    animateX(1000)
                } else {
                    animateX(2500)
                }

                val dataSets = barChartParameter?.barChartData?.dataSets?.map { barChartDataSet ->
                    val barEntries = barChartDataSet.entries.map { barChartDataEntry ->
                        BarEntry(
                            barChartDataEntry.x.toFloat(),
                            barChartDataEntry.y.toFloat()
                        )
                    }
                    BarDataSet(barEntries, barChartDataSet.label).apply {
                        color = getEntryColorByHexString(barChartDataSet.colorHex)
                    }
                }

                data = BarData(dataSets)

                data.setValueTextSize(10f)
                // Bar values here use the money formatter, unlike the single-bar chart.
                data.setValueFormatter(XAxisValueFormatterMoney(labels))

                if (isDarkTheme) {
                    data.setValueTextColor(look)
                }

                // Group the bars side by side and size the x axis to fit all groups
                barChartParameter?.multiBarSpecific?.let { mBS ->
                    data.barWidth = mBS.barWidth.orZero().toFloat()
                    // getGroupWidth gives data set count times (bar width plus bar space) plus
                    // group space, e.g. 2 sets, width 0.35, bar space 0.05, group space 0.2 give
                    // 1.0; with 4 labels the axis ends at 4, one unit per group.
                    xAxis.axisMaximum = 0f + data.getGroupWidth(
                        mBS.groupSpace.toFloat(),
                        mBS.barSpace.toFloat()
                    ) * labels.size

                    // groupBars moves every entry's x so the groups sit side by side from 0,
                    // replacing the x values read from the data. notifyDataChanged then
                    // recalculates the data bounds after the move. Without multiBarSpecific
                    // nothing is grouped and the bars stay at their own x values.
                    data.groupBars(0f, mBS.groupSpace.toFloat(), mBS.barSpace.toFloat())
                    data.notifyDataChanged()
                }

                invalidate()
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(4.dp),
        update = { _ -> }
    )
}

@Composable
fun DrawLineChart(
    barChartParameter: BarChartParameter?,
    modifier: Modifier = Modifier
) {

    val isDarkTheme = isSystemInDarkTheme()
    val labels = barChartParameter?.labels.orEmpty()
    val look = primaryVariantDarkColor.toArgb()

    key(barChartParameter, isDarkTheme) {
    AndroidView(
        factory = { context ->
            LineChart(context).apply {
                description.isEnabled = false
                isDragEnabled = true
                setScaleEnabled(true)
                setPinchZoom(true)

                // Fixed side margins around the plot so the outermost values and labels have room.
                extraLeftOffset = 20f
                extraRightOffset = 40f

                xAxis?.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    textSize = 12f
                    granularity = 1f
                    labelCount = labels.size
                    valueFormatter = XAxisValueFormatter(labels)
                    if (isDarkTheme) {
                        textColor = look
                    }
                }

                axisLeft?.apply {
                    // Moves the left axis labels 12 units away from the axis line.
                    xOffset = 12f
                    gridLineWidth = 0f
                    if (isDarkTheme) {
                        textColor = look
                    }
                }
                axisRight.isEnabled = false
                // The legend shows a line sample, styled by the form line settings of the data set
                // below.
                legend.form = Legend.LegendForm.LINE

                when (labels.size) {
                    7 -> {
                        animateX(1700)
                    }

                    4 -> {
                        animateX(1000)
                    }

                    else -> {
                        animateX(2500)
                    }
                }

                // Entries are converted to floats as in the bar charts; a missing line data set
                // leaves this list null.
                val lineDataSetEntries =
                    barChartParameter?.lineChartDataSet?.entries?.map { lineChartDataEntry ->
                        Entry(lineChartDataEntry.x.toFloat(), lineChartDataEntry.y.toFloat())
                    }

                if (isDarkTheme) {
                    legend.textColor = look
                }

                // A null label becomes an empty string.
                val set1 =
                    LineDataSet(lineDataSetEntries, barChartParameter?.lineChartDataSet?.label.orEmpty())
                        .apply {
                            setDrawIcons(false)
                            lineWidth = 1f
                            circleRadius = 3f
                            setDrawCircleHole(false)
                            formLineWidth = 1f
                            // The legend's line sample is dashed: 10 units drawn, 5 units skipped,
                            // with no phase.
                            formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
                            formSize = 15f
                            valueTextSize = 9f
                            setDrawFilled(true)

                            // Inside this apply block, axisLeft resolves to the enclosing
                            // LineChart's left axis. The fill therefore reaches down to that
                            // axis's minimum, the bottom of the plot, rather than to y = 0.
                            fillFormatter =
                                IFillFormatter { _: ILineDataSet, _: LineDataProvider ->
                                    axisLeft.axisMinimum
                                }

                            if (isDarkTheme) {
                                valueTextColor = look
                            }

                            // Only NEGATIVE gets the red fill drawable, line and circles. Any
                            // other type, including null, gets the green ones.
                            if (barChartParameter?.oneLineChartType == OneLineChartType.NEGATIVE) {
                                fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_red)
                                color = Color.RED
                                setCircleColor(Color.RED)
                            } else {
                                fillDrawable =
                                    ContextCompat.getDrawable(context, R.drawable.fade_green)
                                color = Color.GREEN
                                setCircleColor(Color.GREEN)
                            }
                        }

                val dataSets: ArrayList<ILineDataSet> = arrayListOf(set1)

                data = LineData(dataSets)
                // Values use the money formatter only for CURRENCY; any other type, null included,
                // uses the plain label formatter.
                if (barChartParameter?.oneLineChartTypeData == OneLineChartTypeData.CURRENCY) {
                    data.setValueFormatter(XAxisValueFormatterMoney(labels))
                } else {
                    data.setValueFormatter(XAxisValueFormatter(labels))
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(4.dp),
        update = { _ -> }
    )
    }
}

@Composable
fun DrawPieChart(
    entries: List<PieEntry>,
    label: String = "",
    options: PieChartLegendOptions = PieChartLegendOptions.default(),
    modifier: Modifier = Modifier
) {
    // Chart height is the screen height in dp minus 150, e.g. 800 dp gives a 650 dp chart.
    val screenHeight = LocalConfiguration.current.screenHeightDp - 150
    // Theme colors must be read here in composition because the factory lambda is not composable
    // and cannot read MaterialTheme.
    val backgroundColorArgb = MaterialTheme.colorScheme.surfaceContainer.toArgb()
    val primaryColorArgb = MaterialTheme.colorScheme.primary.toArgb()
    val secondaryColorArgb = MaterialTheme.colorScheme.secondary.toArgb()

    AndroidView(
        factory = { context ->
            PieChart(context).apply {
                // The library turns each slice value into its share of the total, so the formatter
                // below receives percentages.
                setUsePercentValues(true)
                description.isEnabled = false
                setExtraOffsets(0f, 0f, 0f, 0f)

                // Friction for rotation after a fling: values near 1 slow the spin gradually.
                dragDecelerationFrictionCoef = 0.95f

                isDrawHoleEnabled = true
                setHoleColor(backgroundColorArgb)

                // A semi-transparent ring in the primary color at alpha 110 of 255 is drawn around
                // the hole, out to 61 percent of the radius.
                setTransparentCircleColor(primaryColorArgb)
                setTransparentCircleAlpha(110)

                transparentCircleRadius = 61f

                rotationAngle = 0f

                isRotationEnabled = true
                isHighlightPerTapEnabled = true

                animateY(1400, Easing.EaseInOutQuad)

                val legendInstance: Legend = this.legend

                legendInstance.isEnabled = true
                // Slice labels are hidden, so slices are named only in the legend, with the
                // percent values drawn on the slices.
                this.setDrawEntryLabels(false)

                val dataSet = PieDataSet(entries, label).apply {
                    setDrawIcons(true)
                    sliceSpace = 0f
                    iconsOffset = MPPointF(0f, 40f)
                    selectionShift = 5f
                    // Copies the 11 palette colors and appends holo blue, so the slices take these
                    // 12 colors in order.
                    colors = ArrayList<Int>().apply {
                        for (color in MY_LOJA_MATERIAL_COLORS) {
                            add(color)
                        }
                        add(ColorTemplate.getHoloBlue())
                    }
                }

                val pieData = PieData(dataSet)

                // The quoted '%' is literal text and the multiplier is 1, so values that are
                // already percentages are not scaled again. For example 33.3333 is printed as "
                // 33.33 %".
                val percentFormatter = PercentFormatter().apply {
                    mFormat = DecimalFormat(" ##.## '%'")
                    mFormat.multiplier = 1
                    mFormat.decimalFormatSymbols.percent = '%'
                    mFormat.maximumFractionDigits = 2
                }

                pieData.setValueFormatter(percentFormatter)
                pieData.setValueTextSize(11f)
                pieData.setValueTextColor(Color.WHITE)

                this.data = pieData
                // Clears any selected slice, so the chart starts with no highlight.
                this.highlightValues(null)
                this.invalidate() // Solicita o redesenho do gráfico

                // --- Configuração de Posicionamento da Legenda ---
                val legendVAlign: Legend.LegendVerticalAlignment
                val legendHAlign: Legend.LegendHorizontalAlignment
                val legendOrientation: Legend.LegendOrientation

                // Configurar o alinhamento vertical da legenda
                legendVAlign = when (options.verticalAlignment) {
                    // Every vertical option except TOP, whatever the enum holds, is shown at the
                    // bottom.
                    LegendVerticalAlignment.TOP -> Legend.LegendVerticalAlignment.TOP
                    else -> Legend.LegendVerticalAlignment.BOTTOM // Default para BOTTOM
                }

                // Configurar o alinhamento horizontal da legenda
                legendHAlign = when (options.horizontalAlignment) {
                    // This when and the one for orientation have no else branch, so adding a value
                    // to the app enum fails to compile until it is mapped here.
                    LegendHorizontalAlignment.LEFT -> Legend.LegendHorizontalAlignment.LEFT
                    LegendHorizontalAlignment.CENTER -> Legend.LegendHorizontalAlignment.CENTER
                    LegendHorizontalAlignment.RIGHT -> Legend.LegendHorizontalAlignment.RIGHT
                }

                // Configurar a orientação da legenda
                legendOrientation = when (options.orientation) {
                    LegendOrientation.HORIZONTAL -> Legend.LegendOrientation.HORIZONTAL
                    LegendOrientation.VERTICAL -> Legend.LegendOrientation.VERTICAL
                }


                legendInstance.verticalAlignment = legendVAlign
                legendInstance.horizontalAlignment = legendHAlign
                legendInstance.orientation = legendOrientation

                // Configurações comuns de aparência da legenda
                legendInstance.textColor = secondaryColorArgb
                // The legend is drawn over the chart area rather than in reserved space. Word wrap
                // lets long entry lists continue on a new line.
                legendInstance.setDrawInside(true)
                legendInstance.xEntrySpace = 5f
                legendInstance.yEntrySpace = 15f
                legendInstance.yOffset = 4f
                legendInstance.form = Legend.LegendForm.SQUARE
                legendInstance.formSize = 20f
                legendInstance.isWordWrapEnabled = true
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(screenHeight.dp),
        update = { _ ->
        }
    )
}
