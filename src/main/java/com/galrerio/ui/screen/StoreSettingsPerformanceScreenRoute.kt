/*
 * Registers the navigation route for a sales performance settings screen and supplies its title,
 * content and top bar actions. Both content and actions get a SalesConfigPerformanceViewModel
 * through Hilt. The actions read its currentScreenState to choose between a confirm button and a
 * save button. Callers reach the screen through navigate, which hands the fixed route string to
 * AppState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AutoSizeText
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.SalesConfigPerformanceViewModel
import com.galrerio.ui.viewmodels.ScreenPerformanceEnum

object StoreSettingsPerformanceScreenRoute : Routable {
    override val route: String
        get() = "store/setting/sales/performance/screen"

    /**
     * The getter returns a fresh composable lambda on each access; it renders the title resource
     * declared below, auto-sized within a 100 dp wide slot.
     */
    override val composeTitle: (@Composable () -> Unit)? get() = {
            AutoSizeText(
                stringResource(id = title),
                fontSize = 22.sp,
                color = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.padding(end = 16.dp).width(100.dp),
                fontWeight = FontWeight.Medium,
            )
    }

    fun navigate (appState: AppState){
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back stack entry.
        val model : SalesConfigPerformanceViewModel = hiltViewModel(navStack)
        StoreSettingsPerformanceScreen(appState =  appState, viewModel =  model)
    }


    @Composable
    override fun getActions(appState: AppState)  :  List<TopBarAction> {
        // No owner is passed here, so Hilt resolves the view model from the composition's current
        // ViewModelStoreOwner.
        val model = hiltViewModel<SalesConfigPerformanceViewModel>()
        // In the SELECTED_TYPE_SCREEN state the only action is a check that calls onBackPress; in
        // every other state it is a save action that calls savingTestingServer.
        if (model.currentScreenState.value == ScreenPerformanceEnum.SELECTED_TYPE_SCREEN) return listOf(
            TopBarAction(drawable = R.drawable.ic_check, description = "OK") {
                    model.onBackPress(appState)
            }
        )
        return  listOf(
            TopBarAction(description = stringResource(R.string.top_menu_save_option)) {
                model.savingTestingServer(appState)
            },
        )
    }


    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<SalesConfigPerformanceViewModel>()
    }


    override val title = R.string.store_settings_title


}
