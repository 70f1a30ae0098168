/*
 * Holds a composable lambda showing AppSelectSaleCard with one fixed sample client, date and
 * amount.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppSelectSaleKt {
  val lambda_1: @Composable () -> Unit = {
    AppSelectSaleCard(
      FieldsSaleReportPayment(
        name = "Client",
        date = "01/01/2011",
        value = "U\$ 78.85"
      )
    )
  }
}
