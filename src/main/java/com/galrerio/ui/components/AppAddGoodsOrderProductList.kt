/*
 * Lists the products already chosen for a goods order as image cards, then shows an optional
 * add-product button and a disclaimer. The button bundles the provider id, the current list and
 * the categories into a parameter and opens the product popup route, unless an optional validator
 * rejects the app state.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.screen.popups.GoodsOrderListProductParameter
import com.galrerio.ui.screen.popups.GoodsOrderProductPopupScreenRoute

@Composable
fun AppAddGoodsOrderProductList(
    appState: AppState,
    title: String? = null,
    showButton: Boolean = true,
    providerId: Int? = null,
    listItemProductEntrance: List<ItemProductEntrance>,
    listCategories: List<EntranceProductCategory>? = null,
    onAddProductValidation: ((AppState) -> Boolean)? = null,
    onItemClick: ((item: ItemProductEntrance) -> Unit)? = null
) {
    AppFormSession(title = title) {
        // Quantity is the amount's toString text, and tapping a card passes that entry to
        // onItemClick, if one is given.
        listItemProductEntrance.forEach {
            AppImageCardItem(
                appState = appState,
                item = CardImageItemProduct(
                    quantity = it.amount.toString(),
                    product = it.product,
                ),
                onClick = {
                    onItemClick?.invoke(it)
                }
            )
        }
        if (showButton) {
            // The parameter is built on each click from the list this composable was given.
            AppButton(text = stringResource(id = R.string.add_product), onClick = {
                val parameter = GoodsOrderListProductParameter(
                    providerId,
                    listItemProductEntrance,
                    listCategories
                )
                onAddProductValidation?.let {
                    // A validator that returns false skips navigation without any feedback.
                    if (it(appState)) {
                        callAddProductScreen(appState, parameter)
                    }
                } ?: kotlin.run {
                    callAddProductScreen(appState, parameter)
                }
            })
        }
        // The disclaimer shows whether or not the button does.
        AppDisclaimer(text = stringResource(id = R.string.you_can_only_select_products_from_the_informed_provider))
    }
}

private fun callAddProductScreen(
    appState: AppState,
    parameter: GoodsOrderListProductParameter
) {
    val route = GoodsOrderProductPopupScreenRoute
    route.navigate(appState, parameter)
}
