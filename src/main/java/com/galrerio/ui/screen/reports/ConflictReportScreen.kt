/*
 * Renders the conflict report as a scrolling list of fixed-height cards, one for each entry in the
 * view model's list. For each entry, the screen asks the view model to build display data with
 * getInfoItemList and passes it to ProblemCard. A tap on a card goes back to the view model
 * through redirectToOtherWindowToSolve, carrying the raw entry. ProblemCard only draws what it
 * receives, placing four elements in one Box by alignment.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLazyColumnWithItems
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.textColorTopBarTitle
import com.galrerio.ui.viewmodels.ConflictReportViewModel
import com.galrerio.ui.viewmodels.ItemConflictReportViewModel

@Composable
fun ConflictReportScreen(
    appState : AppState,
    viewModel: ConflictReportViewModel){

    // Links this screen's view model with appState through the shared effect helper before the
    // list is drawn.
    AppDisposableEffect(
        screenViewModel = viewModel,
        appState = appState
    )

    // Display data is rebuilt through getInfoItemList each time an item is composed, but the click
    // passes the original list item to the view model, not the derived one.
    AppLazyColumnWithItems(items = viewModel.list){ item ->
        ProblemCard(
            itemReport = viewModel.getInfoItemList(appState, item),
            onClick = {
                viewModel.redirectToOtherWindowToSolve(
                    appState = appState,
                    selectedConflict = item
                )
            }
        )
    }

}

@Composable
private fun ProblemCard(
    itemReport : ItemConflictReportViewModel,
    onClick : (() -> Unit)? = null
){
    AppDefaultCard(
        modifier = Modifier.padding(bottom = 6.dp),
        onClick = onClick,
        height = 110.dp
    ) {
        // Children of the Box overlap and each is placed by its own align, so the description of
        // up to four lines at the top and the elements in the bottom corners share the card's 110
        // dp height.
        Box(modifier = Modifier.fillMaxSize()){
            AppText(
                text = itemReport.desc.orEmpty(),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        start = 4.dp,
                        end = 12.dp,
                    ),
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )

            AppImageLabel(
                bitmap = itemReport.img,
                text = itemReport.solvedText.orEmpty(),
                color = itemReport.colorSolvedText ?: textColorTopBarTitle,
                modifier = Modifier.align(Alignment.BottomStart)
            )

            AppText(
                text = itemReport.date.orEmpty(),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = 6.dp,
                        bottom = 6.dp
                    )
            )

            // Only the chevron depends on isClickable; the card receives onClick either way, so a
            // card without a chevron still responds to taps whenever onClick is set.
            if(itemReport.isClickable.orFalse())
                AppChevronRight(
                    modifier = Modifier.align(Alignment.CenterEnd)
                )

        }
    }
}
