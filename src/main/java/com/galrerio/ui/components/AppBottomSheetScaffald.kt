/*
 * Wraps a Material 3 ModalBottomSheet whose state is held in AppState, rounds its top corners by
 * Dimens.largerPadding and places the caller's column content inside; the file-level opt-in is
 * needed because ModalBottomSheet is experimental API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import com.galrerio.ui.theme.Dimens
import kotlin.ReplaceWith

/**
 * The suggested replacement inlines the same sheet call and also sets the container to the primary
 * colour and a scrim of black at 0.7 alpha in dark theme, otherwise inversePrimary at 0.32 alpha.
 */
@Deprecated(
    message = "It was changed by material 3",
    replaceWith = ReplaceWith(
        "ModalBottomSheet(onDismissRequest = { }, " +
        "sheetState = appState.modalBottomSheetState,         " +
        "shape = RoundedCornerShape(topStart = Dimens.largerPadding, topEnd = " +
                "Dimens.largerPadding),         " +
        "containerColor = MaterialTheme.colorScheme.primary, " +
        "content = content,         " +
        "scrimColor =  if(isSystemInDarkTheme()) Color.Black.copy(alpha = 0.7f) else " +
                "MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.32f)         " +
        ")",
        "androidx.compose.material3.ModalBottomSheet",
        "androidx.compose.foundation.shape.RoundedCornerShape",
        "com.galrerio.ui.theme.Dimens",
        "com.galrerio.ui.theme.Dimens",
        "androidx.compose.material3.MaterialTheme",
        "androidx.compose.foundation.isSystemInDarkTheme",
        "androidx.compose.ui.graphics.Color",
        "androidx.compose.material3.MaterialTheme",
    )
)
@Composable
fun AppBottomSheetScaffold(appState: AppState, content: @Composable ColumnScope.() -> Unit) {
    // The dismiss callback is empty, so a dismiss request runs no code from this function.
    ModalBottomSheet(
        onDismissRequest = { },
        sheetState = appState.modalBottomSheetState,
        shape = RoundedCornerShape(
            topStart = Dimens.largerPadding,
            topEnd = Dimens.largerPadding
        ),
        content = content,
    )
}
