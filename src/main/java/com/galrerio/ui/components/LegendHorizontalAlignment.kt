/*
 * Horizontal placement choices for a chart legend, used by PieChartLegendOptions.
 */
package com.galrerio.ui.components

enum class LegendHorizontalAlignment {
	LEFT, CENTER, RIGHT
}
