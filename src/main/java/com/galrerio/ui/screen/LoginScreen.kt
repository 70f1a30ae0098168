/*
 * Draws the login form and drives it from LoginViewModel. Two yes/no alerts are composed first,
 * and each shows according to a dialog state that the view model holds. Confirming one calls
 * executeLogin and confirming the other calls redirectPay. Text fields read their values from view
 * model getters. The password field's action and the login button both call actionLogin. While a
 * login is pending, a loading indicator replaces the button and the forgot-password link is
 * hidden.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLinkButton
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppPwdTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.enums.DialogTypeEnum
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.LoginViewModel

@Composable
fun LoginScreen(
    appState: AppState,
    viewModel: LoginViewModel
) {

    // Both alerts are composed on every pass, because whether each shows depends only on the state
    // getter passed to it.
    IsValidSignatureAlert(viewModel, appState)
    IsInvalidSignatureAlert(viewModel, appState)

    AppColumnScroll {

        Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))

        AppLogoHeader(modifier = Modifier.height(58.dp))

        Spacer(modifier = Modifier.height(Dimens.largerPadding))


        AppFormSession {

            // Field values come from view model getters, so the entered text is kept in the view
            // model and not in this composable.
            AppTextField(
                value = viewModel.getTxtEmail(),
                label = stringResource(R.string.e_mail),
            )
            AppPwdTextField(
                value = viewModel.getTxtPassword(),
                label = stringResource(R.string.password),
                action = { viewModel.actionLogin() }
            )

            AppDisclaimer(text = stringResource(R.string.when_you_log_in))

        }

        // Reading .value subscribes this composable to the state, so when the view model changes
        // the state, the button and the loading indicator swap places.
        if (viewModel.getShowLoadingButton().value) {
            ButtonLoading(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
        } else {
            AppButton(
                modifier = Modifier.padding(Dimens.smallPadding),
                text = stringResource(R.string.store_name_login_button)
            ) {
                viewModel.actionLogin()
            }
        }
        // The link depends on isLoading, a separate check from the loading-button state read
        // above.
        if (!viewModel.isLoading()) {
            AppLinkButton(
                linkDescription = stringResource(R.string.forgot_your_password),
                onClick = {
                    appState.navigate(RecoverPasswordScreenRoute.route)
                })
        }

    }
}

@Composable
private fun IsValidSignatureAlert(viewModel: LoginViewModel, appState: AppState) {
    // With apply, the state getter and executeLogin resolve on the view model, and this inside the
    // confirm lambda is viewModel.
    viewModel.apply {
        AlertYesNo(
            title = stringResource(R.string.warning),
            body = stringResource(R.string.please_don_t_exit_app_while_login_being_processed),
            typeEnum = DialogTypeEnum.WARNING,
            state = getOpenValidSignatureAlertDialogState(),
        ) { this.executeLogin(appState) }
    }
}

@Composable
private fun IsInvalidSignatureAlert(viewModel: LoginViewModel, appState: AppState) {
    viewModel.apply {
        AlertYesNo(
            title = stringResource(R.string.warning),
            body =
            stringResource(R.string.to_login_you_need_to_have_paid_subscription_to_our_app),
            typeEnum = DialogTypeEnum.WARNING,
            state = getOpenInvalidSignatureAlertDialogState(),
        ) { this.redirectPay(appState) }
    }
}
