/*
 * Shows two bold label and value cards, products and final total, whose text comes straight from
 * the view model's label states, so they recompose when those states change.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.viewmodels.ScheduledViewModel

@Composable
fun ColumnScope.TotalsSession(
    viewModel: ScheduledViewModel,
) {
    AppTextPerValueAsCard(
        label = stringResource(R.string.products),
        value = viewModel.lblTotalProducts.value,
        weight = FontWeight.Bold
    )

    // Call order sets on-screen order within the column, so the final total sits below the
    // products card.
    AppTextPerValueAsCard(
        label = stringResource(R.string.total_final),
        value = viewModel.lblTotalFinal.value,
        weight = FontWeight.Bold
    )
}
