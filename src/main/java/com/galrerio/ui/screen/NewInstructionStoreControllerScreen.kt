/*
 * Declares a composable screen that takes the app state and currently renders nothing.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import com.galrerio.ui.components.AppState

@Composable
fun NewInstructionStoreControllerScreen(
    appState: AppState,
) {
}
