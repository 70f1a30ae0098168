/*
 * Renders the receipt form, and every control is bound directly to a state holder on
 * ReciptViewModel, so edits live in the view model rather than in local composable state. The
 * screen stacks three form sections in one scrolling column: client, receipt options and text. The
 * client section shows either the chosen client with a clear icon or a button that navigates to
 * the client popup route.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.screen.popups.ClientPopupRoute
import com.galrerio.ui.viewmodels.ReciptViewModel

@Composable
fun ReceiptScreen(
    appState: AppState,
    viewModel: ReciptViewModel,
) {
    // Read once per composition and passed only to the client grid item.
    val isDarkMode = isSystemInDarkTheme()
    AppDisposableEffect(viewModel = viewModel, appState = appState)

    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.client),
        ) {
            // Clearing the client through the row's icon sets this value to null, which swaps the
            // row back to the add button on the next recomposition.
            if (viewModel.selectedClient.value != null) {
                // The value is read again with a safe call, and orEmpty turns a null name into an
                // empty string, so the text and the length check below never see null.
                val name = viewModel.selectedClient.value?.name.orEmpty()
                AppGridAction(
                    listOf(
                        GridItem(
                            description = name,
                            leftIcon = R.drawable.icon_client,
                            onIconClick = { viewModel.selectedClient.value = null },
                            fontSize
                            = if (name.length > 30) 14.sp else TextUnit.Unspecified,
                            isDarkMode = isDarkMode
                        )
                    )
                )
            } else {
                AppButton(
                    text = stringResource(R.string.add_client),
                    onAction = remember(appState) {
                        { appState.navigate(ClientPopupRoute.route) }
                    }
                )
            }
        }

        AppFormSession(
            title = stringResource(R.string.options_receipt),
        ) {
            AppMoneyTextField(
                stringState = viewModel.txtValue,
                label = stringResource(R.string.value),
                modifier = Modifier.fillMaxWidth(),
            )
            AppDateTextField(
                appState = appState,
                dateState = viewModel.txtDate,
                label = stringResource(R.string.date),
            )
            AppTextField(
                stringState = viewModel.txtLocal,
                label = stringResource(R.string.location),
            )

            // Both signature switches pass enabled = true explicitly, while the show-text switch
            // below relies on the component's default.
            AppSwitchButton(
                switchState = viewModel.swSignatureStore,
                text = stringResource(R.string.receipt_screen_store_signature),
                enabled = true,
            )
            AppSwitchButton(
                switchState = viewModel.swSignatureClient,
                text = stringResource(R.string.receipt_screen_client_signature),
                enabled = true,
            )
            AppDisclaimer(stringResource(R.string.receipt_screen_signature_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.text),
        ) {
            AppSwitchButton(
                switchState = viewModel.swShowText,
                text = stringResource(R.string.show_text),
            )
            // The text area is always shown and bound to txtText, whatever the state of
            // swShowText; the switch does not disable it here.
            AppTextArea(
                stringState = viewModel.txtText,
            )
            AppDisclaimer(stringResource(R.string.receipt_screen_show_text_disclaimer))
        }
    }
}
