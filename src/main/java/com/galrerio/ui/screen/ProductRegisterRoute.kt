/*
 * Defines the navigation destination for registering or editing a product. navigate checks the
 * create permission only when no product is given, stores the product and the options flag in
 * AppState, and then opens the route. getActions builds the top-bar actions: save is always
 * present, and a copy group appears only when the view model's isEnableOptions is true. GetContent
 * shows the edit screen and a picture bottom sheet that share one open flag and one sheet state.
 */
package com.galrerio.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import android.util.Log
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.model.Product
import com.galrerio.role.PermissionsRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ModalBottomSheetForTakePicture
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProductEditViewModel

object ProductRegisterRoute : Routable {
    override val route: String
        get() = "product/register"
    override val title: Int
        get() = R.string.product_register_title

    /**
     * These are the keys under which navigate stores its arguments through
     * appState.sendComplexObject, so the destination must read them back with the same keys.
     */
    const val PRODUCT_ARG = "product_arg"
    const val IS_OPTIONS_ENABLED = "is_options_enabled"
    const val EDIT_PRODUCT_RESULT = "edit_product_result"

    /**
     * Only a null product reaches the permission check, so editing an existing product is never
     * blocked here. If creation is denied, the alert message goes to the caller's viewModel and
     * the method returns before any argument is stored or navigation happens.
     */
    fun navigate(
        appState: AppState,
        product: Product? = null,
        viewModel: BaseViewModel,
        isEnabledOptions: Boolean = false,
    ) {
        Log.d("PERFORMANCE_PROD", "starts navigation")
        if (product == null) {
            Log.d("PERFORMANCE_PROD", "verify permissions")
            // A missing permission value counts as allowed; only an explicit 0 denies
            val isAllowed =
                (PermissionsRole.getPermissionStore()?.createProduct ?: 1) != 0
            if (isAllowed.not()) {
                viewModel.setMsgValidate(PermissionsRole.showAlertMsgNoPermission())
                return
            }
        }

        Log.d("PERFORMANCE_PROD", "put args at bundle")
        // Both values are stored before navigate(route), so they are in place when the destination
        // opens. The product is null when a new product is being created.
        appState.sendComplexObject(PRODUCT_ARG, product)
        appState.sendComplexObject(IS_OPTIONS_ENABLED, isEnabledOptions)
        Log.d("PERFORMANCE_PROD", "starts navigation with route")
        appState.navigate(route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ProductEditViewModel>()

        // The save action comes first in the list and is always present.
        val list = mutableListOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                },
            ),
        )

        // The copy group is added only when isEnableOptions is true. Otherwise the top bar offers
        // only save.
        if (viewModel.isEnableOptions.value) {
            list.add(
                TopBarAction(icon = R.drawable.ic_content_copy, collapseOption = listOf(
                    TopBarAction(
                        icon = R.drawable.ic_content_copy,
                        description = stringResource(R.string.copy_product),
                        onClick = { viewModel.actionDuplicateProduct(appState) }
                    )
                )
                )
            )
        }
        return list
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Here the view model is scoped to navStack. openBottomSheet and sheetState are created
        // once and passed to both composables, so the picture sheet and the edit screen control
        // the same sheet.
        val viewModel = hiltViewModel<ProductEditViewModel>(navStack)
        val openBottomSheet = remember { mutableStateOf(false) }
        val sheetState = rememberModalBottomSheetState()

        ProductEditScreen(
            appState,
            viewModel,
            openBottomSheet,
            sheetState
        )

        ModalBottomSheetForTakePicture(
            appState,
            viewModel,
            openBottomSheet,
            sheetState,
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProductEditViewModel>()
}
