/*
 * Declares the country code picker destination, whose route carries one string path argument. The
 * route template is the base path plus a placeholder. Callers use routeWithNoArg to get the base
 * and append a value. The content creates a CountryCodePickerViewModel through Hilt from the given
 * back stack entry and passes it, with AppState, to CountryCodePicker.
 */
package com.galrerio.ui.components.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.components.CountryCodePicker
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.components.CountryCodePickerViewModel

interface NavCountryCodePickerRoute : Routable{

    object CountryCodePickerRoute : NavCountryCodePickerRoute {
        /**
         * This name must stay identical in the route placeholder and in argumentList, or the
         * argument will not be found under this key.
         */
        private const val COUNTRY_CODE_ARG = "key"
        /**
         * The trailing slash lets callers append the value directly. For example, routeNoArg +
         * "55" gives "components/country/code/picker/55", which fills the "{key}" placeholder of
         * the template.
         */
        private const val routeNoArg = "components/country/code/picker/"

        /**
         * Rutes
         * */
        override val routeWithNoArg: String
            get() = routeNoArg

        override val title: Int
            get() = R.string.title_alert_option_validation
        override val route: String
            get() = "$routeNoArg{$COUNTRY_CODE_ARG}"
        /**
         * Declares the argument as StringType, so the appended path segment is delivered as a
         * String in the entry's arguments.
         */
        override val argumentList: List<NamedNavArgument>
            get() = listOf(navArgument(COUNTRY_CODE_ARG) { type = NavType.StringType })

        /**
         *  ViewModel
         * */
        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<CountryCodePickerViewModel>()

        /**
         * Actions
         * */
        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> = emptyList()


        /**
         * Because the view model is built from navStack, a Hilt view model receives that entry's
         * arguments, including the "key" value, through its SavedStateHandle.
         */
        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Scoped to the back stack entry of this destination
            val viewModel: CountryCodePickerViewModel = hiltViewModel(navStack)
            CountryCodePicker(appState, viewModel)
        }
    }
}
