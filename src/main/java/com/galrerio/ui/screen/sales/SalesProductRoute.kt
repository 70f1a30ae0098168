/*
 * Registers the sales product screen as a navigation destination whose path carries two boolean
 * arguments, shows SalesScreen with a Hilt-provided SalesViewModel, and builds its top bar save
 * and options actions. Callers use navigate, which stores the sale item, the open-sale flag and
 * the ObjeSale in AppState as complex objects before issuing the route. The three complex-object
 * keys never appear in the route pattern, so those values travel through AppState and not through
 * the path.
 */
package com.galrerio.ui.screen.sales

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.TypeOfBottomAction
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ObjeSale
import com.galrerio.ui.viewmodels.SalesViewModel
import com.galrerio.util.LogUtil

object SalesProductRoute : Routable {

    /**
     * The first key and the last two are only used with sendComplexObject, while the other two
     * name path placeholders in route and argumentList.
     */
    const val SALES_LIST_ITEM_ARG = "sales_list_item_arg"
    const val BAR_BUTTON_DISABLE_ARG = "bar_button_disable_arg"
    const val NEED_BLOCK_TO_ONLY_VIEW_ARG = "need_block_to_only_view_arg"
    const val FROM_OPEN_SALE_BEFORE_OPENED_ARG = "from_open_sale_before_opened_arg"
    const val OBJESALE_FROM_SCHEDULING_ARG = "objesale_from_scheduling_arg"


    override val routeWithNoArg: String
        get() = "sales/product/"

    /**
     * This expands to "sales/product/{bar_button_disable_arg}/{need_block_to_only_view_arg}", in
     * the same order navigate fills the two segments.
     */
    override val route: String
        get() = routeWithNoArg + "{$BAR_BUTTON_DISABLE_ARG}/{$NEED_BLOCK_TO_ONLY_VIEW_ARG}"

    /**
     * Both are BoolType, so each path segment must be the text true or false for the route to
     * resolve.
     */
    override val argumentList: List<NamedNavArgument>
        get() = listOf(
            navArgument(BAR_BUTTON_DISABLE_ARG) { type = NavType.BoolType },
            navArgument(NEED_BLOCK_TO_ONLY_VIEW_ARG) { type = NavType.BoolType },
        )

    override val title: Int
        get() = R.string.sale

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        LogUtil.composePerformance("SalesScreen content")
        // Passing navStack scopes the view model to this back stack entry.
        val viewModel: SalesViewModel = hiltViewModel(navStack)
        SalesScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val context = LocalContext.current
        // Unlike GetContent, this call passes no entry, so the view model comes from the
        // composition's current owner.
        val viewModel: SalesViewModel = hiltViewModel()
        val actionSave = TopBarAction(title = stringResource(id = R.string.top_menu_save_option),
            onPress = {
                if (!viewModel.blockSaveButton) {
                    viewModel.blockSaveButton = true
                    Log.d("TAG_BLOCK_SAVE_BUTTON","OK savingTestingServer calling")
                    viewModel.savingTestingServer(appState)
                }else{
                    Log.d("TAG_BLOCK_SAVE_BUTTON","Button save is blocked!!!")
                }
            })
        // The collapsed options are built once per composition from the context string resources.
        val actionOptions = TopBarAction(collapseOption = getOptionsMenu(context, appState, viewModel),
            onValidateCollapsedClick = {
                viewModel.actionOptions()
            })
        val actions: MutableList<TopBarAction> = mutableListOf()
        // Save is added before options, and when both flags are set the list is empty.
        if (!viewModel.btnSaveIsHidden.value) actions.add(actionSave)
        if (!viewModel.btnOptionsIsHidden.value) actions.add(actionOptions)
        return actions
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<SalesViewModel>()
    }


    private fun getOptionsMenu(
        context: Context, appState: AppState, viewModel: SalesViewModel
    ): List<TopBarAction> {
        // Five entries are returned in this order, and only the delete option is marked DANGER.
        return listOf(TopBarAction(icon = R.drawable.ic_open_box,
            title = context.getString(R.string.open_sale),
            onPress = {
                viewModel.action1(appState)
            }),
            TopBarAction(icon = R.drawable.ic_intall_plus,
                title = context.getString(R.string.installments),
                onPress = {
                    viewModel.goToInstallment(appState)
                }),
            TopBarAction(icon = R.drawable.ic_payments_money,
                title = context.getString(R.string.profits),
                onPress = {
                    viewModel.actionProfits(appState)
                }),

            TopBarAction(icon = R.drawable.ic_receipt_cupon,
                title = context.getString(R.string.generate_sales_receipt),
                onPress = {
                    viewModel.createAlertShowReceiptOptionButton()
                }),

            TopBarAction(icon = R.drawable.ic_trash_outline,
                title = context.getString(R.string.delete_sale),
                typeOfBottomAction = TypeOfBottomAction.DANGER,
                onPress = {
                    viewModel.actionOptionsDelete(appState)
                }))
    }


    fun navigate(
        appState: AppState,
        itemSaleList: ItemSaleList?,
        barButtonDisable: Boolean = false,
        needBlockToOnlyView: Boolean = false,
        fromOpenSaleBeforeOpened: Boolean = false,
        objeSale: ObjeSale? = null
    ) {
        // These three values are stored in AppState before navigation starts, and nulls are passed
        // on unchanged.
        appState.sendComplexObject(key = SALES_LIST_ITEM_ARG, value = itemSaleList
        )
        appState.sendComplexObject(key = FROM_OPEN_SALE_BEFORE_OPENED_ARG, value = fromOpenSaleBeforeOpened
        )
        appState.sendComplexObject(key = OBJESALE_FROM_SCHEDULING_ARG, value = objeSale
        )
        // For example, barButtonDisable = true with the default needBlockToOnlyView gives
        // "sales/product/true/false".
        appState.navigate("$routeWithNoArg$barButtonDisable/$needBlockToOnlyView")
    }
}
