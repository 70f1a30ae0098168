/*
 * Describes the goods-order screen to the navigation layer: a fixed route, the screen content, one
 * top-bar action and a title resource. The content and the action each look up a
 * GoodsOrderViewModel through Hilt. The content passes its back-stack entry to Hilt, while the
 * action and getViewModel resolve against the composition's current view-model owner. They share
 * one instance only when those owners match.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.GoodsOrderViewModel

object GoodsOrderScreenRoute : Routable {

    override val route: String get() {
        return "menu/goods/order"
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<GoodsOrderViewModel>(navStack)
        GoodsOrderScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The context is read here, during composition, because the onClick lambda runs later,
        // outside composition, where LocalContext cannot be read.
        val context = LocalContext.current
        // No back-stack entry is passed, so Hilt uses the current LocalViewModelStoreOwner. This
        // is not necessarily the navStack entry that GetContent uses.
        val viewModel = hiltViewModel<GoodsOrderViewModel>()
        return listOf(
            TopBarAction(R.drawable.ic_file_pdf_box, onClick = {
                viewModel.generatePDF(context, appState)
            })
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<GoodsOrderViewModel>()
    override val title: Int get() = R.string.EnumOptionPermitions_MENU_GOODS_ORDER

}
