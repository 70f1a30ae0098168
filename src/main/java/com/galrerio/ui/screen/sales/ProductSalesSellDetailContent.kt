package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.galrerio.ui.viewmodels.ProductSalesViewModel

/**
 * Content of the sell session of the sale item screen.
 */
@Composable
internal fun ColumnScope.ProductSalesSellDetailContent(
  viewModel: ProductSalesViewModel,
) {
  AppSellDetail(viewModel)
}
