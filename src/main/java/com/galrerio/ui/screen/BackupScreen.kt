/*
 * Shows a screen that lets the user pick a backup file with the system document picker and then
 * restore it through BackupViewModel after a second confirming press. The first button press opens
 * the picker. When DeviceUtil.isApiLevelHigherOrEqual33 returns false, the storage read permission
 * is checked first. The picked Uri is stored, then checked by validateSelectedFile. A valid file
 * sets changeScreenBackupState, which switches the prompt text and turns the button style to
 * DANGER. The next press calls restoreDatabase unless beganBackup is already set. Both dialogs are
 * driven by the view model's state fields.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.galrerio.ui.screen

import android.Manifest
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppLoadingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.storecontroller.AppNameStoreText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.BackupViewModel
import com.galrerio.util.DeviceUtil
import com.galrerio.util.ParameterUtil.Block

@Composable
fun BackupScreen(
  appState: AppState,
  viewModel: BackupViewModel,
) {
  // The context is read once during composition so the launcher callbacks and the button lambda,
  // which run outside composition, can pass it to the view model.
  val context = LocalContext.current
  // This dialog appears when checkPermissionStatus sets showDialogPermissionRational. Its Yes
  // button calls showAppConfigScreen with the captured context.
  AlertYesNo(
    message = stringResource(id = R.string.media_permission_request_reason_for_retional_ask),
    showDialogState = viewModel.showDialogPermissionRational,
    textButtonYes = stringResource(id = R.string.settings),
    textButtonNo = stringResource(id = R.string.deny_permission),
    positiveButtonOnClick = {
      viewModel.showAppConfigScreen(context)
    },
  )
  AppLoadingDialog(
    message = stringResource(id = R.string.backup_store_wait_message),
    state = viewModel.showWaitRemoveDialogState,
  )
  // rememberSaveable keeps the chosen Uri across configuration changes, so a confirming press
  // after a rotation still has the file. Uri is Parcelable, so it can be saved.
  val fileChoseUri = rememberSaveable {
    mutableStateOf<Uri?>(null)
  }
  val backupLauncher = rememberLauncherForActivityResult(
    contract = ActivityResultContracts.OpenDocument(),
  ) { uri ->
    Block.freeClick()
    fileChoseUri.value = uri
    if (viewModel.validateSelectedFile(context, uri)) {
      Log.d("BACKUP_BTN", "validateSelectedFile is true")
      // Flipping this flag recomposes the column into confirm mode, with the restore question as
      // the prompt and a DANGER button.
      viewModel.changeScreenBackupState.value = true
    } else {
      viewModel.showInvalidFileMessage()
    }
  }
  // This is only used on the branch where the API check is false. When the permission is granted,
  // the picker opens with the same filter. On denial nothing happens here, and the next press goes
  // through checkPermissionStatus again.
  val multiplePermissionRequestLauncher = rememberPermissionState(
    Manifest.permission.READ_EXTERNAL_STORAGE,
  ) { isGranted ->
    Block.freeClick()
    if (isGranted) {
      backupLauncher.launch(arrayOf("*/*"))
    }
  }
  AppColumnScroll(
    modifier = Modifier.padding(Dimens.mediumPadding),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The button style and the prompt text are both derived from the same flag, so they always
    // switch together.
    val typeButton = definingTypeButtonEnum(viewModel.changeScreenBackupState.value)
    val buttonText = stringResource(
      id = if (viewModel.changeScreenBackupState.value) {
        R.string.do_you_really_want_to_restore_your_old_store
      } else {
        R.string.select_the_backup_file
      },
    )

    AppNameStoreText(text = buttonText)
    Spacer(modifier = Modifier.height(height = Dimens.largerPadding))
    AppButton(
      onClick = {
        if (viewModel.changeScreenBackupState.value) {
          Log.d("BACKUP_BTN", "changeScreenBackupState is true")
          // With no stored Uri, a press in confirm mode does nothing.
          fileChoseUri.value?.let { uri ->
            Log.d("BACKUP_BTN", "Has backup file Uri")
            // Extra presses while a restore is under way only log, so restoreDatabase is not
            // started a second time.
            if (!viewModel.beganBackup) {
              Log.d("BACKUP_BTN", "make backup")
              viewModel.restoreDatabase(context, uri, appState)
            } else {
              Log.d("BACKUP_BTN", "showloading")
            }
          }
        } else {
          // On this branch the picker opens without any storage permission request.
          if (DeviceUtil.isApiLevelHigherOrEqual33()) {
            backupLauncher.launch(arrayOf("*/*"))
          } else {
            checkPermissionStatus(
              viewModel.showDialogPermissionRational,
              multiplePermissionRequestLauncher,
              backupLauncher,
            )
          }
        }
      },
      text = stringResource(id = R.string.store_name_restore_button),
      type = typeButton,
    )
    // Shows progress text published by the view model during the restore.
    AppText(
      text = viewModel.inProgressTextState.value,
    )
  }
}

/**
 * Chooses between launching the picker, showing the rationale dialog and requesting the
 * permission, based on the current status. For example, a first press with no earlier request
 * gives Denied without a rationale, so the system request is launched and its answer arrives in
 * the rememberPermissionState callback.
 */
private fun checkPermissionStatus(
  messageDialogActive: MutableState<Boolean>,
  multiplePermissionRequestLauncher: PermissionState,
  mediaLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
  when (multiplePermissionRequestLauncher.status) {
    PermissionStatus.Granted -> {
      Log.d("BACKUP_BTN", "Camera permission Granted")
      mediaLauncher.launch(arrayOf("*/*"))
    }
    is PermissionStatus.Denied -> when {
      multiplePermissionRequestLauncher.status.shouldShowRationale -> {
        messageDialogActive.value = true
      }
      else -> {
        multiplePermissionRequestLauncher.launchPermissionRequest()
      }
    }
  }
}

@Composable
private fun definingTypeButtonEnum(changeScreenBackupState: Boolean): TypeButtonEnum {
  // A confirm-mode flag of true gives DANGER, and false gives NORMAL.
  return if (changeScreenBackupState) TypeButtonEnum.DANGER else TypeButtonEnum.NORMAL
}
