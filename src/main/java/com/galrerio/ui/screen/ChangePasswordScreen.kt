/*
 * Renders the password-change form: a logo header, three password fields bound to the view model's
 * text states, a link to password recovery and a submit button. Submitting passes appState to
 * actionChangePassword, and the view model's loadingButtonState decides whether the button or a
 * loading indicator is shown, so this composable holds no state of its own.
 */
package com.galrerio.ui.screen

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
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLinkButton
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppPwdTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ChangePasswordViewModel

@Composable
fun ChangePasswordScreen(appState: AppState, viewModel: ChangePasswordViewModel) {
    AppColumnScroll() {
        Spacer(modifier = Modifier.height(Dimens.bigLargerPadding))
        AppLogoHeader(modifier = Modifier.height(58.dp))
        Spacer(modifier = Modifier.height(Dimens.largerPadding))
        AppFormSession {
            AppText(text = stringResource(R.string.enter_fields_below_pwd))
            // Each field is bound to a view model text state, and this composable keeps no copy of
            // what is typed.
            AppPwdTextField(
                textState = viewModel.txtCurrent,
                hint = stringResource(R.string.current_password),
            )
            // Places the recovery link at the end edge of the row, under the current password
            // field.
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                AppLinkButton(
                    linkDescription = stringResource(R.string.forgot_your_password),
                    onClick = remember(appState) {
                        {
                            appState.navigate(RecoverPasswordScreenRoute.route)
                        }
                    }
                )
            }
            AppPwdTextField(
                textState = viewModel.txtNew,
                hint = stringResource(R.string.new_password)
            )
            AppPwdTextField(
                textState = viewModel.txtConfirmNew,
                hint = stringResource(R.string.confirm_new_password)
            )
        }

        // The flag is read during composition. While it is true, ButtonLoading replaces the
        // button, so the button cannot be pressed again until the flag clears.
        if (viewModel.loadingButtonState.value)
            ButtonLoading()
        else
            AppButton(
                text = stringResource(R.string.change_password),
                modifier = Modifier.padding(Dimens.smallPadding),
                onClick = {
                    viewModel.actionChangePassword(appState)
                }
            )
    }
}
