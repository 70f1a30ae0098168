/*
 * Renders the inventory conflict detail as a scrolling form built entirely from view model state.
 * The first section shows the view model's description text and a switch bound to
 * viewModel.swSolved. The second section turns each element of viewModel.list into a display item
 * through getInfoItemList, and InventoryConflictCard draws it as a thumbnail beside its
 * description and quantity.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.InventoryConflictViewModel
import com.galrerio.ui.viewmodels.ItemInventoryConflictViewModel

/**
 * Inventory conflict of a sale deleted on two devices: the products of the deleted sale and the
 * "solved" switch that executeSave stores.
 */
@Composable
fun InventoryConflictScreen(
    appState: AppState,
    viewModel: InventoryConflictViewModel
) {
    // Receives the same view model whose state the form below reads, together with appState.
    AppDisposableEffect(viewModel, appState)

    AppColumnScroll {
        AppFormSession(title = stringResource(id = R.string.detail)) {
            AppDisclaimer(text = viewModel.labelDescription.value)
            // The switch gets viewModel.swSolved itself as its checked state, not a copy of its
            // value.
            AppSwitchButton(
                description = stringResource(id = R.string.Solved),
                checkedState = viewModel.swSolved
            )
        }
        AppFormSession(title = stringResource(id = R.string.products)) {
            // A plain forEach rather than a lazy list, so every card is composed at once inside
            // the scrolling column. getInfoItemList runs again for each element on every
            // recomposition.
            viewModel.list.forEach {
                InventoryConflictCard(viewModel.getInfoItemList(it))
            }
        }
    }
}

@Composable
internal fun InventoryConflictCard(item: ItemInventoryConflictViewModel) {
    AppDefaultCard {
        Row(
            modifier = Modifier.padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // asImageBitmap wraps the Android Bitmap from item.img for Compose. The image has no
            // content description and is fixed at 48 dp square.
            Image(
                bitmap = item.img.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            // The 8 dp start padding separates the texts from the thumbnail.
            Column(modifier = Modifier.padding(start = 8.dp)) {
                AppText(text = item.desc)
                AppText(text = item.quantity)
            }
        }
    }
}
