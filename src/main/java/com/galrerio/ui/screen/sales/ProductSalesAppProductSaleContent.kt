package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.galrerio.model.Product
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ProductSalesViewModel

internal class ProductSalesAppProductSaleContent(
  private val appState: AppState,
  private val viewModel: ProductSalesViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
  override fun invoke(
    instancesColumn: ColumnScope,
    populateCompose: Composer,
    changed: Int,
  ) {
    // Composes unless the changed bits match this pattern and the composer is skipping; in that
    // case skipToGroupEnd keeps the earlier output.
    if (
      changed and 0b1010001 != 0b0010000 ||
      !populateCompose.skipping
    ) {
      val appProduct = viewModel.product
      val appNamePrice = viewModel.lblNamePrice.value
      val appValueProduct = viewModel.lblValueProduct.value
      val salesClosed = viewModel.isSalesClosed
      AppProductSale(
        appState = appState,
        product = appProduct,
        namePrice = appNamePrice,
        valueProduct = appValueProduct,
        salesClosed = salesClosed,
        onChangePrice = {
          viewModel.actionChangePrice()
        },
        populateCompose,
        Product.stable shl 3,
      )
    } else {
      populateCompose.skipToGroupEnd()
    }
  }
}
