/*
 * Renders placeholder text in a color supplied by the caller when invoked as composable content.
 * Both values are fixed when the object is built.
 */
package com.galrerio.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class AppTextAreaPlaceholderLambda(
    private val placeHolder: String,
    private val materialSurface: Color
) {
  @Composable
  operator fun invoke() {
    Text(this.placeHolder, color = this.materialSurface)
  }
}
