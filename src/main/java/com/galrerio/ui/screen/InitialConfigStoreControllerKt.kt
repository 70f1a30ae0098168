/*
 * Builds the first store-setup screen, which collects a store name, an optional logo, and WhatsApp
 * and Instagram contacts, then calls the view model's goToNext when Next is pressed. Field values
 * are read from the view model and handed to shared form components. Choosing a logo does not pick
 * an image here; it opens a modal bottom sheet whose SheetState and visibility flag belong to the
 * caller, using appState's coroutine scope. Both contact fields move focus downward when Done is
 * pressed or when they lose focus.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.screen

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.InitialConfigStoreViewModel
import kotlinx.coroutines.launch

/**
 * The caller owns both sheet parameters; this screen sets the visibility flag to true but never
 * back to false.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InitialConfigStoreController(
    appState: AppState,
    viewModel: InitialConfigStoreViewModel,
    modalBottomSheetState: SheetState,
    showBottomSheetState: MutableState<Boolean>
) {

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    AppDisposableEffect(viewModel, appState)

    // Controller UI
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom padding keeps scrolled content clear of the Next button, which is aligned to
        // the bottom end of the same Box and would otherwise cover the last fields.
        AppColumnScroll(modifier = Modifier.padding(bottom = 52.dp)) {

            // Header logo
            if (viewModel.logoImage.value == null)
                // The default header shows while logoImage holds null; once a bitmap is present,
                // that image replaces it.
                AppLogoHeader()
            else {
                // The click handler passed here is empty, so tapping the logo does nothing even
                // though canUpdateImage is true.
                StoreImageLogo(
                    imageBitmap = viewModel.logoImage.value,
                    canUpdateImage = true
                ) {}
            }

            // This is read during composition because isSystemInDarkTheme is composable and cannot
            // be called inside the click lambda or GridItem.
            val isDarkTheme = isSystemInDarkTheme()

            AppFormSession(title = stringResource(R.string.information_about_your_store)) {
                // Store Data
                NameField(value = viewModel.txtName, enabled = true) {}

                // The label is resolved here because stringResource is composable and cannot run
                // inside remember's calculation block.
                val lblSelectLogo = stringResource(id = R.string.select_logo)

                // With these keys, the same click lambda is reused across recompositions and
                // rebuilt only when one of the four captured objects changes.
                val onClick = remember(appState, modalBottomSheetState, showBottomSheetState, keyboardController) {
                    {
                        // Shows the bottom sheet and hides the keyboard
                        appState.coroutineScope.launch {
                            // show() suspends until the sheet is shown, so the flag is set only
                            // afterwards; if the coroutine is cancelled first, the flag and
                            // keyboard are left unchanged.
                            modalBottomSheetState.show()
                            showBottomSheetState.value = true
                            // The safe call is needed because LocalSoftwareKeyboardController can
                            // provide null, in which case the keyboard is simply not hidden.
                            keyboardController?.hide()
                        }
                        // Without this, the lambda would return the launched Job, and its type
                        // would not be a Unit-returning click handler.
                        Unit
                    }
                }

                AppGridAction(
                    gridItems = listOf(
                        GridItem(
                            lblSelectLogo,
                            true,
                            isDarkMode = isDarkTheme,
                            onCardClick = onClick
                        )
                    )
                )

                AppDisclaimer(stringResource(R.string.the_logo_is_not_mandatory))
            }

            // Store contacts
            AppFormSession(title = stringResource(R.string.contacts)) {
                // WhatsApp is placed before Instagram, so moving focus Down from WhatsApp lands on
                // Instagram.
                WatsAppField(viewModel, focusManager)

                InstagramField(viewModel, focusManager)

                AppDisclaimer(stringResource(R.string.store_settings_whatsapp_disclaimer))
            }
        }

        // Button
        AppButton(
            text = "${stringResource(id = R.string.next)} >",
            modifier = Modifier.align(alignment = Alignment.BottomEnd),
        ) { viewModel.goToNext(appState = appState) }
    }

}

/**
 * Renders nothing when imageBitmap is null; otherwise it draws a 100dp image with rounded corners.
 */
@Composable
private fun StoreImageLogo(
    imageBitmap: Bitmap?,
    canUpdateImage: Boolean,
    onImageClick: () -> Unit
) {

    imageBitmap?.let {
        // This log line runs on every composition that has a bitmap, not only when the image
        // changes.
        Log.d("TAG_STORE_SETTINGS", "StoreImageLogo imageBitmap != null")

        Image(
            painter = BitmapPainter(it.asImageBitmap()),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
                .clip(RoundedCornerShape(Dimens.roundCornerSmall))
                .clickable(onClick = remember(canUpdateImage, onImageClick) {
                    {
                        // Only forwards the click when updating is allowed
                        if(canUpdateImage)
                            onImageClick()
                    }
                })
        )
    }
}

@Composable
private fun InstagramField(viewModel: InitialConfigStoreViewModel, focusManager: FocusManager) {
    // Instagram allows up to 25 characters and requests the Done IME action, which fires the
    // onDone handler below.
    AppTextField(
        text = viewModel.txtInstagram,
        label = stringResource(R.string.store_settings_instagram),
        canInputText = true,
        limitChars = 25,
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            try {
                focusManager.moveFocus(FocusDirection.Down)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }),
        onFocusChanged = {
            if(!it){
                // Losing focus also pushes focus downward; any exception from moveFocus is printed
                // and swallowed, so the field never crashes the screen.
                try {
                    focusManager.moveFocus(FocusDirection.Down)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    )
}

@Composable
private fun WatsAppField(viewModel: InitialConfigStoreViewModel, focusManager: FocusManager) {
    // WhatsApp allows up to 20 characters, fills the full width, and passes no keyboardOptions, so
    // its IME action is whatever AppTextField uses by default.
    AppTextField(
        text = viewModel.txtWhatsapp,
        label = stringResource(R.string.store_settings_whatsapp),
        modifier = Modifier.fillMaxWidth(),
        canInputText = true,
        limitChars = 20,
        keyboardActions = KeyboardActions(onDone = {
            try {
                focusManager.moveFocus(FocusDirection.Down)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }),
        onFocusChanged = {
            if(!it){
                try {
                    focusManager.moveFocus(FocusDirection.Down)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    )
}
