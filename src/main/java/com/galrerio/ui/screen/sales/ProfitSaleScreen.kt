/*
 * Renders the profit breakdown of one sale as a scrolling column of three titled sections followed
 * by two buttons. Every figure is a text value already held by ProfitSaleViewModel, so the screen
 * does no arithmetic and only lays labels beside those strings. Both buttons pass the AppState to
 * a view model action, so whatever follows a click is decided there.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.viewmodels.storecontroller.ProfitSaleViewModel

@Composable
fun ProfitSaleScreen(appState: AppState, viewModel: ProfitSaleViewModel){
    // One height and font weight are shared by every value card so the rows in all three sections
    // line up and look alike.
    val perValueTextHeight = 40.dp
    val perValueTextFontWeight = FontWeight.Bold

    AppColumnScroll {
        // sale
        AppFormSession(title = stringResource(R.string.sale)){
            // Each card reads the view model value at composition time, so the view model must
            // have filled these fields for the sale before anything useful shows.
            AppTextPerValueAsCard(stringResource(R.string.ID), viewModel.txtId.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.products), viewModel.txtAmountProducts.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
        }

        // totals
        AppFormSession(title = stringResource(R.string.totals)) {
            AppTextPerValueAsCard(stringResource(R.string.cost), viewModel.txtCost.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.items_without_discount), viewModel.txtItemWithoutDiscount.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.discount_on_items), viewModel.txtDiscountOnItens.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            // The one- and two-asterisk suffixes are appended to the translated label, so they
            // stay the same in every language.
            AppTextPerValueAsCard(stringResource(R.string.final_items) + "*", viewModel.txtFinalItens.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.additional), viewModel.txtAdditional.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.discount_on_sale), viewModel.txtDiscountOnSale.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.final_sale) + "**", viewModel.txtFinalSale.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.expenses), viewModel.txtExpenses.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            // This string resource takes a format argument, which is filled with a literal dollar
            // sign rather than a locale currency symbol.
            AppTextPerValueAsCard(stringResource(R.string.product_register_profit, "$"), viewModel.txtProfitValue.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)

            AppDisclaimer(text = stringResource(R.string.profit_sale_disclaimer))
        }

        // profit
        AppFormSession(title = stringResource(R.string.profit_percentage)) {
            AppTextPerValueAsCard(stringResource(R.string.profit_on_sale), viewModel.txtProfitPercent.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)
            AppTextPerValueAsCard(stringResource(R.string.profit_on_cost), viewModel.txtProfitOnProducts.value, fontWeightValue = perValueTextFontWeight, height = perValueTextHeight)

            // The two profit descriptions are joined with a blank line between them, so both
            // explanations share one disclaimer box.
            AppDisclaimer(text = viewModel.txtDescProfitOnSale.value + "\n\n" + viewModel.txtDescProfitOnCosts.value)
        }

        // profit by product
        AppButton(
            text = stringResource(R.string.profit_by_product),
        ) {
            // The whole AppState is handed over so the view model can act on app-level state from
            // the click.
            viewModel.actionSendPPP(appState)
        }

        // expenses
        AppButton(
            typeButton = TypeButtonEnum.DANGER,
            text = stringResource(R.string.expenses),
            modifier = Modifier.padding(top = 8.dp)
        ) {
            // Marked as a danger button and pushed down 8 dp to keep it visually apart from the
            // profit button above.
            viewModel.actionSendExpenses(appState)
        }
    }
}
