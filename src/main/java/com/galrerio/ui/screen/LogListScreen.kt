/*
 * Shows the log replication records held by the view model, or an empty state when there are none.
 * LogListScreen calls AppDisposableEffect first, then checks viewModel.list to choose between the
 * two views. Each record goes through getDataToLine to become a display model whose desc and date
 * are drawn beside a chevron. Tapping a card navigates to the route that DetailLogScreenRoute
 * builds from that record.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.model.LogReplication
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppLazyColumn
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.LogListViewModel
import com.galrerio.ui.viewmodels.LogToLogListViewModel

@Composable
fun LogListScreen(
    appState: AppState,
    viewModel: LogListViewModel
) {
    // Hook de ciclo de vida de la pantalla
    AppDisposableEffect(viewModel, appState)

    //Se verifica si la lista es vacia
    if(viewModel.list.isEmpty()) {
        LogReplicationEmptyState(state = appState)
    } else {
        MainSessionList(
            list = viewModel.list,
            model = viewModel,
            state = appState
        )
    }

}

@Composable
private fun LogReplicationEmptyState(
    state: AppState
){
    // The table enum tells the shared empty state which kind of data is missing.
    AppEmptyState(
        appState = state,
        bte = BackgroundTableEnum.LOG_REPLICATION
    )
}

@Composable
private fun MainSessionList(
    list: List<LogReplication>,
    model: LogListViewModel,
    state: AppState
) {
    AppLazyColumn {
        // Items are generated by index, so idx runs from 0 until list.size; for example, three
        // records give indices 0, 1 and 2.
        items( list.size) { idx ->
            val data = list.get(idx)
            // The display model is derived during composition for each visible item and is not
            // cached here.
            val dataLine = model.getDataToLine(
                data
            )
            // The click lambda captures this item's data, so the route is built from the tapped
            // record only when the card is clicked.
            AppDefaultCard(
                onClick = {
                    val route = DetailLogScreenRoute
                        .getRoute(data)
                    state.navigate(
                        route
                    )
                }
            ) {
                MainCardContent(
                    model = dataLine
                )
            }
        }
    }
}

/**
 * This is internal rather than private, so other screens in the module can reuse the card layout.
 */
@Composable
internal fun MainCardContent(
    model: LogToLogListViewModel
) {
    // Empuja el icono a la derecha (SpaceBetween) y lo centra vertically.
    Row(
        modifier = Modifier
            .padding(
                start = Dimens.smallPadding
            )
            .fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1. Textos
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The description is stacked above the date and both are aligned to the start.
            AppText(text = model.desc)
            AppText(text = model.date)
        }

        // 2. Icono a la derecha
        AppChevronRight()
    }
}
