/*
 * Draws a screen and, above it, a Material 3 modal bottom sheet driven by a Boolean state that the
 * caller owns. The caller opens the sheet by setting showState to true. A dismiss request starts
 * hiding sheetState in appState's coroutine scope and clears the flag.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.galrerio.ui.theme.Dimens
import kotlinx.coroutines.launch

/**
 * A screen (content) with a bottom sheet of its own: while showState is true the sheet shows
 * title over sheetContent; closing it (swipe, outside tap) sets showState back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheetForScreen(
    appState: AppState,
    sheetState: SheetState,
    sheetContent: @Composable () -> Unit,
    title: String,
    showState: MutableState<Boolean>,
    content: @Composable () -> Unit
) {
    // The screen content is always composed first, so it stays underneath the sheet.
    content()
    if (showState.value) {
        // The sheet is in composition only while the flag is true, so clearing the flag removes
        // it.
        ModalBottomSheet(
            onDismissRequest = {
                appState.coroutineScope.launch { sheetState.hide() }
                showState.value = false
            },
            sheetState = sheetState
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(Dimens.mediumPadding)
                )
                sheetContent()
            }
        }
    }
}
