/*
 * Vertical placement choices for a chart legend: top or bottom only.
 */
package com.galrerio.ui.components

enum class LegendVerticalAlignment {
	TOP, BOTTOM
}
