/*
 * Holds whether the birthday report shows a month view, false by default.
 */
package com.galrerio.ui.screen.reports

data class BirthdayResult(
    val isMonthScreen: Boolean = false
)
