/*
 * Renders a scrollable form section of menu permission rows, each a card with an optional icon, a
 * description and a switch. For every entry in the view model's list, the screen builds a row
 * model with getPermissionOfRowsInSection and passes it to the private card. Toggling a switch
 * launches a coroutine on the app state's scope, waits, calls onChangeValue and writes the
 * returned boolean back into the switch state.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.DataToLinePermissionMenuViewModel
import com.galrerio.ui.viewmodels.MenuOptionsPermissionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MenuOptionsPermissionScreen(appState: AppState, viewModel: MenuOptionsPermissionViewModel){
    AppColumnScroll() {
        AppFormSession(stringResource(R.string.menu_options)) {
            viewModel.list.forEach {
                // Each list entry yields exactly one card, and its row model is rebuilt on every
                // recomposition.
                CardItemMenu(appState, viewModel.getPermissionOfRowsInSection(appState, it), viewModel)
            }
            AppDisclaimer(message = stringResource(R.string.options_with_cannot_be_changed))
        }
    }
}

@Composable
private fun CardItemMenu(appState: AppState, item: DataToLinePermissionMenuViewModel, viewModel: MenuOptionsPermissionViewModel){
    AppDefaultCard(){
        Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            // The weights 6 and 1 give the icon and text about six sevenths of the width and the
            // switch the remaining seventh.
            Row(modifier = Modifier
                .weight(6f)
                .padding(end = Dimens.mediumPadding), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                val image = item.image
                // Without a bitmap the icon is skipped but the text still shows, and a null desc
                // renders as empty text.
                if(image != null){
                    Image(
                        modifier = Modifier.size(Dimens.mediumIconSize).padding(Dimens.smallPadding),
                        bitmap = image.asImageBitmap(),
                        contentDescription = null)
                }

                AppText(text = item.desc?:"")
            }

            // A null isPermited starts the switch off; remember has no key, so later changes to
            // item.isPermited do not reset it.
            val swState = remember { mutableStateOf(item.isPermited.orFalse()) }
            AppSwitchButton(checkedState = swState, modifier = Modifier.weight(1f)) {
                // When obje is null a tap launches nothing and onChangeValue is never called.
                item.obje?.let { permission ->
                    appState.coroutineScope.launch {
                        // Short pause before the new value is applied
                        delay(400)
                        val result = viewModel.onChangeValue(permission, it)
                        // The switch ends on the value onChangeValue returns, not on the value the
                        // tap requested.
                        swState.value = result
                    }
                }
            }
        }
    }
}
