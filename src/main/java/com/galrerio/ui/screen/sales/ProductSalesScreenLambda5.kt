package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composer

import com.galrerio.model.Product
import com.galrerio.ui.components.AppState

class ProductSalesScreenLambda5(
  private val appState: AppState,
  private val product: Product,
  private val namePrice: String,
  private val valueProduct: String,
  private val salesClosed: Boolean,
  private val onChangePrice: () -> Unit,
  private val populateChanged: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(
    populateCompose: Composer,
    populateChange: Int,
  ) {
    // Passes the captured screen values, then the composer and change flags, to
    // productSalesLambda48.
    productSalesLambda48(
      appState,
      product,
      namePrice,
      valueProduct,
      salesClosed,
      onChangePrice,
      populateChanged,
      populateCompose,
      populateChange,
    )
  }
}
