package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.ProductEditViewModel

/**
 * [ProductEditStockRow] - Row with the unit label and the stock quantity input.
 *
 * Wraps [AppInputNumberIncrease], enabling its buttons from the view model's stock edit flags.
 *
 * @param viewModel Holds the stock state and handles add/remove actions.
 */
class ProductEditStockRow(
    private val viewModel: ProductEditViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        /*
         * Stock quantity:
         */
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and the input split the row width 4:6, so the label gets 40% and the input
            // 60%.
            AppText(
                text = stringResource(R.string.product_register_unity),
                modifier = Modifier.weight(4f)
            )

            AppInputNumberIncrease(
                value = viewModel.txtSizeUnique,
                modifier = Modifier.weight(6f),
                enabledModifyText = viewModel.btnAddStockIsPossibleEdit.value && viewModel.btnRemoveStockIsPossibleEdit.value,
                enabledMinus = viewModel.btnRemoveStockIsPossibleEdit.value,
                enabledPlus = viewModel.btnAddStockIsPossibleEdit.value,
                onAdding = { viewModel.actionAdd() },
                onRemoving = { viewModel.actionRemove() },
            )
        }
    }
}
