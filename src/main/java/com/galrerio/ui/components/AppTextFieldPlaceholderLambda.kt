/*
 * Renders placeholder text in the theme's secondary color at half opacity. MaterialTheme is read
 * each time this composes.
 */
package com.galrerio.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AppTextFieldPlaceholderLambda(
    private val placeHolder: String
) {
  @Composable
  operator fun invoke() {
    Text(this.placeHolder, color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f))
  }
}
