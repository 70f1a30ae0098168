/*
 * Holds two composables: lambda_1 draws MovementItemRow for a sample ObjectLineMovementList with a
 * long description, and lambda_2 draws that row on a white Surface.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.viewmodels.ObjectLineMovementList

object `ComposableSingletons$ReportMovementListScreenKt` {
    /**
     * The true and false flags are positional MovementItemRow arguments, so reordering its
     * parameters would swap them silently.
     */
    internal val lambda_1: @Composable () -> Unit = {
        MovementItemRow(
            ObjectLineMovementList(
                "1",
                "Description too big to a normal text. I dont know what to do with this text, big text",
                "10/10/2022",
                "Stock:7",
                "0",
                Color.Blue
            ),
            true,
            false
        )
    }
    /**
     * Surface takes lambda_1 itself as content, so the same instance is reused.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            color = Color.White,
            content = `ComposableSingletons$ReportMovementListScreenKt`.lambda_1
        )
    }
}
