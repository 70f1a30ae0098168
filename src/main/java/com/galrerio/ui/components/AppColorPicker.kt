/*
 * Lays out a color picker built from the skydoves Compose color picker, where an HSV wheel, a
 * preview tile and optional brightness and alpha sliders all drive one caller-owned
 * ColorPickerController. Only the wheel's change callback reports out: it stores the hex code in
 * local state, which recomposes the "#" label, and passes color, hex, selected point and the user
 * flag to the caller.
 */
package com.galrerio.ui.components

import android.graphics.PointF
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.github.skydoves.colorpicker.compose.AlphaSlider
import com.github.skydoves.colorpicker.compose.AlphaTile
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorEnvelope
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.galrerio.ui.theme.Dimens

/**
 * The caller creates and keeps colorController, so its selection outlives this composable and can
 * be read or set from outside.
 */
@Composable
fun AppColorPicker(
    appState: AppState,
    picker: ResultColorPicker? = null,
    showAlphaSlider: Boolean = false,
    showBrightnessSlider: Boolean = true,
    colorController: ColorPickerController,
    onColorChanged: (
        originColor: Color,
        hexCode: String,
        selectedPoint: PointF,
        fromUser: Boolean
    ) -> Unit
) {

    // Starts empty, so the label reads just "#" until the wheel reports its first color; remember
    // keeps the value across recompositions only.
    val hexCodeState = remember { mutableStateOf("") }


    AppColumnScroll {
        // The fixed 108dp height matches the tile, and bottom alignment lines the label and
        // sliders up with the tile's lower edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(108.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Shows the controller's current selection as a swatch, with no callback of its own.
            AlphaTile(
                modifier = Modifier
                    .width(68.dp)
                    .height(108.dp)
                    .clip(RoundedCornerShape(2.dp)),
                controller = colorController
            )

            Column (
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The label is drawn in the selected color itself, so the text shows the choice as
                // well as its hex code.
                AppText(
                    text = "#${hexCodeState.value}",
                    color = colorController.selectedColor.value,
                    fontSize = 16.sp,
                )
                // Bound to the same controller as the wheel, so moving it changes the shared
                // selection rather than a separate value.
                if (showBrightnessSlider) {
                    BrightnessSlider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = Dimens.smallPadding,
                                top = Dimens.mediumPadding,
                                end = Dimens.smallPadding
                            )
                            .height(18.dp),
                        controller = colorController,
                    )
                }
                if (showAlphaSlider) {
                    AlphaSlider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Dimens.smallPadding)
                            .height(20.dp),
                        controller = colorController,
                        tileOddColor = Color.White,
                        tileEvenColor = Color.Black
                    )
                }
            }
        }

        // The Compose Offset from selectedPoint is copied into an Android PointF for the caller,
        // so Offset(120f, 80f) becomes PointF(120f, 80f); fromUser tells touch changes apart from
        // others.
        HsvColorPicker(
            modifier = Modifier
                .fillMaxWidth()
                .height(430.dp)
                .padding(16.dp),
            controller = colorController,
            onColorChanged = { colorEnvelope: ColorEnvelope ->
                hexCodeState.value = colorEnvelope.hexCode
                onColorChanged(
                    colorEnvelope.color,
                    colorEnvelope.hexCode,
                    colorController.selectedPoint.value.let { PointF(it.x, it.y) },
                    colorEnvelope.fromUser
                )
            }
        )
    }
}
