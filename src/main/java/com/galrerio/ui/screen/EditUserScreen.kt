/*
 * Builds a scrolling form for creating or editing a user, with every field's state held in
 * EditUserViewModel and drawn by shared app components. The isEditing flag switches the form: when
 * true, the email field is disabled, the password section is hidden and a delete button appears;
 * when false, the email can be typed and two password fields are shown. A blocking loading dialog
 * driven by viewModel.showLoadingState is declared before the form, and AppDisposableEffect
 * receives both the view model and appState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.extension.orZero
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppPwdTextField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.EditUserViewModel

@Composable
fun EditUserScreen(appState: AppState, viewModel : EditUserViewModel, isEditing : Boolean){
    // The unnamed true is passed positionally as the dialog's second parameter, between the named
    // message and state arguments.
    AppLoadingBlockingDialog(
        message = stringResource(id = R.string.please_wait_a_little),
        true,
        state = viewModel.showLoadingState
    )
    AppDisposableEffect(viewModel = viewModel, appState = appState)
    val focusManager = LocalFocusManager.current
    AppColumnScroll() {
        AppFormSession(title = stringResource(R.string.about)){
            // The id is passed through orZero before toString, so the card always receives text.
            AppTextPerValueAsCard(
                label = stringResource(R.string.ID),
                value = viewModel.getIdToShow().orZero().toString(),
                modifier = Modifier.padding(start = Dimens.mediumPadding, end = Dimens.mediumPadding)
            )
            AppTextField(
                state = viewModel.txtEmail,
                placeHolder = stringResource(R.string.Inform_the_user_email),
                isEnabled = !isEditing,
                maxLength = 80,
                modifier = Modifier.onFocusChanged {
                    // This runs on every focus change, not only on gaining focus, so the isFocused
                    // check is needed. For example, if nextID is null and the user taps the email
                    // field, actionClickEmail runs and focus moves to the next focusable field
                    // below. The email field therefore does not keep focus in that case.
                    if(it.isFocused && viewModel.nextID == null){
                        viewModel.actionClickEmail()
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                }
            )
            AppDisclaimer(text = "*"+stringResource(R.string.the_user_s_email_cannot_be_changed))
            AppTextField(
                state = viewModel.txtName,
                placeHolder = stringResource(R.string.Inform_the_user_name),
                maxLength = 40
            )
        }
        AppFormSession(title = stringResource(R.string.type_of_user)){
            // Option ids are 0 for partner and 1 for seller. The trailing lambda calls
            // getFooterForDescriptionAboutTypeSelected, and the disclaimer below shows the
            // separate segTypeDisclaimer state.
            AppSelectOneMenu(viewModel.segType, listItem = listOf(
                SelectOneMenuItem(description = stringResource(R.string.partner), idOption = 0),
                SelectOneMenuItem(description = stringResource(R.string.seller), idOption = 1)
            )){
                viewModel.getFooterForDescriptionAboutTypeSelected()
            }
            AppDisclaimer(text = viewModel.segTypeDisclaimer.value)
        }
        // Password and confirmation fields are only laid out when creating a user.
        if(!isEditing){
            AppFormSession(
                title = stringResource(R.string.password)
            ) {
                AppPwdTextField(viewModel.txtPassword, placeHolder = stringResource(R.string.password))
                AppPwdTextField(viewModel.txtConfirm, placeHolder = stringResource(R.string.confirm_password))
                AppDisclaimer(text = stringResource(R.string.enter_a_password_for_the_user_and_we_indicate))
            }
        }
        AppFormSession(
            title = stringResource(R.string.commission)
        ) {
            // The placeholder is a fixed literal, not a string resource, so it is not localized.
            AppPercentTextField(viewModel.txtCommision,
                topText = stringResource(R.string.comission_msg19),
                placeholder = "0.00%",
                modifier = Modifier.fillMaxWidth())
            AppDisclaimer(text = stringResource(R.string.this_field_indicates_the_percentage_of_commission))
        }
        // Deletion is offered only when editing, and appState is passed along to the view model's
        // delete action.
        if (isEditing){
            AppButton(
                text = stringResource(R.string.delete_user),
                modifier = Modifier.padding(
                    Dimens.smallPadding
                ),
                type = TypeButtonEnum.DANGER){
                viewModel.deleteUserAction(appState)
            }
        }
    }
}
