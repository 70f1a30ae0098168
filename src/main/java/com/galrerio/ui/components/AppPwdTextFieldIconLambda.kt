/*
 * Draws an icon from a drawable resource id, with an optional content description, when invoked as
 * composable content.
 */
package com.galrerio.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal class AppPwdTextFieldIconLambda(
    private val image: Int,
    private val description: String?
) {
  @Composable
  operator fun invoke() {
    Icon(painterResource(this.image), this.description)
  }
}
