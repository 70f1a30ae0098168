/*
 * Provides navigation entry points from the main menu and to the one-choice screens. The two
 * choice helpers build a route from OneChoiceParameters and call AppState.navigate with true as
 * the second argument. navigateFromMenu logs the selected permission option and then maps its
 * idEnum to a destination. Most branches pass a route string to AppState.navigate, and a few call
 * the navigate helper on the target route object. An id that matches no branch produces only the
 * log output.
 */
package com.galrerio.ui.components.navigation

import android.util.Log

import com.galrerio.enums.EnumOptionPermitions
import com.galrerio.extension.toJson
import com.galrerio.model.PermissionOptions
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.BarCodeLabelScreenRoute
import com.galrerio.ui.screen.CategoryListRoute
import com.galrerio.ui.screen.GoodsOrderScreenRoute
import com.galrerio.ui.screen.GoodsReceiptScreenRoute
import com.galrerio.ui.screen.ListTypePaymentRoute
import com.galrerio.ui.screen.ProductInactivateRoute
import com.galrerio.ui.screen.ProviderListScreenRoute
import com.galrerio.ui.screen.ReceiptScreenRoute
import com.galrerio.ui.screen.SalesTargetProgressScreenRoute
import com.galrerio.ui.screen.ServiceBudgetScreenRoute
import com.galrerio.ui.screen.ServiceSchedulingOptionScreenRoute
import com.galrerio.ui.screen.StoreSettingsScreenRoute
import com.galrerio.ui.screen.TypeListRoute
import com.galrerio.ui.screen.components.OneChoiceScreenRoute
import com.galrerio.ui.screen.components.OneChoiceScreenWithNewOptionRoute
import com.galrerio.ui.screen.expenses.ExpensesScreenMenuOptionRoute
import com.galrerio.ui.screen.reports.DeletedSalesReportRoute

import kotlinx.coroutines.launch

object NavDispacherHelper {

    /**
     * This tag is used for both debug lines written by navigateFromMenu.
     */
    private const val TAG_MENU_DISPATCHER = "TAG_MENU_DISPATCHER"

    fun navigateToChoices(oneChoiceParameters: OneChoiceParameters, appState: AppState){
        // The parameters are serialized to JSON and appended to the base route, so the whole
        // object travels inside the route string.
        appState.navigate(OneChoiceScreenRoute.routeWithNoArg + oneChoiceParameters.toJson().toString(), true)
    }

    fun navigateToChoicesWithNewOption(
        oneChoiceParameters: OneChoiceParameters,
        typeOfNewChoice: TypeOfNewChoice,
        appState: AppState
    ){
        // The route is built by the target route object from both the parameters and the kind of
        // new choice.
        appState.navigate(OneChoiceScreenWithNewOptionRoute.getRoute(oneChoiceParameters,
            typeOfNewChoice), true)
    }

    /**
     * The when below has no else branch, so an idEnum equal to none of the listed values leaves
     * navigation unchanged.
     */
    fun navigateFromMenu(appState: AppState, permissionOption: PermissionOptions) {
        // The safe calls mean a null option still logs, and the template prints "null" for each
        // missing value.
        Log.d(TAG_MENU_DISPATCHER, "option menu desc --> ${permissionOption.option?.desc}")
        Log.d(TAG_MENU_DISPATCHER, "option menu name and id --> ${permissionOption.option?.name} / ${permissionOption.option?.idEnum}")
        // Branches are tested top to bottom with equality, so if two enum entries shared an
        // idEnum, the earlier branch would win.
        when (permissionOption.option?.idEnum) {
            // Simple destinations pass a fixed route string straight to AppState.navigate. For
            // type list, that string comes from the nested TypeList object.
            EnumOptionPermitions.MENU_EDIT_TYPE_OF_PRODUCTS.idEnum -> {
                appState.navigate(TypeListRoute.TypeList.route)
            }
            EnumOptionPermitions.MENU_EDIT_PAYMENT_TYPES.idEnum -> {
                appState.navigate(ListTypePaymentRoute.route)
            }
            EnumOptionPermitions.MENU_EDIT_CATEGORIES.idEnum -> {
                appState.navigate(CategoryListRoute.route)
            }
            //MENU_STORE_SETTINGS
            EnumOptionPermitions.MENU_STORE_SETTINGS.idEnum -> {
                // Only this branch wraps navigate in a launch on appState.coroutineScope. The
                // navigation then runs inside that coroutine, and this function returns without
                // waiting for it.
                appState.coroutineScope.launch {
                    appState.navigate(StoreSettingsScreenRoute.route)
                }
            }
            //MENU_GENERATE_CASH_RECEIPT
            EnumOptionPermitions.MENU_GENERATE_CASH_RECEIPT.idEnum -> {
                appState.navigate(ReceiptScreenRoute.route)
            }
            //MENU_GOODS_ORDER
            EnumOptionPermitions.MENU_GOODS_ORDER.idEnum -> {
                appState.navigate(GoodsOrderScreenRoute.route)
            }
            //MENU_PRODUCT_INACTIVATE
            EnumOptionPermitions.MENU_PRODUCT_INACTIVATE.idEnum -> {
                appState.navigate(ProductInactivateRoute.route)
            }
            //MENU_EXPENSES
            EnumOptionPermitions.MENU_EXPENSES.idEnum -> {
                appState.navigate(ExpensesScreenMenuOptionRoute.route)
            }
            //MENU_PROVIDERS
            EnumOptionPermitions.MENU_PROVIDERS.idEnum -> {
                appState.navigate(ProviderListScreenRoute.route)
            }
            //MENU_GOODS_RECEIPTS
            EnumOptionPermitions.MENU_GOODS_RECEIPTS.idEnum -> {
                appState.navigate(GoodsReceiptScreenRoute.route)
            }
            //MENU_SALES_TARGETS
            EnumOptionPermitions.MENU_SALES_TARGETS.idEnum -> {
                // Sales targets opens with null for the second argument, as opened from the menu.
                appState.navigate(SalesTargetProgressScreenRoute.getRoute(appState, null, isFromMenu = true))
            }
            //MENU_BARCODE
            EnumOptionPermitions.MENU_BARCODE.idEnum -> {
                appState.navigate(BarCodeLabelScreenRoute.route)
            }
            //MENU_DELETED_SALE
            EnumOptionPermitions.MENU_DELETED_SALE.idEnum -> {
                // This branch and the two below delegate to the route object's own
                // navigate(appState), which decides the final route itself.
                DeletedSalesReportRoute.navigate(appState)
            }
            //MENU_SCHEDULED
            EnumOptionPermitions.MENU_SCHEDULED.idEnum -> {
                ServiceSchedulingOptionScreenRoute.navigate(appState)
            }
            EnumOptionPermitions.MENU_BUDGET.idEnum -> {
                ServiceBudgetScreenRoute.navigate(appState)
            }
        }
    }
}
