/*
 * Direction options for a chart legend, used by PieChartLegendOptions.
 */
package com.galrerio.ui.components

enum class LegendOrientation {
	HORIZONTAL, VERTICAL
}
