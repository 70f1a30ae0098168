package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.galrerio.ui.viewmodels.ProductSalesViewModel

internal class ProductSalesStockGridContent(
  private val viewModel: ProductSalesViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
  override fun invoke(
    instancesColumn: ColumnScope,
    populateCompose: Composer,
    changed: Int,
  ) {
    // Runs AppSaleStockGrid unless the changed bits match this pattern and the composer is
    // skipping.
    if (
      changed and 0b1010001 != 0b0010000 ||
      !populateCompose.skipping
    ) {
      AppSaleStockGrid(
        saleStockGrid = viewModel,
        fabSelectSaleStockCompose = populateCompose,
        changed = 8,
      )
    } else {
      populateCompose.skipToGroupEnd()
    }
  }
}
