/*
 * Holds one composable lambda that only calls AppServerProgress with no arguments.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$AppServerProgressKt` {
  internal val lambda_1: @Composable () -> Unit = {
    AppServerProgress()
  }
}
