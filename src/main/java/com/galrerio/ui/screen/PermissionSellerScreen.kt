/*
 * Builds the seller permissions form as one scrolling column of six titled sections, each holding
 * switches and closing with a disclaimer. Every switch and text field is bound directly to a state
 * object on the view model, so this code keeps no local state and reads and writes only through
 * those objects. The two discount sections add a decimal percent field and tell the view model an
 * edit is finished only when that field loses focus. The order of calls in PermissionSellerScreen
 * sets the order of sections on screen.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.viewmodels.PermissionSellerViewModel

/**
 * Sections appear top to bottom in call order: products, clients, installment, sales, then sale
 * discount and product discount.
 */
@Composable
fun PermissionSellerScreen(appState: AppState, viewModel: PermissionSellerViewModel) {
    AppColumnScroll{
        PermissionsOnProducts(viewModel)
        PermissionsOnClients(viewModel)
        PermissionsOnInstallment(viewModel)
        PermissionsOnSales(viewModel)
        DiscountOnSale(viewModel)
        SaleProductDiscount(viewModel)
    }
}

// posso mudar data de venda
// editar preço
// excluir venda
// reabrir venda
// posso pagar venda pendente
@Composable
private fun PermissionsOnSales(viewModel: PermissionSellerViewModel) {
    // Five switches, one per sale action, with a divider between each pair and the disclaimer
    // after the last.
    AppFormSession(stringResource(R.string.permissions_on_sales)){
        // The view model's state object is passed as it is, so toggling writes straight into
        // swReopenSale and nothing needs copying back.
        AppSwitchButton(stringResource(R.string.reopen), viewModel.swReopenSale, modifier = Modifier.fillMaxWidth())
        // Dividers go only between switches, never after the last one, so the disclaimer sits
        // right below the final switch.
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.delete), viewModel.swDeleteSale, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.change_prices), viewModel.swChangePriceSale, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.sale_pending_payment), viewModel.swSalePendingPayment, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.change_date_sale), viewModel.swChangeDateSale, modifier = Modifier.fillMaxWidth())
        AppDisclaimer(stringResource(R.string.sales_related_permission_disclaimer))
    }
}

// posso alterar parcela
@Composable
private fun PermissionsOnInstallment(viewModel: PermissionSellerViewModel) {
    // This section has a single switch, so it needs no divider.
    AppFormSession(stringResource(R.string.permissions_on_installment)){
        AppSwitchButton(stringResource(R.string.change), viewModel.swChangeInstallment, modifier = Modifier.fillMaxWidth())
        AppDisclaimer(stringResource(R.string.permission_installment_disclaimer))
    }
}

@Composable
private fun PermissionsOnClients(viewModel: PermissionSellerViewModel) {
    AppFormSession(stringResource(R.string.permissions_on_clients)){
        AppSwitchButton(stringResource(R.string.create), viewModel.swCreateClients, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.change), viewModel.swChangeClient, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.delete), viewModel.swDeleteClient, modifier = Modifier.fillMaxWidth())
        AppDisclaimer(stringResource(R.string.permissions_on_clients))
    }
}

@Composable
private fun PermissionsOnProducts(viewModel: PermissionSellerViewModel) {
    // Seven switches, so six dividers between them.
    AppFormSession(stringResource(R.string.permissions_on_products)) {
        AppSwitchButton(stringResource(R.string.create), viewModel.swCreateProduct, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.change), viewModel.swChangeProduct, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.delete), viewModel.swDeleteProduct, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        // The change_prices label also appears in the sales section, but that switch is bound to
        // swChangePriceSale while this one is bound to swChangePrice.
        AppSwitchButton(stringResource(R.string.change_prices), viewModel.swChangePrice, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.view_profit), viewModel.swViewProfit, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.view_costs), viewModel.swViewCost, modifier = Modifier.fillMaxWidth())
        AppSwitchDivider()
        AppSwitchButton(stringResource(R.string.inactivate), viewModel.swInactivateProduct, modifier = Modifier.fillMaxWidth())
        AppDisclaimer(stringResource(R.string.product_related_permissions))
    }
}

// percentual maximo possivel de dar desconto na venda
// pode dar desconto na venda
@Composable
private fun DiscountOnSale(viewModel: PermissionSellerViewModel) {
    AppFormSession(stringResource(R.string.discount_on_sale)) {
        // There is no divider between the allow switch and the percent field below it.
        AppSwitchButton(stringResource(R.string.allow), viewModel.swAllowDiscountSale, modifier = Modifier.fillMaxWidth())
        // The field edits txtMaxPercentDiscountSale through a decimal keyboard. onFocusChanged
        // receives true when focus arrives and false when it leaves, and only false calls
        // editEndDiscountSale. Typing each character therefore calls nothing, and the view model
        // is told once the user moves away from the field.
        AppNumberTextField(valueState = viewModel.txtMaxPercentDiscountSale,
            modifier = Modifier.fillMaxWidth(),
            labelText = stringResource(R.string.edit_payment_percent),
            hint = stringResource(R.string.edit_payment_percent),
            keyboardType = KeyboardType.Decimal,
            textAlign = TextAlign.End,
            onFocusChanged = {
                if (!it) viewModel.editEndDiscountSale()
            })
        AppDisclaimer(stringResource(R.string.options_for_discount_on_sale))
    }
}

// percentual maximo possivel de dar desconto diretamente no produto
// pode dar desconto diretamente no produto
@Composable
private fun SaleProductDiscount(viewModel: PermissionSellerViewModel) {
    // Same layout as DiscountOnSale but bound to the product-level states, with focus loss calling
    // editEndDiscountProduct.
    AppFormSession(stringResource(R.string.sale_product_discount)){
        AppSwitchButton(stringResource(R.string.allow), viewModel.swAllowDiscountProduct, modifier = Modifier.fillMaxWidth())
        // This field uses the same edit_payment_percent label and hint as the sale discount field,
        // so only the section title tells the two apart.
        AppNumberTextField(valueState = viewModel.txtMaxPercentDiscountProduct,
            modifier = Modifier.fillMaxWidth(),
            labelText = stringResource(R.string.edit_payment_percent),
            hint = stringResource(R.string.edit_payment_percent),
            keyboardType = KeyboardType.Decimal,
            textAlign = TextAlign.End,
            onFocusChanged = {
                if (!it) viewModel.editEndDiscountProduct()
            })
        AppDisclaimer(stringResource(R.string.options_for_discount_directly_product))
    }
}
