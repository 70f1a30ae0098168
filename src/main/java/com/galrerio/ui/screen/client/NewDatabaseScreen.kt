/*
 * Builds the account-creation form and a two-step warning before the account is created. Text
 * fields bind to state holders on the view model, so the screen keeps no input of its own. The
 * execute button forwards to actionViewExecute. The view model's openAlert1State and
 * openSecondWarningState flags decide which dialog shows. Accepting the first dialog calls
 * showSecondWarning. Accepting the second calls callRestCreateLogin with the app state.
 */
package com.galrerio.ui.screen.client

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppPwdTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.NewDatabaseViewModel

@Composable
fun NewDatabaseScreen(appState: AppState, viewModel: NewDatabaseViewModel) {
	// noNeedToken is set to true for this screen.
	AppDisposableEffect(model = viewModel, appState = appState, noNeedToken = true)

	AlertYesNo(
		textMain = stringResource(R.string.before_proceeding_you_must_make_sure),
		openDialog = viewModel.openAlert1State,
		titleString = stringResource(R.string.warning),
		onSuccess = {
			// El usuario entiende lo que está apunto de pasar...
			viewModel.showSecondWarning()
		}
	)


	// Shown after the first dialog is accepted. cancelable is false, so only its two buttons
	// answer it: declining calls nothing() and accepting starts the create-login request.
	AlertYesNo(
		textMain = stringResource(R.string.please_don_t_exit_the_app),
		openDialog = viewModel.openSecondWarningState,
		positiveText = stringResource(R.string.i_promise_I_will_wait),
		negativeText = stringResource(R.string.maybe_I_don_t_wait),
		titleString = stringResource(R.string.warning),
		cancelable = false,
		onCancel = {
			viewModel.nothing()
		},
		onSuccess = {
			viewModel.callRestCreateLogin(appState)
		}
	)

	AppColumnScroll {

		// Permitirle un poco de espacio a la parte superior de la pantalla.
		Spacer(Modifier.height(Dimens.bigLargerPadding))

		AppLogoHeader(modifier = Modifier.height(58.dp))

		Spacer(Modifier.height(Dimens.largerPadding))

		// This plain Modifier is used only by the loading placeholder below.
		val modifier: Modifier = Modifier
		AppFormSession {
			AppDisclaimer(stringResource(R.string.create_login_disclaimer))

			AppTextField(
				model = viewModel.txtEmail,
				label = stringResource(R.string.e_mail)
			)

			AppTextField(
				model = viewModel.txtConfirmEmail,
				label = stringResource(R.string.confirm_e_mail)
			)

			AppPwdTextField(
				model = viewModel.txtPassword, label = stringResource(R.string.password)
			)

			AppPwdTextField(
				model = viewModel.txtConfirmPassword, label = stringResource(R.string.confirm_password)
			)

			AppDisclaimer(stringResource(R.string.when_changing_devices_disclaimer))
		}

		// showLoadingButton is read as Compose state, so flipping it recomposes this branch and
		// swaps the button for a spinner. Both branches use the same paddings, so the layout does
		// not shift.
		if (viewModel.showLoadingButton.value)
			ButtonLoading(
				modifier = modifier.fillMaxWidth().padding(
					start = Dimens.mediumPadding,
					top = Dimens.bigLargerPadding,
					end = Dimens.mediumPadding
				)
			)
		else
			AppExecuteButton(viewModel)
	}
}

/**
 * Keeps the click handler apart from the screen body. It only forwards to actionViewExecute, which
 * leaves validation and any dialogs to the view model.
 */
@Composable
private fun AppExecuteButton(model: NewDatabaseViewModel) {
	AppButton(
		onClick = {
			model.actionViewExecute()
		},
		text = stringResource(R.string.create_login),
		modifier = Modifier.padding(
			start = Dimens.mediumPadding,
			top = Dimens.bigLargerPadding,
			end = Dimens.mediumPadding
		)
	)
}
