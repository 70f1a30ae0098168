/*
 * Shows a form for changing a category: the user picks a type, then a category, and each choice is
 * reported to the view model. Once the view model's stockTypes list has entries, a second session
 * lists one card per stock type. Each card holds the category description and a number input.
 * Every quantity change calls executeAfterChangeQuantityField with the stock type, its position
 * and the entered whole number. All state lives in the view model; these composables only read it
 * and report events.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.model.aux.StockType
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppInputNumberIncrease
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ChangeCategoryViewModel

@Composable
fun ChangeCategoryScreen(
    appState: AppState,
    viewModel: ChangeCategoryViewModel
) {
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll {
        AppFormSession {
            // Type comes first; after a choice, executeAfterChosenType runs, and the shown
            // selection is read back from typeSelectedGeneric.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.listType,
                dynamicKey = "type_key",
                label = stringResource(R.string.product_register_type),
                placeHolder = stringResource(R.string.select_a_type),
                selectedResultId = viewModel.typeSelectedGeneric,
                onAfterExecute = {
                    viewModel.executeAfterChosenType()
                }
            )
            // Besides reporting the chosen category through executeAfterChosenCategory, this field
            // passes executeWhenOpenCategory as its onValidate callback; the shown selection comes
            // from categSelectedGeneric.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.listCategory,
                dynamicKey = "category_key",
                label = stringResource(R.string.category),
                onValidate = {
                    viewModel.executeWhenOpenCategory()
                },
                onAfterExecute = {
                    viewModel.executeAfterChosenCategory()
                },
                selectedResultId = viewModel.categSelectedGeneric
            )
        }

        // The list session is composed only while stockTypes has items, so an empty list leaves
        // just the two select fields on screen.
        if(viewModel.stockTypes.isNotEmpty()) {
            ListOfCategoriesAsSession(viewModel, appState)
        }
    }
}

@Composable
private fun ListOfCategoriesAsSession(viewModel: ChangeCategoryViewModel, state: AppState) {
    AppFormSession {
        // Trimming first means a message made only of spaces shows no disclaimer.
        if(viewModel.lblMsg.value.trim().isNotEmpty()){
            AppDisclaimer(viewModel.lblMsg.value)
        }
        // The spacer is drawn even when no disclaimer is shown, so the list always starts the same
        // distance below the session top.
        Spacer(Modifier.height(Dimens.largerPadding))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The index goes along with each stock type, so the view model receives the position
            // of the edited line as well as the item itself.
            viewModel.stockTypes.forEachIndexed { index, stockType ->
                StockLine(stockType, index, viewModel)
            }
        }
    }
}

@Composable
private fun StockLine(
    stockType: StockType,
    stockTypeIndex: Int,
    viewModel: ChangeCategoryViewModel
) {
    // The field text is read from stockType.amount when the line is first composed or when a
    // different stock type takes this position, so new lines show their own quantities.
    val stockTypeAmount = remember(stockType) { mutableStateOf(stockType.amount.toString()) }

    AppDefaultCard {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = Dimens.smallPadding,
                end = Dimens.smallPadding), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null descCategoryValue shows as empty text. With maxLines 1 and Ellipsis, a long
            // description is cut at the end of one line. This text and the input both have weight
            // 6f, so each takes half of the row width.
            AppText(
                text = stockType.descCategoryValue ?: "",
                modifier = Modifier.weight(6f),
                maxLines = 1,
                fontSize = Dimens.stockLineFontSize,
                overflow = TextOverflow.Ellipsis
            )

            // Every change of the field pushes the new quantity to the view model
            AppInputNumberIncrease(modifier = Modifier.weight(6f),
                value = stockTypeAmount,
                placeholder = "0",
                onAfterAdding = {
                    viewModel.executeAfterChangeQuantityField(
                        stockType,stockTypeIndex, it.value.orZero().toInt()
                    )
                },
                onAfterRemoving = {
                    viewModel.executeAfterChangeQuantityField(
                        stockType,stockTypeIndex, it.value.orZero().toInt()
                    )
                },
                onValueChange = {
                    viewModel.executeAfterChangeQuantityField(
                        stockType,stockTypeIndex, it.value.orZero().toInt()
                    )
                }
            )
        }
    }
}
