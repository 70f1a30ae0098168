/*
 * Builds the login-options screen: a scrolling column with a logo, a heading and four radio
 * questions, plus a link that opens a help screen. The selected flag for each question lives in
 * OptionsLoginViewModel. Each click flips that flag and then calls the matching view-model option
 * method. The alert dialogs are composed first and read their visibility states from the same view
 * model. Their buttons either open a follow-up dialog through the view model or pass appState to
 * it for a redirect, so the view model holds all flow state and these composables only render it
 * and forward events.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppLinkButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.storecontroller.AppNameStoreText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.OptionsLoginViewModel

@Composable
fun OptionsLoginScreen(
    appState: AppState,
    viewModel: OptionsLoginViewModel
) {
    // The dialogs are always in the composition; whether each one appears depends on its own state
    // object in the view model, not on this function.
    ScreenAlertSession(
        model = viewModel,
        appState = appState
    )

    AppColumnScroll(
        modifier = Modifier
            .padding(start = Dimens.bigLargerPadding, end = Dimens.bigLargerPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(24.dp))
        AppLogoHeader(modifier = Modifier.height(58.dp))
        Spacer(modifier = Modifier.height(16.dp))

        AppNameStoreText(text = stringResource(id = R.string.why_do_you_need_to_login))

        Spacer(modifier = Modifier.height(16.dp))
        // The flag is flipped before option1 runs, so the view model sees the new value: false
        // becomes true, and a second click sets it back to false. Only this option passes appState
        // to the view model.
        AppRadioQuestion(
            selected = viewModel.optionOneState.value,
            text = stringResource(id = R.string.question_store_one),
            function = {
                viewModel.optionOneState.value = !viewModel.optionOneState.value
                viewModel.option1(appState)
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
        // Same toggle-then-call order as option one, but option2 takes no arguments.
        AppRadioQuestion(
            selected = viewModel.optionTwoState.value,
            text = stringResource(id = R.string.question_store_two),
            function = {
                viewModel.optionTwoState.value = !viewModel.optionTwoState.value
                viewModel.option2()
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
        AppRadioQuestion(
            selected = viewModel.optionThreeState.value,
            text = stringResource(id = R.string.question_store_three),
            function = {
                viewModel.optionThreeState.value = !viewModel.optionThreeState.value
                viewModel.option3()
            }
        )

        Spacer(modifier = Modifier.height(16.dp))
        AppRadioQuestion(
            selected = viewModel.optionFourState.value,
            text = stringResource(id = R.string.question_store_four),
            function = {
                viewModel.optionFourState.value = !viewModel.optionFourState.value
                viewModel.option4()
            }
        )

        // The help object is fetched when the link is tapped, not at composition, so it reflects
        // the view model's state at that moment.
        AppLinkButton(
            onClick = {
                appState.showHelpScreen(
                    helpObject = viewModel.getHelpObject()
                )
            },
            linkDescription = stringResource(id = R.string.not_sure_which_option_to_choose),
        )
    }
}

/**
 * Composes the five dialogs behind the option flow; each takes the whole view model and appState
 * so its callbacks can open the next dialog or trigger a redirect.
 */
@Composable
private fun ScreenAlertSession(
    model: OptionsLoginViewModel,
    appState: AppState
) {
    OptionTwoAlertDialog(
        model = model,
        appState = appState
    )

    OptionThreeAlertDialog(
        model = model,
        appState = appState
    )

    OptionFourAlertDialog(
        appState = appState,
        model = model
    )

    ShowWarningAboutYesUserAlertDialog(
        model = model,
        appState = appState
    )

    ShowWarningAboutUserInAnotherDeviceAlertDialog(
        appState = appState,
        model = model
    )
}

/**
 * Last step of the option-four path: it opens when the option-four dialog is dismissed, and
 * dismissing it sends the user to login. No confirm action is set.
 */
@Composable
private fun ShowWarningAboutUserInAnotherDeviceAlertDialog(
    appState: AppState,
    model: OptionsLoginViewModel
) {
    AlertYesNo(
        text = stringResource(
            id = R.string.system_will_log_out_of_device_this_user_is_logged_on_to,
        ),
        show = model.showWarningAboutUserInAnotherDeviceState,
        onDismissAction = {
            model.redirectToLogin(appState = appState)
        }
    )
}

/**
 * Opened from the option-three dialog's dismiss action. Back press and outside taps cannot close
 * it, so the user must choose: confirm returns to store creation and dismiss redirects to login.
 * Its text, labels and actions match the option-two dialog.
 */
@Composable
private fun ShowWarningAboutYesUserAlertDialog(
    model: OptionsLoginViewModel,
    appState: AppState
) {
    AlertYesNo(
        text = stringResource(
            id = R.string.if_you_log_in_with_a_user_who_is_using_another_device
        ),
        show = model.showWarningAboutYesUserState,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        onConfirm = {
            model.redirectBackCreateStore(
                appState = appState
            )
        },
        firstOption = stringResource(
            id = R.string.understand_and_want_to_continue
        ),
        firstOptionText = stringResource(
            id = R.string.understand_and_don_t_want_to_continue
        ),
        onDismissAction = {
            model.redirectToLogin(appState = appState)
        }
    )
}

/**
 * Both outcomes end at login: confirm redirects at once, while dismiss first shows the
 * other-device warning, whose own dismiss then redirects. Unlike the option-two and option-three
 * dialogs, back press is left enabled.
 */
@Composable
private fun OptionFourAlertDialog(
    appState: AppState,
    model: OptionsLoginViewModel
) {
    AlertYesNo(
        text = stringResource(id = R.string.are_you_logged_in_with_this_user),
        secondOption = stringResource(id = R.string.help),
        show = model.optionFourDialogState,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        onDismissAction = {
            model.showWarningAboutUserInAnotherDevice()
        },
        onConfirm = {
            model.redirectToLogin(appState = appState)
        }
    )
}

/**
 * Branches on whether the user already has an account: dismiss opens the existing-user warning,
 * and confirm calls showWarningAboutNotUser with appState.
 */
@Composable
private fun OptionThreeAlertDialog(
    model: OptionsLoginViewModel,
    appState: AppState
) {
    AlertYesNo(
        text = stringResource(
            id = R.string.to_access_same_store_multiple_devices
        ),
        show = model.optionThreeDialogState,
        firstOption = stringResource(id = R.string.already_have_user),
        firstOptionText = stringResource(id = R.string.don_t_have_a_user),
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        onDismissAction = {
            model.showWarningAboutYesUser()
        },
        onConfirm = {
            model.showWarningAboutNotUser(
                appState = appState
            )
        }
    )
}

/**
 * Confirm returns to store creation and dismiss redirects to login; both go through appState.
 */
@Composable
private fun OptionTwoAlertDialog(
    model: OptionsLoginViewModel,
    appState: AppState
) {
    AlertYesNo(
        text = stringResource(
            id = R.string.if_you_log_in_with_a_user_who_is_using_another_device
        ),
        show = model.optionTwoDialogState,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        onConfirm = {
            model.redirectBackCreateStore(appState = appState)
        },
        firstOption = stringResource(id = R.string.understand_and_want_to_continue),
        firstOptionText = stringResource(id = R.string.understand_and_don_t_want_to_continue),
        onDismissAction = {
            model.redirectToLogin(appState = appState)
        }
    )
}

/**
 * A radio button and a label that share one click handler, so tapping either one runs function.
 * The selected value is only read here; the caller owns it and must change it inside function for
 * the button to update.
 */
@Composable
internal fun AppRadioQuestion(
    selected: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    function: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With a null function the radio button has no onClick, and Material 3 then draws it as
        // non-interactive.
        RadioButton(
            selected = selected,
            onClick = function,
            colors = RadioButtonDefaults.colors(
                unselectedColor = Color.DarkGray
            )
        )

        AppText(
            text = text,
            modifier = Modifier.clickable {
                // The ?. call turns a label tap into a no-op when no handler is given, as in the
                // preview below.
                function?.invoke()
            }
        )
    }
}

@Preview
@Composable
fun AppRadioQuestionPreview() {
    // Shows an unselected question with no handler, so neither the button nor the label responds.
    GalreRioTheme {
        AppRadioQuestion(
            selected = false,
            text = stringResource(id = R.string.question_store_one)
        )
    }
}
