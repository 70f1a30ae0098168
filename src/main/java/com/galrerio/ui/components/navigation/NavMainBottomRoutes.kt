/*
 * Defines the screens reachable from the main bottom navigation bar as a closed set of singleton
 * routes. Each route supplies its route string, title resource, icon, view model, top-bar actions
 * and body content through the Routable contract. Each route resolves its view model through Hilt
 * during composition, so getViewModel, getActions and GetContent must be called from composable
 * code. Top-bar actions are TopBarAction lists whose lambdas forward to view-model methods,
 * passing AppState along to them. Clients, Sales and Products wrap their body in a pull-to-refresh
 * container driven by the view model's refreshing and swipe-enabled state.
 */
package com.galrerio.ui.components.navigation

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrerio.R
import com.galrerio.ui.components.AppBarcode
import com.galrerio.ui.components.AppRememberBarcode
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.ClientList
import com.galrerio.ui.screen.Menu
import com.galrerio.ui.screen.ProductListScreen
import com.galrerio.ui.screen.ReportsScreen
import com.galrerio.ui.screen.SalesController
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ClientListViewModel
import com.galrerio.ui.viewmodels.MenuViewModel
import com.galrerio.ui.viewmodels.ProductListViewModel
import com.galrerio.ui.viewmodels.ReportViewController
import com.galrerio.ui.viewmodels.SalesListViewModel
import com.galrerio.util.LogUtil
import com.galrerio.util.ParameterUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The icon is a drawable resource id fixed per route by the constructor, while the route, title
 * and composable members come from each object's overrides.
 */
sealed class NavMainBottomRoutes(
    @DrawableRes
    val icon : Int
) : Routable {

    object Clients: NavMainBottomRoutes(icon = R.drawable.ic_client_menu){
        /**
         * Navigation path for this tab; each object in this class uses a distinct path under
         * main/.
         */
        override val route: String
            get() = "main/clients"

        /**
         * A string resource id, not text, so the caller resolves it to a string.
         */
        override val title: Int
            get() = R.string.nav_bottom_clients

        /**
         * Returns ClientListViewModel typed as BaseViewModel, so callers can treat every route
         * alike; with no owner argument, hiltViewModel uses the current LocalViewModelStoreOwner.
         */
        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<ClientListViewModel>()

        /**
         * The opt-in is required because rememberPermissionState belongs to Accompanist's
         * experimental permissions API.
         */
        @OptIn(ExperimentalPermissionsApi::class)
        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            // The cast holds because getViewModel in this object always returns a
            // ClientListViewModel.
            val viewModel = getViewModel() as ClientListViewModel

            // Captured during composition because LocalContext can only be read in composable
            // code, while the picker callback runs later, outside composition.
            val uiContext = LocalContext.current

            //Contact picker
            val contactPickerLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.PickContact()
            ) { contactUri ->
                if (contactUri != null) {
                    // PickContact yields a null URI when the user backs out, and that case is
                    // ignored; otherwise the view model reads the contact's phone through the URI
                    // with this context.
                    viewModel.getContactPhoneByUri(uiContext, contactUri)
                }
            }

            //Permission to read contacts
            val permissionState: PermissionState = rememberPermissionState(
                permission = Manifest.permission.READ_CONTACTS,
                onPermissionResult = {
                    if (it) {
                        // Pick a contact
                        contactPickerLauncher.launch(null)

                        // The picker launch and sheet closing happen only when READ_CONTACTS is
                        // granted; on denial this callback does nothing.
                        appState.closeBottomSheet()
                    }
                }
            )

            // The list order is the order handed to the top bar. The import action passes both the
            // permission state and the picker launcher to the view model, so it has the means to
            // ask for READ_CONTACTS and to open the picker.
            return listOf(
                TopBarAction(
                    icon = R.drawable.ic_add,
                    action = { viewModel.actionAddClient(appState) }
                ),
                TopBarAction(
                    icon = R.drawable.ic_search,
                    action = {
                        ParameterUtil.Block.freeClick()
                        viewModel.showSearchBar()
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_download,
                    contentDescription = stringResource(R.string.import_from_contacts),
                    action = {
                        viewModel.actionImportClient(
                            permissionState,
                            contactPickerLauncher,
                            appState
                        )
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_client_menu,
                    contentDescription = stringResource(R.string.EnumOptionPermitions_DEBT_CLIENTS),
                    action = { viewModel.actionClientsInDebt(appState) }
                ),
                TopBarAction(
                    icon = R.drawable.ic_user_group_24px,
                    contentDescription = stringResource(R.string.client_list),
                    action = { viewModel.actionListClient(appState) }
                )
            )
        }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Here the view model comes from hiltViewModel() directly rather than through
            // getViewModel(), with the same type and the current owner.
            val viewModel: ClientListViewModel = hiltViewModel()
            // Reading these State values during composition subscribes this body, so a change in
            // swipe-enabled or refreshing state recomposes the container.
            val swipeEnabled = viewModel.swipeEnabledState.value

            // Unlike Sales and Products, the Clients refresh calls onRefresh directly on the
            // calling thread, not in a launched coroutine.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = viewModel.isRefreshing.value),
                onRefresh = { viewModel.onRefresh(appState) },
                modifier = Modifier.fillMaxSize(),
                swipeEnabled = swipeEnabled
            ) {
                ClientList(viewModel = viewModel, appState = appState)
            }
        }
    }

    object Sales: NavMainBottomRoutes(icon = R.drawable.ic_cart_shop) {
        override val route: String
            get() = "main/sales"

        override val title: Int
            get() = R.string.nav_bottom_sales

        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<SalesListViewModel>()

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction>
        {
            // The model is obtained with hiltViewModel() directly instead of through
            // getViewModel().
            val model :SalesListViewModel = hiltViewModel()
            // enabledBySystem is set to false for the target and balance actions and left at its
            // default for search and add.
            return listOf(
                TopBarAction(
                    icon = R.drawable.ic_search,
                    action = { model.actionToListSales(appState) }
                ),
                TopBarAction(
                    icon = R.drawable.ic_add,
                    action = remember(appState) { { SalesProductRoute.navigate(appState, null) } }
                ),
                TopBarAction(
                    icon = R.drawable.ic_target_sales,
                    contentDescription = stringResource(R.string.sales_target),
                    enabledBySystem = false,
                    action = { model.actionTargetSales(appState) }
                ),
                TopBarAction(
                    icon = R.drawable.ic_file_search,
                    contentDescription = stringResource(R.string.balance_sales),
                    enabledBySystem = false,
                    action = { model.redirectReport(appState) }
                )
            )
        }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            val model : SalesListViewModel = hiltViewModel()
            val swipeEnabled = model.swipeEnabledState.value

            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = model.isRefreshing.value),
                onRefresh = {
                    appState.coroutineScope.launch(Dispatchers.IO) {
                        // The refresh is launched in AppState's coroutine scope on Dispatchers.IO,
                        // so the swipe callback returns at once and onRefresh runs off the main
                        // thread.
                        model.onRefresh(appState)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                swipeEnabled = swipeEnabled
            ) {
                // Logs through LogUtil each time this content lambda runs, labeled with the screen
                // it composes.
                LogUtil.composePerformance("SalesController")
                SalesController(appState = appState, viewModel = model)
            }
        }
    }

    object Reports: NavMainBottomRoutes(icon = R.drawable.ic_report_menu) {
        override val route: String
            get() = "main/reports"

        override val title: Int
            get() = R.string.reports

        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<ReportViewController>()

        /**
         * Reports has no top-bar actions; a new empty list is returned on every call.
         */
        @Composable
        override fun getActions(appState: AppState): List<TopBarAction>
        = emptyList()

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Passing navStack scopes the view model to this route's back-stack entry, so it lives
            // as long as that entry.
            val viewModel: ReportViewController = hiltViewModel(navStack)
            ReportsScreen(appState = appState, viewModel = viewModel)
        }
    }

    object Products: NavMainBottomRoutes(icon = R.drawable.ic_product_menu) {
        override val route: String
            get() = "main/products"

        override val title: Int
            get() = R.string.nav_bottom_products

        /** The products tab's bar shows the store's logo and name (ComposableSingletonsNavMainBottomRoutesKt). */
        override val composeTitle: (@Composable () -> Unit)?
            get() = lambda1

        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<ProductListViewModel>()

        @Composable
        override fun getActions(appState: AppState): List<TopBarAction> {
            // The cast holds because getViewModel in this object always returns a
            // ProductListViewModel.
            val viewModel = getViewModel() as ProductListViewModel

            // This is for call the scanner
            val callScanner = AppRememberBarcode { barcodeValue ->
                print("Barcode: $barcodeValue")
                // Runs when the scanner returns a value; the value is printed to standard output
                // and then handed to the view model.
                viewModel.actionToScanner(barcodeValue)
            }

            // The scan action launches the AppRememberBarcode launcher with AppBarcode's scan
            // options and then calls freeClick, while search calls freeClick before showing the
            // search bar.
            return listOf(
                TopBarAction(
                    icon = R.drawable.ic_search,
                    contentDescription = stringResource(R.string.search_icon_description),
                    action = {
                        ParameterUtil.Block.freeClick()
                        viewModel.showSearchBar()
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_barcode_scan,
                    contentDescription = stringResource(R.string.barcode_icon_description),
                    enabledBySystem = true,
                    action = {
                        callScanner.launch(AppBarcode.getScanOptions())

                        ParameterUtil.Block.freeClick()
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_add,
                    contentDescription = stringResource(R.string.add_icon_description),
                    enabledBySystem = true,
                    action = {
                        viewModel.actionAddProduct(appState)
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_book_open_outline,
                    contentDescription = stringResource(R.string.catalog_icon_description),
                    enabledBySystem = false,
                    action = {
                        viewModel.actionGoToCatalog(appState)
                    }
                ),
                TopBarAction(
                    icon = R.drawable.ic_file_search,
                    contentDescription = stringResource(R.string.balance_products),
                    enabledBySystem = false,
                    action = {
                        viewModel.actionRedirectReport(appState)
                    }
                )
            )
        }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Scoped to this route's back-stack entry, like the Reports view model.
            val model : ProductListViewModel = hiltViewModel(navStack)
            // remember keyed on the value itself recomputes whenever that value changes, so both
            // locals always equal the current state values, and reading them still subscribes this
            // composable to both states.
            val swipeEnabled = remember(model.swipeEnabledState.value) { model.swipeEnabledState.value }
            val isRefreshing = remember(model.isRefreshing.value) { model.isRefreshing.value }

            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = isRefreshing),
                onRefresh = {
                    appState.coroutineScope.launch(Dispatchers.IO) {
                        // As in Sales, onRefresh is launched in AppState's scope on Dispatchers.IO
                        // rather than run inside the swipe callback.
                        model.onRefresh(appState)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                swipeEnabled = swipeEnabled
            ) {
                ProductListScreen(appState = appState, viewModel = model)
            }
        }
    }

    object Menu: NavMainBottomRoutes(icon = R.drawable.ic_menu) {
        override val route: String
            get() = "main/menu"

        override val title: Int
            get() = R.string.nav_bottom_menu

        @Composable
        override fun getViewModel(): BaseViewModel = hiltViewModel<MenuViewModel>()

        /**
         * Menu has no top-bar actions; a new empty list is returned on every call.
         */
        @Composable
        override fun getActions(appState: AppState): List<TopBarAction>
                = emptyList()

        /**
         * The getter builds a new lambda on each read, showing the menu string as plain Text.
         */
        override val composeTitle: (@Composable () -> Unit)?
            get() = { Text(text = stringResource(R.string.nav_bottom_menu)) }

        @Composable
        override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
            // Taken through getViewModel, so the cast always matches MenuViewModel.
            val model = getViewModel() as MenuViewModel

            Menu(appState = appState, viewModel = model)
        }
    }
}
