/*
 * Renders the store-naming screen: a scrolling column with a logo, a length-limited name field and
 * a create button, followed by buttons for logging in or restoring a backup. The typed name lives
 * only in this screen's saveable state, and the view model receives it when the create button is
 * pressed. While the view model's loading flag is set, a loading button takes the create button's
 * place. All three buttons delegate to the view model and pass the shared appState along.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.ButtonLoading
import com.galrerio.ui.screen.STORE_NAME_MAX_LENGTH
import com.galrerio.ui.viewmodels.storecontroller.NameStoreViewModel
import kotlin.text.trim

@Composable
fun NameStore(
    appState: AppState,
    model : NameStoreViewModel = hiltViewModel()
) {
    // Runs before any local state is created, with the same model and appState the rest of the
    // screen uses.
    AppDisposableEffect(model, appState)

    // rememberSaveable keeps the typed name across configuration changes, starting from an empty
    // string.
    val baseState = rememberSaveable { mutableStateOf("") }
    // One FocusRequester per screen instance, attached to the text field below, so requests made
    // after composition reach that field.
    val requesterFocus = remember { FocusRequester() }

    // Keep the focus on the name field while it is still empty
    SideEffect {
        // SideEffect runs after every successful composition, so focus is requested again on each
        // recomposition while the name trims to nothing; "   " counts as empty. requestFocus
        // throws if the requester is not yet attached, hence the catch.
        try {
            if (baseState.value.trim().length == 0) requesterFocus.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    AppColumnScroll(
        modifier = Modifier.fillMaxSize().padding(8.dp)
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){

            Spacer(modifier = Modifier.height(42.dp))

            AppLogoHeader(
                modifier = Modifier.height(58.dp)
            )

            Spacer(modifier = Modifier.height(12.dp))

            AppNameStoreText(
                text = stringResource(
                    id = R.string.store_name_your_store
                )
            )

            Spacer(modifier = Modifier.height(6.dp))

            // The field writes into baseState, so typing triggers recomposition and the SideEffect
            // check; maxLength caps input at STORE_NAME_MAX_LENGTH characters.
            AppTextField(
                baseState,
                modifier = Modifier
                    .focusable()
                    .focusRequester(requesterFocus),
                maxLength = STORE_NAME_MAX_LENGTH
            )

            Spacer(modifier = Modifier.height(6.dp))

            // Reading this value during composition makes the screen switch between the loading
            // button and the create button as the flag changes, so no create button is shown while
            // loading.
            if (model.isLoadingState.value) {
                ButtonLoading( modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
            } else {
                // Hides the soft keyboard first, then hands over the raw, untrimmed name; any
                // trimming or validation is left to the view model.
                AppButton(
                    text = stringResource(R.string.store_name_new_store_button),
                    onClick = {

                        keyboardController?.hide()

                        model.actionCreateStore(appState, baseState.value)
                    }
                )
            }
        }

        // Placed outside the inner column, so these options follow the create section in the same
        // scroll.
        LoginSession(model = model, state = appState)

        AppText(
            text = "${stringResource(id = R.string.parameter_role_msg7)}: 2.7.1 - 82",
            fontSize = 9.sp,
            align = TextAlign.Right,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        )
    }
}

/**
 * Shared bold 18sp label used for every section heading on this screen.
 */
@Composable
fun AppNameStoreText(text: String) {

    AppText(
        text = text,
        fontSize = 18.sp,
        weight = FontWeight.Bold
    )
}

/**
 * Alternatives to creating a store; each button only forwards appState to a view-model redirect
 * action.
 */
@Composable
private fun LoginSession(modifier: Modifier = Modifier, model: NameStoreViewModel, state: AppState) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Spacer(modifier = modifier.height(4.dp))

        AppNameStoreText(text = stringResource(R.string.store_name_have_login))

        Spacer(modifier = Modifier.height(6.dp))

        AppButton(
            text = stringResource(R.string.store_name_login_button),
            onClick = { model.actionRedirectToLogin(state) }
        )

        Spacer(modifier = Modifier.height(6.dp))

        AppNameStoreText(text = stringResource(R.string.store_name_have_backup))

        Spacer(modifier = Modifier.height(6.dp))

        AppButton(
            text = stringResource(R.string.store_name_restore_button),
            onClick = { model.actionRedirectToBackup(state) }
        )
    }
}
