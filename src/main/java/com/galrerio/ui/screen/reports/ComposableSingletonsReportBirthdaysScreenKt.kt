/*
 * Holds two composables over a ReportBirthdaysItem: lambda_1 draws CardClientToday with only a
 * name set and a no-op callback, and lambda_2 draws CardClientMonth with a name and a date.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import com.galrerio.model.report.ReportBirthdaysItem
import com.galrerio.util.DateUtil

object `ComposableSingletons$ReportBirthdaysScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        CardClientToday(
            ReportBirthdaysItem().apply {
                // apply sets fields on a new item each time the lambda runs; unset fields keep
                // their defaults.
                name = "Pat Sample"
            },
            {}
        )
    }
    internal val lambda_2: @Composable () -> Unit = {
        CardClientMonth(
            ReportBirthdaysItem().apply {
                name = "Pat Sample"
                date = DateUtil.getDate(
                    1988,
                    8,
                    5
                )
            }
        )
    }
}
