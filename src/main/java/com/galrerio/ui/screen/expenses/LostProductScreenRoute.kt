/*
 * Registers the stock-removal screen with navigation. The route carries one path argument.
 * GetContent builds the screen with a view model scoped to the given back stack entry. getActions
 * derives the top-bar save and delete actions from the state of a LostProductViewModel.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.LostProductViewModel

object LostProductScreenRoute: Routable {

    /**
     * The argument key sits in braces inside route, so the path segment after routeWithNoArg is
     * bound to this name.
     */
    val LOST_PRODUCT_ARG = "lost_product_arg"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        LostProductScreen(
            appState = appState,
            viewModel = hiltViewModel(navStack)
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No owner is passed here, so hiltViewModel resolves against the composition's current
        // ViewModelStoreOwner rather than the navStack entry given to GetContent.
        val viewModel = hiltViewModel<LostProductViewModel>()
        val saveEnabled = viewModel.isSaveEnabledState.value
        // Save is visible only while isSaveEnabledState holds true. The trash action is hidden
        // while deleteButtonBlock is true, and a tap only sets deleteDialogState to true instead
        // of deleting directly.
        return listOf<TopBarAction>(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                isVisible = saveEnabled,
                onClick = {
                    viewModel.savingTestingServer(appState = appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                iconType = IconTypeEnum.VECTOR,
                isVisible = viewModel.deleteButtonBlock.value.not(),
                onClick = {
                    viewModel.deleteDialogState.value = true
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<LostProductViewModel>()
    }

    override val title: Int
        get() = R.string.stock_removal

    /**
     * For example, this yields "expenses/stock/removal/add/{lost_product_arg}", where the braced
     * part is the argument placeholder.
     */
    override val route: String
        get() = "${routeWithNoArg}{${LOST_PRODUCT_ARG}}"

    override val routeWithNoArg: String
        get() = "expenses/stock/removal/add/"
}
