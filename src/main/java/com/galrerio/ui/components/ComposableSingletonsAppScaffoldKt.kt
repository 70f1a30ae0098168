/*
 * Holds two composable lambdas whose bodies are empty, so invoking either draws nothing.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable

object `ComposableSingletons$AppScaffoldKt` {
  internal val lambda_1: @Composable () -> Unit = {
  }

  internal val lambda_2: @Composable () -> Unit = {
  }
}
