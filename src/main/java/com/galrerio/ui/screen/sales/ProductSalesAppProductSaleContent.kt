package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ProductSalesViewModel

/**
 * Content of the product session of the sale item screen: the product card with its price type
 * and value. The price can be changed from the card while the sale is open.
 */
@Composable
internal fun ColumnScope.ProductSalesAppProductSaleContent(
  appState: AppState,
  viewModel: ProductSalesViewModel,
) {
  val appProduct = viewModel.product
  val appNamePrice = viewModel.lblNamePrice.value
  val appValueProduct = viewModel.lblValueProduct.value
  val salesClosed = viewModel.isSalesClosed()
  AppProductSale(
    appState = appState,
    product = appProduct,
    lblNamePrice = appNamePrice,
    lblValueProduct = appValueProduct,
    isQuantityError = salesClosed,
    onPriceChange = {
      viewModel.actionChangePrice()
    },
  )
}
