/*
 * Declares a deprecated composable that takes a ReportBalanceViewModel but renders only an empty
 * scrolling column.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportBalanceViewModel

// TODO Must be removed.
@Deprecated(message = "Remove later")
@Composable
fun BalanceProductsScreen(
  appState: AppState,
  viewModel: ReportBalanceViewModel,
) {
  // No content is placed, so neither argument is read.
  AppColumnScroll {
  }
}
