/*
 * Renders the product list screen: three dialogs driven by view model flags, a stock toggle, a
 * banner for debug or local builds, an optional search field, and either an empty state or grouped
 * product cards. ProductListScreen wires up the dialogs and the disposable effect, then hands off
 * to MainContentProductList, which reads productList, initialProductList, swStock and
 * showSearchBar from ProductListViewModel. Search input goes back to the view model through
 * executeQuery. A card tap navigates to product registration only while
 * canTapOnProductOnlistToGoToProductEdit is true, and that flag is cleared just before navigating.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.BackgroundTableEnum
import com.galrerio.extension.orTrue
import com.galrerio.model.ProductSession
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AlertWarning
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppEmptyState
import com.galrerio.ui.components.AppGenerateSession
import com.galrerio.ui.components.AppImageCardItem
import com.galrerio.ui.components.AppSearchField
import com.galrerio.ui.components.AppShowStock
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.objects.CardImageItemProduct
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductListViewModel
import com.galrerio.util.VersionParameterUtil

@Composable
fun ProductListScreen(
    appState: AppState,
    viewModel: ProductListViewModel
) {
    // The dialogs are composed on every pass and each gets its view model MutableState as its open
    // flag, so the view model decides when they show.
    alertHelpNewUser(viewModel.openAlertHelpNewUserState)
    alertCreateYourUser(viewModel.openCreateYourUserDialogState)
    // Confirming this dialog navigates to the log list route built with false.
    alertOnBackupInTrouble(
        viewModel.openBackupInTroubleDialogState,
        goToBackupError = { appState.navigate(LogListScreenRoute.getRoute(false)) }
    )

    // The view model is passed up-cast to BaseViewModel together with appState.
    AppDisposableEffect(viewModel as BaseViewModel,appState)

    MainContentProductList(viewModel,appState)
}

@Composable
private fun MainContentProductList(viewModel: ProductListViewModel, appState: AppState) {
    AppColumnScroll(false) {
        // The question icon does not show a dialog here; it hands the stock help text, resolved
        // through appState, to setMsgHelp.
        AppShowStock(
            viewModel.swStock,
            onCheckedChange = { viewModel.changeStock() },
            onQuestionClick = {
                viewModel.apply {
                    setMsgHelp(appState.stringFromResources(R.string.products_with_stock_help))
                }
            }
        )

        // Banner shown only in debug or local builds
        if (VersionParameterUtil.isDebug() || VersionParameterUtil.isLocal()) {
            // The labels are independent, so a build that is both debug and local shows both, with
            // the 28 dp spacer between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Yellow),
                verticalAlignment = Alignment.Top
            ) {
                AppText(
                    text = "ATTENTION -->   ",
                    color = Color.Red,
                    fontSize = 8.sp
                )
                if (VersionParameterUtil.isDebug())
                    AppText(
                        text = "IN DEBUG",
                        color = Color.Red,
                        fontSize = 8.sp
                    )
                Spacer(modifier = Modifier.width(28.dp))
                if (VersionParameterUtil.isLocal())
                    AppText(
                        text = "IS LOCAL",
                        color = Color.Red,
                        fontSize = 8.sp
                    )
            }
        }

        // This reads showSearchBar.value during composition, so changing it recomposes the screen
        // and adds or removes the search field.
        if (viewModel.showSearchBar.value) {
            showSearchBarOnScreen(
                query = viewModel.query,
                viewModel
            )
        }

        val listResult = viewModel.productList
        // There are three cases: no products at all gives the register prompt, products that exist
        // but are all filtered out give "not found", and anything else shows cards. For example, 5
        // initial products with a query matching none reach NO_PRODUCT_FOUND.
        if (viewModel.initialProductList.isEmpty().orTrue() && listResult.isEmpty())
            AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.PRODUCT_REGISTER
            )
        else if (listResult.isEmpty())
            AppEmptyState(
                appState = appState,
                bte = BackgroundTableEnum.NO_PRODUCT_FOUND
            )
        else {
            // Every item in the result list is cast to ProductSession, and its product must be
            // non-null, or the !! throws.
            AppGenerateSession(
                orderedList = listResult
            ) { item ->
                val product = (item as ProductSession).product
                // The price and stock labels come from getDataProduct. If it returns null, the
                // card gets null labels but still holds the product.
                val cardItem = viewModel.getDataProduct(product!!).let { data ->
                    CardImageItemProduct(
                        price = data?.lblPrice,
                        stock = data?.lblStock,
                        product = product
                    )
                }
                AppImageCardItem(
                    appState = appState,
                    cardItem,
                    onClickPlusProductCart = {
                        if (viewModel.canTapOnProductOnlistToGoToProductEdit) {
                            // The flag is cleared before navigating so that a second quick tap
                            // cannot start a second navigation while it stays false.
                            viewModel.apply { canTapOnProductOnlistToGoToProductEdit = false }
                            ProductRegisterRoute.navigate(
                                appState,
                                product,
                                viewModel as BaseViewModel,
                                true
                            )
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun showSearchBarOnScreen(
    query: MutableState<String>,
    viewModel: ProductListViewModel
) {
    // Each keystroke re-runs executeQuery, and the search action re-runs it with the current text.
    // Cancelling clears the filter with an empty query and then hides the bar.
    AppSearchField(
        query = query,
        label = stringResource(R.string.placeholder_search),
        onSearchSearchAction = { viewModel.executeQuery(query.value) },
        onCancelSearch = {
            viewModel.executeQuery("")
            viewModel.showSearchBar(false)
        },
        onValueChange = { viewModel.executeQuery(it) }
    )
}

@Composable
private fun alertHelpNewUser(state: MutableState<Boolean>) {
    // The trailing lambda is empty, so closing this help adds no action of its own.
    AlertHelp(
        title = stringResource(R.string.we_are_happy_that_you_are_now_part_of_our_family),
        open = state
    ) {}
}

@Composable
private fun alertOnBackupInTrouble(
    state: MutableState<Boolean>,
    goToBackupError: () -> Unit
) {
    // Only the yes action does anything: it calls goToBackupError. The no button gets no handler
    // here.
    AlertYesNo(
        msg = stringResource(R.string.help_util_msg_backup1),
        open = state,
        titleYes = stringResource(R.string.analyze_error_button),
        titleNo = stringResource(R.string.cancel_uppercase),
        title = stringResource(R.string.attention_title)
    ) {
        goToBackupError()
    }
}

@Composable
private fun alertCreateYourUser(state: MutableState<Boolean>) {
    // The trailing lambda is empty, so this warning only informs and triggers nothing.
    AlertWarning(
        msg = stringResource(R.string.help_util_msg_backup2),
        open = state,
        title = stringResource(R.string.attention_title)
    ) {}
}
