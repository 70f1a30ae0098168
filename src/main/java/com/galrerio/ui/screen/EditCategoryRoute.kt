/*
 * Defines the category-editing destination, whose inputs travel through AppState instead of the
 * route string. navigate stores the TypeProduct and Category under TYPE_ARG and CATEGORY_ARG, then
 * opens the fixed route. GetContent builds a CategoryEditViewModel scoped to the back-stack entry
 * and wraps EditCategoryScreen in a scrolling column. The top bar offers a save action, plus a
 * collapsed menu holding a danger-styled delete action.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Category
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.CategoryEditViewModel

object EditCategoryRoute: Routable {
    override val title = R.string.edit_payment_title
    override val route: String get() = "menu/edit/category"
    const val CATEGORY_ARG = "categoryArg"
    const val TYPE_ARG = "typeArg"
    const val CATEGORY_RESULT_KEY = "category_result_key"
    const val CATEGORY_RESULT_AS_GENERIC_KEY = "category_result_as_generic_key"

    /**
     * Helper para navegar com um objeto complexo.
     * Ele atualiza o state do AppState antes mesmo de rodar o NavController.
     */
     fun navigate(appState: AppState, category: Category? = null, typeProduct: TypeProduct? = null) {
         // Both values are stored before appState.navigate, so they are already in place when the
         // destination is composed.
         appState.sendComplexObject(key = TYPE_ARG, value = typeProduct)
         appState.sendComplexObject(key = CATEGORY_ARG, value = category)
         appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack ties the ViewModel to this back-stack entry, so it lives exactly as
        // long as that entry.
        val viewModel = hiltViewModel<CategoryEditViewModel>(navStack)
        AppColumnScroll { EditCategoryScreen(appState, viewModel) }
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<CategoryEditViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast holds because getViewModel always returns a CategoryEditViewModel.
        val viewModel = getViewModel() as CategoryEditViewModel
        val saveStringLabel = stringResource(R.string.top_menu_save_option)
        val deleteStringLabel = stringResource(R.string.edit_category_form_delete_button)
        val optionsList = listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                description = deleteStringLabel,
                typeAction = TypeOfBottomAction.DANGER,
                onClick = { viewModel.alertDeleteState.value = true }
            )
        )

        return listOf(
            TopBarAction(
                description = saveStringLabel,
                onClick = {
                    viewModel.savingTestingServer(appState)
                }
            ),
            TopBarAction(collapseOption = optionsList)
        )
    }
}
