/*
 * Enum naming the main performance screen and the selected-type screen.
 */
package com.galrerio.ui.viewmodels

enum class ScreenPerformanceEnum {
	
	MAIN_PERFORMANCE_SCREEN,
	SELECTED_TYPE_SCREEN,
	
}
