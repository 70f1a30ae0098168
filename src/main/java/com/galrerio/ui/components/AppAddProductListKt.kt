/*
 * Renders a form section that lists product cards and can add an add-product button and a
 * disclaimer. Pressing the button packs the provider ID, the products of the cards and the request
 * origin into a ListProductParameter. It then runs the optional validation against the app state.
 * After that it either hands the parameter to the caller's action or, when no action is given,
 * navigates to the product popup route.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.screen.popups.IsRequestFromEnum
import com.galrerio.ui.screen.popups.ListProductParameter
import com.galrerio.ui.screen.popups.ProductPopupScreenRoute

/**
 * Every callback is optional. With all of them null, a click on the button still opens the product
 * popup, and clicking a card does nothing.
 */
@Composable
fun AppAddProductList(
    appState: AppState,
    title: String? = null,
    showButton: Boolean = true,
    providerID: Int? = null,
    isRequestFrom: IsRequestFromEnum = IsRequestFromEnum.STOCK_REMOVAL,
    listCardImageItemProduct: List<CardImageItemProduct>? = null,
    disclaimerText: String? = null,
    isToIgnoreShowImageParam: Boolean = false,
    onAddProductValidation: ((AppState) -> Boolean)? = null,
    onAddProductValidationFailedAction: ((AppState) -> Unit)? = null,
    onAddProductButtonAction: ((ListProductParameter) -> Unit)? = null,
    onItemClick: ((CardImageItemProduct) -> Unit)? = null
) {
    AppFormSession(
        title = title,
        content = {
            listCardImageItemProduct?.forEach { card ->
                AppImageCardItem(
                    appState = appState,
                    card = card,
                    isToIgnoreShowImage = isToIgnoreShowImageParam,
                    onCardClick = { onItemClick?.invoke(card) }
                )
            }

            if (showButton) {
                // The parameter is built at click time from the current list. A null card list
                // gives a null productList rather than an empty one.
                AppButton(
                    text = stringResource(R.string.add_product),
                    onClick = {
                        val parameter =
                            ListProductParameter(
                                providerId = providerID,
                                productList = listCardImageItemProduct?.map{ it.product },
                                isRequestFrom = isRequestFrom
                            )

                        if (onAddProductValidation != null) {
                            if (onAddProductValidation.invoke(appState)) {
                                // Invoking a non-null action yields Unit, never null, so the elvis
                                // fallback navigates only when no action was supplied.
                                onAddProductButtonAction?.invoke(parameter)
                                    ?: callAddProductScreen(appState, parameter)
                            } else {
                                // On failed validation nothing is navigated. If no failure action
                                // is given, the click has no visible effect.
                                onAddProductValidationFailedAction?.invoke(appState)
                            }
                        } else {
                            onAddProductButtonAction?.invoke(parameter)
                                ?: callAddProductScreen(appState, parameter)
                        }
                    }
                )
            }

            disclaimerText?.let { text -> AppDisclaimer(text = text) }
        }
    )
}

private fun callAddProductScreen(appState: AppState, parameter: ListProductParameter) =
    ProductPopupScreenRoute.navigate(appState, parameter)
