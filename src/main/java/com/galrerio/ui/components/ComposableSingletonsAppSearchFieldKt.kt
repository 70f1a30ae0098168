/*
 * Holds two composable icon lambdas, one drawing the filled search glyph and one the filled close
 * glyph, each tinted with the theme's onSurface color.
 */
package com.galrerio.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object `ComposableSingletons$AppSearchFieldKt` {
  /**
   * A null contentDescription leaves this icon unlabeled for accessibility services.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Search,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.onSurface
    )
  }

  /**
   * Same setup as the search icon; only the glyph differs.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Close,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.onSurface
    )
  }
}
