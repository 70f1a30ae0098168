package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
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

/**
 * Body of the product card content: composes AppProductSale with the captured screen values in
 * the composer handed over by ProductSalesScreenLambda5. After the Compose compiler runs, a
 * composable lambda is a (Composer, Int) -> Unit, which is how it is invoked here.
 */
private fun productSalesLambda48(
  appState: AppState,
  product: Product,
  namePrice: String,
  valueProduct: String,
  salesClosed: Boolean,
  onChangePrice: () -> Unit,
  populateChanged: Int,
  populateCompose: Composer,
  populateChange: Int,
) {
  val content: @Composable () -> Unit = {
    AppProductSale(appState, product, namePrice, valueProduct, salesClosed, onChangePrice)
  }
  @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
  (content as (Composer, Int) -> Unit).invoke(populateCompose, populateChange)
}
