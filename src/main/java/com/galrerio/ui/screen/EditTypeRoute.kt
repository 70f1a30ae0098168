/*
 * Defines the navigation entry for the product type editor. navigate stores the optional
 * TypeProduct in AppState under TYPE_ARG and then opens the route. GetContent draws EditTypeScreen
 * with a view model scoped to the back stack entry. getActions builds the top bar: a save action
 * and an overflow menu with a delete action, both calling into EditTypeViewModel.
 */
package com.galrerio.ui.screen

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditTypeViewModel

interface EditTypeRoute : Routable {
    object EditType : EditTypeRoute {
        const val TYPE_ARG = "typeArg"
        const val TYPE_RESULT_KEY = "type_result_key"
        override val route: String
            get() = "menu/edit/product/type"

        /**
         * typeProduct defaults to null, and even then it is sent under TYPE_ARG before navigating,
         * so the key is always written for this route.
         */
        fun navigate(appState: AppState, typeProduct: TypeProduct? = null) {
            appState.sendComplexObject(TYPE_ARG, typeProduct)
            appState.navigate(route)
        }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Passing navStack scopes the view model to this back stack entry, so it lives as long
            // as the entry does.
            EditTypeScreen(
                appState = appState,
                viewModel = hiltViewModel(navStack)
            )
        }

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            // The cast succeeds because getViewModel below always returns an EditTypeViewModel.
            val viewModel = getViewModel() as EditTypeViewModel
            return listOf(
                TopBarAction(
                    description = stringResource(R.string.top_menu_save_option),
                    onClick = {
                        viewModel.savingTestingServer(appState)
                    }
                ),
                // Overflow menu holding the delete action
                TopBarAction(
                    collapseOption = listOf(
                        TopBarAction(
                            icon = R.drawable.ic_trash_outline,
                            description = stringResource(R.string.delete),
                            typeAction = TypeOfBottomAction.DANGER,
                            onClick = {
                                if (viewModel.isEdit)
                                    viewModel.alertDeleteState.value = true
                                else
                                    appState.closeScreen()
                            }
                        )
                    )
                )
            )

        }

        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<EditTypeViewModel>()

        @get:StringRes
        override val title: Int
            get() = R.string.product_type_title
    }

}
