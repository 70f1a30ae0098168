/*
 * Renders a scrollable permission report from six sections supplied by ReportPermissionViewModel.
 * Each section has a title, one card per permission row and an optional footer disclaimer. Each
 * card shows an optional icon and a description beside a switch. The switch holds local Compose
 * state seeded from the row's isPermited. When the switch is toggled, a coroutine on appState's
 * scope waits 400 ms and then sets that state to what onChangeValue returns.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.DataToLinePermissionViewModel
import com.galrerio.ui.viewmodels.ReportPermissionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ReportPermissionScreen(
    appState: AppState,
    viewModel: ReportPermissionViewModel
) {
    AppColumnScroll {
        // The section count is fixed at six, so the view model must answer for section indices 0
        // through 5.
        repeat(6) { section ->
            AppFormSession(
                title = viewModel.getTitleSection(section)
            ) {
                // A row count of zero gives a section with no cards, but its title and footer are
                // still shown.
                val rowCount = viewModel.getNumberOfRowsInSection(section)
                repeat(rowCount) { index ->
                    val content = viewModel.getPermissionOfRowsInSection(
                        appState, section, index
                    )
                    CardItemMenu(
                        appState = appState,
                        item = content,
                        viewModel = viewModel
                    )
                }

                // The footer is trimmed first, so a blank or whitespace-only footer shows no
                // disclaimer.
                viewModel.getFooterSection(section).trim().takeIf { it.isNotEmpty() }?.let {
                    AppDisclaimer(description = it)
                }
            }
        }
    }
}

@Composable
private fun CardItemMenu(
    appState: AppState,
    item: DataToLinePermissionViewModel,
    viewModel: ReportPermissionViewModel
) {
    AppDefaultCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Weights 6 and 1 split the row's width between this label area and the switch, so the
            // label gets six sevenths.
            Row(
                modifier = Modifier
                    .padding(end = Dimens.mediumPadding)
                    .weight(6f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When the row has no image, only the description text is shown.
                item.image?.asImageBitmap()?.let {
                    Image(
                        modifier = Modifier
                            .size(Dimens.mediumIconSize)
                            .padding(Dimens.smallPadding),
                        bitmap = it,
                        contentDescription = null,
                    )
                }

                AppText(
                    text = item.desc.orEmpty()
                )
            }

            // remember has no key here, so this state keeps its value across recompositions even
            // if item.isPermited later changes; only the switch callback updates it.
            val isPermit = remember { mutableStateOf(item.isPermited.orFalse()) }

            AppSwitchButton(
                checkedState = isPermit,
                enabled = !(false),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
                onChange = { isChecked ->
                    item.obje?.let {
                        // This only runs when item.obje is non-null; otherwise toggling never
                        // calls the view model.
                        appState.coroutineScope.launch {
                            // Apply the change after a short delay
                            delay(400)
                            // The switch takes the Boolean returned by onChangeValue, not
                            // isChecked. For example, if isChecked is true and the call returns
                            // false, the switch shows off.
                            isPermit.value = viewModel.onChangeValue(
                                permission = it,
                                valueAfterChangeSw = isChecked
                            )
                        }
                    }
                }
            )
        }
    }
}
