/*
 * Renders a screen where the user picks one file through the system document picker and hands it
 * to ScriptRunSupportViewModel. The picked Uri is written to the view model's url state, and only
 * a non-null Uri triggers validation with the current context. A success alert bound to the view
 * model's successAlertState calls appState.backPress when its callback fires, returning to the
 * previous screen.
 */
package com.galrerio.ui.screen.storecontroller

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AlertSuccess
import com.galrerio.ui.viewmodels.ScriptRunSupportViewModel

@Composable
fun StoreAdjustment(
    appState: AppState,
    viewModel: ScriptRunSupportViewModel
) {

    val context = LocalContext.current

    AlertSuccess(
        stringResource(id = R.string.script_run_support_success_alert),
        viewModel.successAlertState
    ){
        appState.backPress()
    }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        viewModel.url.value = uri
        // Cancelling the picker delivers null, so url is set to null and validation is skipped.
        uri?.let {
            viewModel.validateAfterChooseTheFile(context, uri)
        }
    }

    AppColumnScroll {
        AppFormSession(
            title = stringResource(id = R.string.script_run_support_archive)
        ) {
            com.galrerio.ui.components.AppTextField(readOnly = true)
            AppButton(
                text = stringResource(id = R.string.script_run_support_select_file)
            ) {
                launcher.launch(arrayOf("*/*"))
            }
            AppDisclaimer(stringResource(id = R.string.script_run_support_select_file_disclaimer))
        }
    }
}
