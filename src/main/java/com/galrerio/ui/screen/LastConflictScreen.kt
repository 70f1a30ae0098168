/*
 * Shows the last replication conflicts as clickable cards, or an empty state when there are none.
 * LastConflictScreen maps each item of the view model's initialList to a ProblemCardInfo, taking
 * description and date from getInfoItemList. Each card is drawn by ProblemCard, and a tap hands
 * the original item back to redirectByType.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLazyColumnWithItems
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.LastConflictViewModel

@Composable
fun LastConflictScreen(appState: AppState, viewModel: LastConflictViewModel) {

    AppDisposableEffect(viewModel, appState)

    // The list is rebuilt on each recomposition. Calling stringResource needs composable context,
    // so every card gets the same pending label here.
    val problemList = viewModel.initialList.map {
        val info = viewModel.getInfoItemList(it)
        ProblemCardInfo(
            info.desc, stringResource(R.string.pending), info.date, R.drawable.icon_error_cloud, it.typeConflict, it
        )
    }

    if (problemList.isNotEmpty()) {
        AppLazyColumnWithItems(items = problemList) { problem ->
            ProblemCard(problem) {
                // Cards without a conflict type ignore taps. Otherwise the item passed last to
                // ProblemCardInfo above is forwarded.
                if (problem.typeConflict != null) {
                    viewModel.redirectByType(appState, problem.conflictReplication!!)
                }
            }
        }
    } else {
        // An empty initialList shows the shared empty state for the last-conflict table instead of
        // an empty column.
        AppEmptyState(appState = appState, bte = BackgroundTableEnum.CONFLICT_REPLICATION_LAST)
    }
}

@Preview(showBackground = true)
@Composable
private fun ProblemCardPreview() {
    GalreRioTheme {
        // With no click function and a null conflict type, the sample card only shows the layout.
        ProblemCard(
            ProblemCardInfo(
                "Status diferente de (Fulano) (por favor entre em contato com suporte)",
                "Pendente",
                "31/03/2025",
                R.drawable.icon_error_cloud,
                null
            )
        )
    }
}

@Composable
internal fun ProblemCard(problem: ProblemCardInfo, function: (() -> Unit)? = null) {
    AppDefaultCard(
        modifier = Modifier.padding(bottom = 6.dp),
        onClick = function,
        height = 110.dp
    ) {
        // The description keeps 12dp end padding, so its four ellipsized lines stay clear of the
        // chevron centred at the end. Status and date share the bottom edge, and null fields
        // render as empty strings.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            AppText(
                text = problem.description ?: "",
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(end = 12.dp)
            )
            // Status do problema
            AppImageLabel(
                icon = R.drawable.icon_error_cloud,
                text = problem.status ?: "",
                modifier = Modifier.align(Alignment.BottomStart)
            )
            AppText(problem.date ?: "", modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 6.dp, bottom = 6.dp))
            AppChevronRight(modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}
