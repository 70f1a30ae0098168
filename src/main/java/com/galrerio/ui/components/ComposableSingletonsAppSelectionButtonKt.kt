/*
 * Holds three composable lambdas with a RowScope receiver, so each must run inside a Row, and each
 * emits one fixed text label.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$AppSelectionButtonKt` {
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text("Option 1")
  }

  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("Option 2")
  }

  internal val lambda_3: @Composable RowScope.() -> Unit = {
    Text("Option 3")
  }
}
