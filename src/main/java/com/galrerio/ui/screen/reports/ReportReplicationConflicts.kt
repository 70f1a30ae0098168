/*
 * Shows a scrollable column holding only an empty-state view keyed to
 * BackgroundTableEnum.CONFLICT_REPLICATION_LAST.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppState

@Composable
fun ReportReplicationConflicts(appState: AppState) {
    AppColumnScroll {
        // weight(1f) lets the empty state take the leftover space in the column.
        AppEmptyState(
            appState = appState,
            modifier = Modifier.weight(1f),
            bte = BackgroundTableEnum.CONFLICT_REPLICATION_LAST
        )
    }
}
