package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.galrerio.ui.viewmodels.ProductSalesViewModel

/**
 * Content of the stock session of the sale item screen: one line per stock option.
 */
@Composable
internal fun ColumnScope.ProductSalesStockGridContent(
  viewModel: ProductSalesViewModel,
) {
  AppSaleStockGrid(viewModel = viewModel)
}
