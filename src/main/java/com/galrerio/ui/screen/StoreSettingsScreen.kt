/*
 * Builds the store settings screen in Jetpack Compose as one scrolling column of sections: logo,
 * name and type, contacts, database backup, a settings menu, technical support and a bottom danger
 * button. Almost all state lives in MutableState fields of ConfigStoreViewModel. Text fields write
 * straight into those states and call the view model's change or save method when they lose focus
 * or the keyboard Done action fires, then push focus down to the next field. Menu tiles are
 * GridItem lists whose click lambdas either navigate through AppState or post a help message. The
 * two dialogs are declared first and are shown or hidden by state flags on the view model.
 */
package com.galrerio.ui.screen

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.enums.TypeUserEnum
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppLoadingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AppTextFieldNoPastEnable
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.enums.DialogTypeEnum
import com.galrerio.ui.screen.storecontroller.ProductOptionsRoute
import com.galrerio.ui.screen.storecontroller.SalesReceiptRoute
import com.galrerio.ui.screen.storecontroller.StoreAdjustmentRoute
import com.galrerio.ui.screen.storecontroller.StoreNotificationSettingsRoute
import com.galrerio.ui.screen.storecontroller.StoreTechnicalSupportRoute
import com.galrerio.ui.screen.storecontroller.TaxesAndFeeSettingsRoute
import com.galrerio.ui.screen.storecontroller.UsabilityOptionsRoute
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.ConfigStoreViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.ShareFileUtil
import com.galrerio.util.application.App

import java.io.File

/**
 * Character limit handed to the name field as maxLength in NameField.
 */
const val STORE_NAME_MAX_LENGTH = 27

/**
 * Log tag shared by every Log.d call in this file, so filtering on it traces which sections
 * compose and in what order.
 */
const val TAG_RE_COMPOSITION = "TAG_STORE_SETTINGS"

/**
 * Entry composable for the screen; showBottomSheetTakePicture is the only way the logo can be
 * changed from here and is reached only through a tap on a shown, enabled logo.
 */
@Composable
fun StoreSettingsScreen(
  appState: AppState,
  viewModel: ConfigStoreViewModel,
  showBottomSheetTakePicture: () -> Unit
) {
  Log.d(TAG_RE_COMPOSITION, "init screen store settings")
  // The dialog stays in composition at all times; viewModel.deleteDialogState decides whether it
  // shows, and BottomButtonsSession sets it through showDeleteDialog. The trailing lambda hands
  // appState to deleteStore.
  AlertYesNo(
    message = stringResource(id = R.string.store_settings_delete_dialog_message),
    state = viewModel.deleteDialogState,
    title = stringResource(id = R.string.warning),
    typeDialog = DialogTypeEnum.VALIDATION
  ) {
    viewModel.deleteStore(appState)
  }
  // Visibility comes from showWaitRemoveDialogState on the view model, so the same flow that
  // removes the store controls this dialog.
  AppLoadingDialog(
    message = stringResource(id = R.string.removing_store_wait_message),
    state = viewModel.showWaitRemoveDialogState,
    false,
    false,
    true
  )
  // Read once here and passed down so each contact field can move focus to the next one after
  // committing its value.
  val focusManager = LocalFocusManager.current
  val context = LocalContext.current
  // Computed once per composition and passed into both GridItem builders, which copy it into each
  // tile's isDarkMode.
  val isSystemInDarkTheme = isSystemInDarkTheme()

  AppColumnScroll {
    // logoImageBlock is passed as the enabled flag; when it is false, taps on the logo are ignored
    // and the hint text is hidden.
    ImageSession(viewModel.logoImage.value, viewModel.logoImageBlock.value) {
      showBottomSheetTakePicture()
    }
    // The MutableState objects themselves are passed, so typing updates viewModel.txtName
    // directly; changeName runs only on blur or Done.
    NameAndTypeStoreSession(
      nameState = viewModel.txtName,
      enabled = viewModel.txtNameBlock.value,
      lblTypeState = viewModel.lblType,
      onChangeName = {
        viewModel.changeName()
      })
    StoreContactsSession(
      viewModel = viewModel,
      focusManager = focusManager
    )
    // The raw path string is wrapped in a File and shared with this composition's context.
    BackupSession { path ->
      ShareFileUtil.shareAFile(context, File(path))
    }
    // The tile list is rebuilt on every recomposition of this block because the builder is a
    // composable that reads string resources.
    SettingsSession(
      getListOfMenuOption(
        appState,
        viewModel,
        isSystemInDarkTheme
      )
    )
    // The log text is passed as a plain value next to the view model; the section compares it to
    // decide whether to show the admin tile, and the trailing lambda navigates to the admin
    // settings route.
    TechnicalSupportSession(
      textLogValue = viewModel.txtLog.value,
      gridItems = getActionListForSupport(appState, isSystemInDarkTheme),
      viewModel = viewModel
    ) {
      appState.navigate(AdminSettingsScreenRoute.route)
    }
    BottomButtonsSession(appState, viewModel)
  }
  Log.d(TAG_RE_COMPOSITION, "End screen store settings")
}

/**
 * Shows exactly one button: when LoginUtil reports a login it leads to the logout route, otherwise
 * it offers store deletion, which only opens the confirmation dialog and deletes nothing by
 * itself.
 */
@Composable
private fun BottomButtonsSession(appState: AppState, viewModel: ConfigStoreViewModel) {
  if (LoginUtil.isLogged()) {
    AppButton(
      text = stringResource(id = R.string.store_settings_logout_button),
      modifier = Modifier.padding(start = 6.dp, top = 18.dp, end = 6.dp),
      type = TypeButtonEnum.DANGER,
      onClick = {
        appState.navigate(LogoutViewScreenRoute.route)
      })
  } else {
    AppButton(
      text = stringResource(id = R.string.store_settings_delete_button),
      modifier = Modifier.padding(start = 6.dp, top = 18.dp, end = 6.dp),
      type = TypeButtonEnum.DANGER,
      onClick = {
        viewModel.showDeleteDialog()
      })
  }
}

/**
 * Fields compose as email, WhatsApp, Instagram; each moves focus Down after committing, so this
 * order is the path focus follows through the section.
 */
@Composable
private fun StoreContactsSession(viewModel: ConfigStoreViewModel, focusManager: FocusManager) {
  AppFormSession(title = stringResource(id = R.string.store_settings_contact)) {
    EmailField(viewModel = viewModel, manager = focusManager)
    WatsAppField(viewModel = viewModel, manager = focusManager)
    InstagramField(viewModel = viewModel, manager = focusManager)
    AppDisclaimer(message = stringResource(id = R.string.store_settings_whatsapp_disclaimer))
  }
}

/**
 * The type field shares the section with the name field but has no change callback, so edits reach
 * lblTypeState only and nothing here saves them.
 */
@Composable
private fun NameAndTypeStoreSession(
  nameState: MutableState<String>,
  enabled: Boolean,
  lblTypeState: MutableState<String>,
  onChangeName: () -> Unit
) {
  AppFormSession(title = stringResource(id = R.string.store_settings_your_store)) {
    NameField(nameState, enabled) {
      onChangeName()
    }
    AppTextField(
      state = lblTypeState,
      lbl = stringResource(id = R.string.store_settings_type),
      readOnly = false
    )
  }
}

@Composable
private fun SettingsSession(gridItems: List<GridItem>) {
  Log.d(TAG_RE_COMPOSITION, "Settings Session")
  // Thin wrapper that only adds the section title; the tiles and their access rules come entirely
  // from getListOfMenuOption.
  AppFormSession(title = stringResource(id = R.string.settings)) {
    AppGridAction(gridItems = gridItems)
  }
}

@Composable
private fun TechnicalSupportSession(
  textLogValue: String,
  gridItems: List<GridItem>,
  viewModel: ConfigStoreViewModel,
  onAdminClick: () -> Unit
) {
  // The regular support tiles and the log field always render; the admin tile depends on
  // textLogValue alone.
  AppFormSession(title = stringResource(id = R.string.store_settings_technical_support)) {
    AppGridAction(gridItems = gridItems)
    LogField(viewModel)
    // Typing this code into the log field reveals the admin menu
    if (textLogValue == "378965") {
      // This tile uses isDarkMode = false whatever the system theme is, and its click runs
      // onAdminClick.
      AppGridAction(
        listOf(
          GridItem(
            description = "Admin",
            isMenuOption = true,
            isDarkMode = false,
            onCardClick = onAdminClick,
          )
        )
      )
    }
    AppDisclaimer(
      message = stringResource(
        id = R.string.store_settings_support_disclaimer
      )
    )
  }
}

/**
 * The database path is read from ParameterUtil at click time, not at composition; when it is null
 * the press does nothing and shows no message.
 */
@Composable
private fun BackupSession(shareFileAction: (path: String) -> Unit) {
  AppFormSession(title = stringResource(id = R.string.store_settings_backup)) {
    Log.d(TAG_RE_COMPOSITION, "Backup session")
    AppButton(text = stringResource(id = R.string.store_settings_send)) {
      ParameterUtil.Database.pathDatabase?.let {
        shareFileAction(it)
      }
    }
    AppDisclaimer(
      message = stringResource(
        id = R.string.store_settings_backup_disclaimer
      )
    )
  }
}

@Composable
private fun ImageSession(
  imageBitmap: Bitmap?,
  enabled: Boolean,
  onImageClick: () -> Unit
) {
  Log.d(TAG_RE_COMPOSITION, "Image session")
  // The logo is centred in a full-width Row, while the optional hint below it stays start-aligned
  // by the Column.
  Column(
    modifier = Modifier
      .padding(
        start = 8.dp,
        end = 8.dp,
        top = 12.dp,
        bottom = 8.dp
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.Top,
    ) {
      StoreImageLogo(imageBitmap, enabled = enabled, onImageClick)
    }
    // The hint appears only while the logo is tappable, matching the enabled check inside
    // StoreImageLogo.
    if (enabled) {
      AppText(
        text = stringResource(id = R.string.store_settings_click_photo),
        modifier = Modifier.padding(top = 8.dp),
        color = textMaterialGray
      )
    }
  }
}

/**
 * Builds the two support tiles; unlike the settings menu, neither click checks the logged-in
 * user's type before navigating.
 */
@Composable
private fun getActionListForSupport(
  appState: AppState,
  isSystemInDarkTheme: Boolean
) = mutableListOf(
  GridItem(
    description = stringResource(id = R.string.store_settings_execute_adjustments),
    isMenuOption = true,
    isDarkMode = isSystemInDarkTheme,
    onCardClick = {
      appState.navigate(StoreAdjustmentRoute.route)
    }
  ),
  GridItem(
    description = stringResource(id = R.string.store_settings_support_parameters),
    isMenuOption = true,
    isDarkMode = isSystemInDarkTheme,
    onCardClick = {
      appState.navigate(StoreTechnicalSupportRoute.route)
    }
  )
)

/**
 * The log text is saved on focus loss and on Done. Done does not move focus here, so leaving the
 * field afterwards calls saveLog again for the same text.
 */
@Composable
private fun LogField(viewModel: ConfigStoreViewModel) {
  AppTextField(
    state = viewModel.txtLog,
    lbl = stringResource(id = R.string.store_settings_log),
    modifier = Modifier
      .onFocusChanged { focusState ->
        if (!focusState.isFocused) {
          viewModel.saveLog()
        }
      }
      .onFocusEvent { focusState ->
        focusState.isFocused
      },
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions = KeyboardActions(onDone = {
      viewModel.saveLog()
    }),
  )
}

@Composable
private fun InstagramField(viewModel: ConfigStoreViewModel, manager: FocusManager) {
  AppTextField(
    state = viewModel.txtInstagram,
    lbl = stringResource(id = R.string.store_settings_instagram),
    onChangeAction = { focusState ->
      if (!focusState) {
        viewModel.changeInstagram()
        // A failure in moveFocus is only printed, so the committed value stays saved even if focus
        // cannot move.
        try {
          manager.moveFocus(FocusDirection.Down)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    },
    maxLength = 25,
    readOnly = viewModel.txtInstagramBlock.value,
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions = KeyboardActions(onDone = {
      viewModel.changeInstagram()
      try {
        manager.moveFocus(FocusDirection.Down)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }),
  )
}

@Composable
private fun WatsAppField(viewModel: ConfigStoreViewModel, manager: FocusManager) {
  AppTextField(
    state = viewModel.txtWhatsapp,
    lbl = stringResource(id = R.string.store_settings_whatsapp),
    readOnly = viewModel.txtWhatsappBlock.value,
    maxLength = 20,
    onChangeAction = { focusState ->
      if (!focusState) {
        viewModel.changeWhatsappStore()
        try {
          manager.moveFocus(FocusDirection.Down)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    },
    keyboardActions = KeyboardActions(
      onDone = {
        viewModel.changeWhatsappStore()
        manager.moveFocus(FocusDirection.Down)
      }),
    modifier = Modifier.fillMaxWidth()
  )
}

@Composable
private fun EmailField(viewModel: ConfigStoreViewModel, manager: FocusManager) {
  Log.d(TAG_RE_COMPOSITION, "Email field")
  AppTextField(
    state = viewModel.txtEmailStore,
    lbl = stringResource(id = R.string.store_settings_email),
    readOnly = viewModel.txtEmailStoreBlock.value,
    maxLength = 45,
    onChangeAction = { focusState ->
      if (!focusState) {
        viewModel.changeEmailStore()
        try {
          manager.moveFocus(FocusDirection.Down)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    },
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions = KeyboardActions(onDone = {
      viewModel.changeEmailStore()
      manager.moveFocus(FocusDirection.Down)
    }),
  )
}

@Composable
fun NameField(value: MutableState<String>, enabled: Boolean, onChangeName: () -> Unit) {
  val focusManager = LocalFocusManager.current
  Log.d(TAG_RE_COMPOSITION, "name field")
  // remember has no keys, so the Done action keeps the onChangeName and focusManager captured on
  // the first composition even if later compositions pass new ones.
  val keyboardActions = remember {
    KeyboardActions(onDone = {
      onChangeName()
      focusManager.moveFocus(FocusDirection.Down)
    })
  }
  val keyboardOptions = remember { KeyboardOptions(imeAction = ImeAction.Done) }
  AppTextFieldNoPastEnable(
    state = value,
    lbl = stringResource(id = R.string.store_settings_name),
    readOnly = enabled,
    maxLength = STORE_NAME_MAX_LENGTH,
    onChangeAction = { focusState ->
      if (!focusState) {
        onChangeName()
        try {
          focusManager.moveFocus(FocusDirection.Down)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    },
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
  )
}

@Composable
private fun StoreImageLogo(
  imageBitmap: Bitmap?,
  enabled: Boolean,
  function: () -> Unit
) {
  // With a null bitmap nothing is drawn, so there is no tap target and showBottomSheetTakePicture
  // cannot be reached from the screen.
  imageBitmap?.let {
    Log.d(TAG_RE_COMPOSITION, "StoreImageLogo imageBitmap != null")
    // A new painter is created on every composition from the same bitmap, then clipped to a 100dp
    // rounded square.
    val imagePainter = BitmapPainter(image = it.asImageBitmap())
    Image(
      painter = imagePainter,
      contentDescription = null,
      modifier = Modifier
        .size(100.dp)
        .clip(RoundedCornerShape(Dimens.roundCornerSmall))
        .clickable(onClick = {
          if (enabled) {
            function()
          }
        })
    )
  }
}

@Composable
private fun getListOfMenuOption(
  appState: AppState,
  viewModel: ConfigStoreViewModel,
  isSystemInDarkTheme: Boolean
) =
  listOf(
    GridItem(
      description = stringResource(id = R.string.sales_receipt),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
          viewModel.setMsgHelp(App.getString(R.string.msg_only_admin))
        } else {
          appState.navigate(SalesReceiptRoute.route)
        }
      }
    ),
    GridItem(
      description = stringResource(id = R.string.store_settings_products),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
          viewModel.setMsgHelp(App.getString(R.string.msg_only_admin))
        } else {
          appState.navigate(ProductOptionsRoute.route)
        }
      }
    ),
    GridItem(
      description = stringResource(id = R.string.store_settings_sales),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
          viewModel.setMsgHelp(App.getString(R.string.msg_only_admin))
        } else {
          // This tile navigates through OptionsForSaleUsabilityScreenRoute.navigate with appState
          // rather than appState.navigate with a route string.
          OptionsForSaleUsabilityScreenRoute.navigate(appState)
        }
      }
    ),
    GridItem(
      description = stringResource(id = R.string.store_settings_fee_and_taxes),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
          viewModel.setMsgHelp(App.getString(R.string.msg_only_admin))
        } else {
          appState.navigate(TaxesAndFeeSettingsRoute.route)
        }
      }
    ),
    GridItem(
      description = stringResource(id = R.string.store_settings_notification),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        if (LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() != TypeUserEnum.ADMIN) {
          viewModel.setMsgHelp(App.getString(R.string.msg_only_admin))
        } else {
          appState.navigate(StoreNotificationSettingsRoute.route)
        }
      }
    ),
    GridItem(
      description = stringResource(id = R.string.store_settings_usability),
      isMenuOption = true,
      isDarkMode = isSystemInDarkTheme,
      onCardClick = {
        appState.navigate(UsabilityOptionsRoute.route)
      }
    ),
  )
