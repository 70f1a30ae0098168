/*
 * Shows a searchable list of products in which each row switches a product between active (1) and
 * inactive (0) through a select menu. ProductInactivateScreen reads the query, product list and
 * loading state from ProductActiveViewModel and shows an empty state or one ProductInactivate row
 * per ProductSession. A pick in a row goes through changeValueLine to viewModel.changeValue. Its
 * callbacks turn that row's saving progress on and off, and on failure unDoneInactivate flips the
 * menu back. Each row's menu value comes from the product's stored active flag.
 */
package com.galrerio.ui.screen

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.extension.orZero
import com.galrerio.model.Product
import com.galrerio.model.ProductSession
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppNoRememberGenerateSession
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppServerProgress
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.ProductActiveViewModel

@Composable
fun ProductInactivateScreen(
    appState: AppState,
    viewModel: ProductActiveViewModel
) {
    // The blocking dialog follows viewModel.showLoadingState and is declared before the scrolling
    // content.
    AppLoadingBlockingDialog(
        message = stringResource(R.string.please_wait_a_little),
        state = viewModel.showLoadingState,
    )

    AppColumnScroll(false) {
        showSearchBarOnScreen(query = viewModel.query, viewModel = viewModel)

        // With an empty list, the query text decides which empty state appears: a typed query
        // means nothing matched, and a blank query means there are no products at all.
        if (viewModel.productList.isEmpty().orTrue()) {
            if (viewModel.query.value.isNotEmpty()) {
                AppEmptyState(
                    appState = appState,
                    bte = BackgroundTableEnum.NO_PRODUCT_FOUND
                )
            } else {
                AppEmptyState(
                    appState = appState,
                    bte = BackgroundTableEnum.PRODUCT
                )
            }
        } else {
            AppNoRememberGenerateSession(list = viewModel.productList) { sessionOrderObject ->
                val productSession = (sessionOrderObject as ProductSession)
                // Each row keeps its own remembered progress flag, so saving one product does not
                // hide the menu of any other row.
                val showProgress = remember { mutableStateOf(false) }

                // The stored flag uses the same ids as getActiveOption: 1 is active and 0 is
                // inactive.
                val isActiveProductBd = productSession.product?.active.orZero()

                // Keying remember on the stored flag rebuilds the state whenever the product's
                // active value changes.
                val optionState = remember(isActiveProductBd) { mutableStateOf(isActiveProductBd) }

                Log.d("INATIVE", "isActive->"+isActiveProductBd)
                Log.d("INATIVE", "optionState->"+optionState.value)

                // On every recomposition the menu is forced back to the stored flag. For example,
                // if the user picks 0 while product.active is still 1, the menu shows 1 again
                // until the view model updates the product.
                if(optionState.value != isActiveProductBd){
                    optionState.value = isActiveProductBd
                }

                // Reading the flag here makes this row recompose when the callbacks flip it, and
                // ProductInactivate receives a plain Boolean.
                val showProgressValue = showProgress.value

                ProductInactivate(
                    product = productSession.product,
                    optionState = optionState,
                    showProgress = showProgressValue,
                    onValueChange = { selectedOption ->
                        changeValueLine(
                            product = productSession.product,
                            viewModel = viewModel,
                            selectedOption = selectedOption,
                            optionState = optionState,
                            showProgress = showProgress
                        )
                    }
                )
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: ProductActiveViewModel
) {
    // Remembering the requester keeps the same instance across recompositions, so the modifier
    // stays bound to one focus target.
    val focusRequester = remember { FocusRequester() }

    // Each keystroke and each search action re-runs executeQuery with the current text. Cancel
    // queries with an empty string and hides the search bar.
    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        modifier = Modifier.focusRequester(focusRequester),
        onSearchSearchAction = {
            viewModel.executeQuery(query = query.value)
        },
        onCancelSearch = {
            viewModel.executeQuery(query = "")
            viewModel.showSearchBar(isToShow = false)
        },
        onValueChange = {
            viewModel.executeQuery(query = it)
        }
    )
}

@Composable
fun ProductInactivate(
    product: Product?,
    optionState: MutableState<Int>,
    showProgress: Boolean = false,
    onValueChange: (selectedOption: Int) -> Unit
) {
    AppDefaultCard {
        Row(
            modifier = Modifier.padding(start = Dimens.smallPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column takes weight 2. Next to the progress (weight 1) it gets two thirds
            // of the row, and next to the menu (weight 2) it gets half.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = product?.code ?: "",
                    style = MaterialTheme.typography.labelMedium,
                    weight = FontWeight.Bold
                )
                AppText(
                    text = product?.description ?: "",
                    fontSize = 10.sp
                )
            }

            if(showProgress){
                AppServerProgress(
                    progressMessage = stringResource(R.string.server_progress_saving),
                    modifier = Modifier.weight(1f)
                )
            }else {
                // The menu ids must match the values stored in optionState, which come from
                // product.active.
                val options = getActiveOption()

                AppSelectOneMenu(
                    modifier = Modifier.weight(2f),
                    idOptionState = optionState,
                    listItem = options,
                    onValueChange = onValueChange
                )
            }
        }
    }
}

/**
 * Nothing happens when product is null. executeBeforeCallRest shows the row's progress and
 * onRestSuccess hides it. onRestFailure hides the progress and reverts the menu, while onFailure
 * reverts the menu without touching the progress flag.
 */
fun changeValueLine(
    product: Product?,
    viewModel: ProductActiveViewModel,
    selectedOption: Int,
    optionState: MutableState<Int>,
    showProgress: MutableState<Boolean>
) {
    if(product != null) {
        viewModel.changeValue(
            selectedOption = selectedOption,
            product = product,
            executeBeforeCallRest = {
                showProgress.value = true
            },
            onRestSuccess = {
                showProgress.value = false
            },
            onRestFailure = {
                showProgress.value = false
                unDoneInactivate(selectedOption, optionState)
            },
            onFailure = {
                unDoneInactivate(selectedOption, optionState)
            }
        )
    }
}

// Sets the option back to the opposite of the selected one
private fun unDoneInactivate(selectedOption: Int, optionState: MutableState<Int>) {
    // For example, selectedOption 0 becomes 1, and any nonzero selection, including 1, becomes 0.
    if(selectedOption == 0){
        optionState.value = 1
    }else{
        optionState.value = 0
    }
}

/**
 * It must be composable because stringResource only works during composition. Active is listed
 * first with id 1, then inactive with id 0.
 */
@Composable
fun getActiveOption(): List<SelectOneMenuItem>  = listOf(
    SelectOneMenuItem(idOption = 1, description = stringResource(R.string.active)),
    SelectOneMenuItem(idOption = 0, description = stringResource(R.string.inactive))
)

/**
 * Each product is wrapped in a ProductSession in the same order, and an empty list gives an empty
 * list. This matches the ProductSession cast the screen applies to each item.
 */
fun List<Product>.toSessionList(): List<SessionOrderObject> {
    return map { product ->
        ProductSession(product)
    }
}

@Preview
@Composable
fun ProductInactivatePreview() {
    // Each preview row gets its own state so the two rows do not share a selection. The first row
    // shows the menu and the second shows the saving progress.
    val optionState = remember { mutableStateOf<Int>(1) }
    val optionStateEnable = remember { mutableStateOf<Int>(1) }

    GalreRioTheme {
        Surface(
            color = Color.White
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ProductInactivate(
                    product = Product().also {
                        // The preview product leaves code unset, so the code line falls back to an
                        // empty string.
                        it.id = 1
                        it.active = 1
                        it.description = "Prod"
                    },
                    optionState = optionState,
                    showProgress = false,
                    onValueChange = { selectedOption ->

                    }
                )

                ProductInactivate(
                    product = Product().also {
                        it.id = 1
                        it.active = 1
                        it.description = "Prod"
                    },
                    optionState = optionStateEnable,
                    showProgress = true,
                    onValueChange = { selectedOption ->

                    }
                )
            }
        }
    }
}
