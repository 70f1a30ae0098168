/*
 * Draws the device status screen from StatusViewModel values: a blocking loading dialog, a logo
 * header, label and value rows, and action buttons. The rows for the logged-in user and each
 * optional button appear only while the matching view model flag is true. Button clicks call back
 * into the view model or navigate through appState.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.screen.ChangePasswordScreenRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.StatusViewModel

@Composable
fun StatusScreen(appState: AppState, viewModel: StatusViewModel) {

    // The dialog receives the view model's loading state itself, so its visibility follows
    // showLoadingState with no check in this function.
    AppLoadingBlockingDialog(
        message = stringResource(id = R.string.please_wait_a_little),
        state = viewModel.showLoadingState
    )

    AppColumnScroll {

        Spacer(modifier = Modifier.height(Dimens.largerPadding))

        AppLogoHeader(
            modifier = Modifier.height(48.dp)
        )

        Spacer(modifier = Modifier.height(Dimens.largerPadding))

        AppFormSession {
            // Each label is the localized string with a colon appended, so a string "Plan" is
            // shown as "Plan:".
            ItemDescriptionValueRow(
                description = "${stringResource(id = R.string.id_device)}:",
                value = viewModel.lblIDDesc.value
            )
            ItemDescriptionValueRow(
                description = "${stringResource(id = R.string.plan)}:",
                value = viewModel.lblPlainDesc.value
            )

            // The last-sent, store, user and e-mail rows appear only while showDataUserLogged is
            // true, but the device id and plan rows are always shown.
            if (viewModel.showDataUserLogged.value) {
                ItemDescriptionValueRow(
                    description = "${stringResource(id = R.string.last_sent)}:",
                    value = viewModel.lblLastSentDesc.value
                )
                ItemDescriptionValueRow(
                    description = "${stringResource(id = R.string.id_store)}:",
                    value = viewModel.lblIDStore.value
                )
                ItemDescriptionValueRow(
                    description = "${stringResource(id = R.string.user)}:",
                    value = viewModel.lblUserDesc.value
                )
                ItemDescriptionValueRow(
                    description = "${stringResource(id = R.string.e_mail)}:",
                    value = viewModel.lblEmail.value
                )
            }
        }

        // ButtonArea places its buttons in this column, after the form session.
        ButtonArea(appState = appState, model = viewModel)

    }
}

/**
 * The subscription link is always shown, while the force-send, force-download and change-password
 * buttons each depend on their own view model flag.
 */
@Composable
private fun ButtonArea(appState: AppState, model: StatusViewModel) {

    AppLinkButton(
        linkDescription = stringResource(id = R.string.manege_subscriptions),
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            model.openGooglePayStoreManegeSignaturesYourSelf("")
        }
    )

    if (model.showButtonForceSendData.value) {
        AppButton(
            text = stringResource(id = R.string.force_send_data),
            modifier = Modifier.padding(
                start = Dimens.smallPadding,
                top = Dimens.largerPadding,
                end = Dimens.smallPadding
            ),
            onClick = { model.forceSendData() }
        )
    }

    if (model.showButtonForceDataDownload.value) {
        AppButton(
            text = stringResource(id = R.string.force_download_data),
            modifier = Modifier.padding(
                start = Dimens.smallPadding,
                top = Dimens.largerPadding,
                end = Dimens.smallPadding
            ),
            onClick = { model.actionGet() }
        )
    }

    if (model.showButtonChangePassword.value) {
        // remember keyed on appState keeps the same click lambda across recompositions and builds
        // a new one only when appState changes.
        val onChangePasswordClick = remember(appState) {
            return@remember {
                appState.navigate(route = ChangePasswordScreenRoute.route)
            }
        }
        AppButton(
            text = stringResource(id = R.string.change_password),
            modifier = Modifier.padding(
                start = Dimens.smallPadding,
                top = Dimens.largerPadding,
                end = Dimens.smallPadding
            ),
            onClick = onChangePasswordClick
        )
    }
}

/**
 * Places the label at the start of a full-width row and the value at its end. SpaceBetween pushes
 * the two texts apart, and Top alignment keeps their first lines level when one text wraps.
 */
@Composable
internal fun ItemDescriptionValueRow(
    description: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = Dimens.mediumPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        AppText(text = description)
        AppText(text = value)
    }
}
