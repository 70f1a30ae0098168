/*
 * Registers the goods-receipt report as a navigation destination. GetContent renders the screen
 * with a Hilt view model tied to the back-stack entry, and getActions supplies three top-bar
 * buttons: help, a notice that no file version exists, and running the report. getViewModel and
 * getActions call hiltViewModel without an owner, so they resolve against the current
 * composition's view-model store owner.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportGoodsReceiptViewModel

object ReportGoodsReceiptScreenRoute: Routable {

    override val route: String get() = "reports/goods/receipts"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack ties this view model to the destination's back-stack entry, so it is
        // kept while that entry stays on the stack.
        val vm = hiltViewModel<ReportGoodsReceiptViewModel>(navStack)
        ReportGoodsReceiptScreen(appState, vm)
    }

    @Composable override fun getViewModel(): BaseViewModel = hiltViewModel<ReportGoodsReceiptViewModel>()

    override val title: Int get() = R.string.goods_receipts

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val vm = hiltViewModel<ReportGoodsReceiptViewModel>()
        val ctx = LocalContext.current
        return listOf(
            TopBarAction(R.drawable.ic_help_circle) {
                vm.showHelpScreen(appState)
            },
            TopBarAction(R.drawable.ic_report_file_filled_128dp) {
                // This action creates no file; it only posts a validation message built from a
                // string resource.
                vm.setMsgValidate(ctx.getString(R.string.this_report_does_not_have_a_file_version))
            },
            TopBarAction(R.drawable.ic_report_edit_square_128dp, showInSwipe = true) {
                vm.execute(appState)
            }
        )
    }
}
