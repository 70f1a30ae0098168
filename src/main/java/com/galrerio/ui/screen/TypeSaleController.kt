/*
 * Shows a screen that asks what the store sells, with three selectable options and a next button,
 * and leaves all state and decisions to TypeSaleViewModel. Each option's highlight comes from its
 * own view model value, and each click forwards appState to a matching press method. Which options
 * end up selected, and where next leads, is decided by those methods, not by this layout.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppSelectButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.storecontroller.AppNameStoreText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.TypeSaleViewModel

@Composable
fun TypeSaleController(appState: AppState, viewModel: TypeSaleViewModel){
    // Receives the same appState and view model that every click handler below is given.
    AppDisposableEffect(appState = appState, viewModel = viewModel)
    // The Box lets the next button be pinned to the bottom-end corner independently of the
    // centered column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppLogoHeader(
                modifier = Modifier.height(58.dp)
            )
            AppNameStoreText(stringResource(R.string.what_do_you_sell))

            Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))

            // The selected flags are read separately, so nothing here keeps the three options
            // exclusive; that depends on the press methods.
            AppSelectButton(
                selected = viewModel.enableProducts.value,
                text = stringResource(R.string.products)
            ) {
                viewModel.pressFirstOption(appState)
            }

            AppSelectButton(
                selected = viewModel.enableService.value,
                text = stringResource(R.string.service)
            ) {
                viewModel.pressSecondOption(appState)
            }

            AppSelectButton(
                selected = viewModel.enableBothProductAnsService.value,
                text = stringResource(R.string.both)
            ) {
                viewModel.pressThirdOption(appState)
            }

            // The empty space at the end of the centered column pushes the options upward, keeping
            // them clear of the button row at the bottom.
            Spacer(modifier = Modifier.height(52.dp))
        }

        Row(
            modifier = Modifier
                .align(alignment = Alignment.BottomEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AppButton(
                text = stringResource(R.string.next) + " > ",
            ) {
                viewModel.pressBtnNext(appState = appState)
            }

        }
    }
}
