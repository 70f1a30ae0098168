/*
 * Renders a screen where the user picks one of three store types and then moves on with a Next
 * button. Each select button reads its selected flag and title from TypeNewStoreViewModel and
 * reports taps through setClickMSG, and the text below the buttons shows the view model's
 * typeDescription. The Next button calls save with appState. Two dialogs follow the view model's
 * showSuccessAlert and showWarningAlert flags, and the success dialog's callback calls
 * redirectToApp.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galrerio.R
import com.galrerio.enums.TypeStoreEnum
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppSelectButton
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AlertWarning
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor
import com.galrerio.ui.viewmodels.storecontroller.TypeNewStoreViewModel

@Composable
fun TypeNewStore(
    appState: AppState,
    model: TypeNewStoreViewModel = hiltViewModel()
) {

    // Hands the same view model and app state to AppDisposableEffect that the rest of the screen
    // uses.
    AppDisposableEffect(model, appState)

    Box(modifier = Modifier
        .fillMaxSize()
        .padding(8.dp)
    ) {

        // The Column fills the Box and centres its children, while the Row below is aligned on its
        // own to the bottom end, so the Next button stays in the corner whatever the column's
        // height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            AppLogoHeader(modifier = Modifier.height(58.dp))

            AppNameStoreText(
                text = stringResource(R.string.what_is_your_category)
            )

            Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))

            // The index and enum given to setClickMSG pair each button with one store type: 0 with
            // CLOTHES, 1 with ELETRONIC and 2 with MISCELLANEOUS. The buttons keep no state of
            // their own and read their selection back from the enable flags.
            AppSelectButton(
                selected = model.enableClothes.value,
                text = model.btnClothesTitle.value
            ) {
                model.setClickMSG(0, TypeStoreEnum.CLOTHES)
            }

            AppSelectButton(
                selected = model.enableEletronic.value,
                text = model.btnEletronicsTitle.value
            ) {
                model.setClickMSG(1, TypeStoreEnum.ELETRONIC)
            }

            AppSelectButton(
                selected = model.enableMiscellaneous.value,
                text = model.btnMisceloniosTitle.value
            ) {
                model.setClickMSG(2, TypeStoreEnum.MISCELLANEOUS)
            }

            Spacer(modifier = Modifier.height(52.dp))

            // Shows whatever typeDescription holds after the last tap.
            AppText(
                text = model.typeDescription.value,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 18.sp,
                align = TextAlign.Center,
                color = secondaryLightColor
            )

        }

        Row(
            modifier = Modifier.align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label appends " > " to the localized next string, and the click only forwards
            // appState to save.
            AppButton(
                text = "${stringResource(R.string.next)} > ",
                onClick = {
                    model.save(appState)
                }
            )
        }

        // Back press and outside taps are turned off for this dialog, and its callback calls
        // redirectToApp.
        AlertWarning(
            message = stringResource(R.string.categories_have_been_created_for_the_products_according_to_the_type),
            showDialog = model.showSuccessAlert,
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ) {
            appState.redirectToApp()
        }

        // Unlike the success alert above, this dialog keeps the default dismiss behaviour.
        AlertValidation(
            message = stringResource(R.string.please_select_the_category),
            showDialog = model.showWarningAlert
        )
    }

}
