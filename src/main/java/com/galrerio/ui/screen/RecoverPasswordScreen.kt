/*
 * Shows the password-recovery form as a scrolling column: a logo header, one e-mail field, a
 * disclaimer, and a submit control. The view model holds both the e-mail text and the loading
 * flag. When the button is pressed, the same appState this screen received is handed to
 * actionRequestPassword.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.RecoverPasswordViewModel

@Composable
fun RecoverPasswordScreen(appState: AppState, viewModel: RecoverPasswordViewModel){
    AppColumnScroll() {

        Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))
        AppLogoHeader(modifier = Modifier.height(58.dp))
        Spacer(modifier = Modifier.height(Dimens.largerPadding))

        AppFormSession(){

            // The field is bound to viewModel.txtEmail, so the typed address is held by the view
            // model rather than by this composable.
            AppTextField(
                textModel = viewModel.txtEmail,
                label = stringResource(id = R.string.e_mail),
            )

            AppDisclaimer(text = stringResource(id = R.string.inform_the_e_mail_registered))
        }

        // The spinner appears only when the value is exactly true; false or any other value falls
        // to the else branch and shows the clickable button.
        when(viewModel.loadingButtonState.value) {
            true -> {
                ButtonLoading(modifier = Modifier.padding(Dimens.smallPadding))
            }
            else -> {
                // Only appState is passed on click; the e-mail is not an argument, so
                // actionRequestPassword has to take it from txtEmail.
                AppButton(
                    text = stringResource(id = R.string.request_password),
                    modifier = Modifier.padding(Dimens.smallPadding),
                    onClick = {viewModel.actionRequestPassword(appState = appState)},
                )
            }
        }
    }
}
