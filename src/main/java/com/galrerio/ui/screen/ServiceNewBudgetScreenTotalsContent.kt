/*
 * Shows two starred value cards from BudgetViewModel, for the products total and the final total.
 * Each card reads its label state's value, so it recomposes whenever the view model updates that
 * total.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.viewmodels.BudgetViewModel

@Composable
fun ColumnScope.ServiceNewBudgetScreenTotalsContent(
    viewModel: BudgetViewModel
) {

    AppTextPerValueAsCard(
        label = stringResource(R.string.products),
        value = viewModel.lblTotalProducts.value,
        starVisibility = true
    )

    AppTextPerValueAsCard(
        label = stringResource(R.string.total_final),
        value = viewModel.lblTotalFinal.value,
        starVisibility = true
    )

}
