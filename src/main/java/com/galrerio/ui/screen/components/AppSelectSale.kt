package com.galrerio.ui.screen.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.model.Sales
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.InternalSelectField
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.AppSelectSaleViewModel
import com.galrerio.util.ParameterUtil

/**
 * The sales of the chosen period, one card each. Tapping a card hands that sale back to the
 * screen that opened this one.
 */
@Composable
fun AppSelectSale(appState: AppState, viewModel: AppSelectSaleViewModel) {
    AppColumnScroll {
        viewModel.listOfSale.forEach { sale ->
            AppSelectSaleCard(
                fields = viewModel.getLineElements(sale),
                onClick = { viewModel.setResultAndClose(appState, sale) }
            )
        }
    }
}

/**
 * Client name on the first line, date and total below it.
 */
@Composable
fun AppSelectSaleCard(fields: FieldsSaleReportPayment, onClick: (() -> Unit)? = null) {
    AppDefaultCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            AppText(text = fields.name, weight = FontWeight.Bold, maxLines = 1)
            AppText(text = "${fields.date} - ${fields.value}")
        }
    }
}

/**
 * Field that opens the sale picker for the given period. The chosen sale comes back under
 * "app_select_sale_result" and is passed to onResult; the cancel icon clears the shown sale.
 */
@Composable
fun AppSelectSaleField(
    state: AppState,
    viewModel: BaseViewModel,
    parameters: AppSelectSaleParameters,
    selectedItem: String,
    modifier: Modifier = Modifier,
    label: String = stringResource(id = R.string.sales),
    onClear: (() -> Unit)? = null,
    onResult: (Sales) -> Unit
) {
    val selectedSale = remember { mutableStateOf(selectedItem) }
    val saleResult = viewModel.getResult<Sales>(state, "app_select_sale_result")
    if (saleResult != null) {
        // Cleared after use, so the same sale is not applied again on the next recomposition.
        onResult.invoke(saleResult)
        selectedSale.value = saleResult.id.toString()
        viewModel.clearResult<Sales>(state, "app_select_sale_result")
    }
    InternalSelectField(
        modifier = modifier,
        text = selectedSale,
        placeHolder = stringResource(R.string.all),
        label = label,
        trailingIcon = { modifier1: Modifier ->
            if (selectedSale.value.trim().isNotEmpty()) {
                AppSmallIcon(
                    R.drawable.icon_cancelar,
                    modifier1.clickable {
                        selectedSale.value = ""
                        onClear?.invoke()
                    }
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    modifier = modifier1,
                    tint = textMaterialGray
                )
            }
        },
        showArrow = false,
        onClick = {
            if (ParameterUtil.Block.canClickAndSet(true)) {
                state.sendComplexObject(AppSelectSaleRoute.APP_SELECT_SALE_PARAMETERS_ARG, parameters)
                state.navigate(AppSelectSaleRoute.route)
            }
        }
    )
}
