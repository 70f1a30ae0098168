package com.galrerio.ui.screen.components

import android.graphics.PointF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.galrerio.ui.components.AppColorPicker
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ResultColorPicker

@Composable
fun AppColorPickerScreen(keyResult: String, appState: AppState) {
    val controller = rememberColorPickerController()

    // The starting value comes from AppState under SELECTED_COLOR_ARG. The nullable cast gives
    // null when nothing was sent.
    val receivedData =
        appState.receiveComplexObject(AppColorPickerScreenRoute.SELECTED_COLOR_ARG) as ResultColorPicker?

    // Esta lambda será la que se envíe como 'onColorChanged'
    val onColorChangedHandler = remember(keyResult, appState) {
        { color: Color, hexCode: String, point: PointF, fromUser: Boolean ->
            // Solo actualizamos el resultado si el cambio fue hecho por el usuario
            if (fromUser) {
                val newResult = ResultColorPicker(
                    colorCodeHex = hexCode,
                    colorCodeHexAsLong = color.value.toLong(),
                    pointColorPicker = point
                )
                // Stored under keyResult, the key taken from the route, so the caller reads the
                // result back with that key.
                appState.setResult(keyResult, newResult, false)
            }
        }
    }

    // Llama a tu Composable 'AppColorPicker' con los parámetros correctos
    AppColorPicker(
        picker = receivedData,
        colorController = controller,
        appState = appState,
        onColorChanged = onColorChangedHandler
    )
}
