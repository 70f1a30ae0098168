/*
 * Robolectric tests that drive two reports from seeded data to their view models: the stock
 * movements of one product, and the products of one provider. Each test seeds the store through
 * ReportsTestData and ProductsTestEnv and builds an AppState over a real NavHostController whose
 * graph holds only empty destinations. It then navigates the way the screens would and builds the
 * view model by hand. The view model reads the navigated state through onStart or its
 * SavedStateHandle, and the test checks its labels or the result it passes on as a route argument.
 */
package com.galrerio.reports

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.galrerio.MainActivity
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.extension.toJson
import com.galrerio.model.ProductSession
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.screen.ReportProductProviderResultParameter
import com.galrerio.ui.screen.ReportProductProviderResultScreenRoute
import com.galrerio.ui.screen.ReportProductProviderScreenRoute
import com.galrerio.ui.screen.reports.ReportMovementListScreenRoute
import com.galrerio.ui.viewmodels.MovementListViewModel
import com.galrerio.ui.viewmodels.ReportMovementProductListViewModel
import com.galrerio.ui.viewmodels.ReportProductProviderViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** R2 stock movements of a product, R6 products of a provider. */
@RunWith(RobolectricTestRunner::class)
class ReportStockAndProviderTest {

    @Before
    fun freshStore() {
        ReportsTestData.freshStore()
        ProductsTestEnv.freshStore()
    }

    @After
    fun tearDown() = LoginUtil.logout()

    /** An AppState whose graph holds "start" and the given routes. */
    @OptIn(ExperimentalMaterial3Api::class)
    private fun appState(vararg routes: String): AppState {
        val app = App.getInstance()
        // A minimal LifecycleOwner, set to RESUMED just below, so the controller treats its back
        // stack entries as active.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        // ComposeNavigator must be registered before the graph is assigned, because the composable
        // destinations in the graph belong to that navigator.
        val nav = NavHostController(app).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            // The ViewModelStore is set before the graph, because it cannot be swapped once the
            // back stack holds entries.
            setViewModelStore(ViewModelStore())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                // Each requested route becomes an empty destination so navigate calls to it
                // resolve; navigating to a route not listed here throws IllegalArgumentException.
                routes.forEach { composable(it) {} }
            }
        }
        // The activity comes from buildActivity(...).get(), so it exists but has run no lifecycle
        // callbacks; the other holders start at empty or zero defaults.
        return AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null),
            Robolectric.buildActivity(MainActivity::class.java).get()
        )
    }

    @Test
    fun stockMovementsReportListsTheMovementsAndTotalsOfThePickedProduct() {
        val clothes = ProductsTestEnv.clothes()
        // A1 receives 3 and 5 units; B2 is a second product of the same category whose 4 units
        // must stay out of A1's report.
        val shirt = ProductsTestEnv.product("A1", clothes, 10.0, 15.0, 3, 5)
        ProductsTestEnv.product("B2", clothes, 10.0, 15.0, 4)
        ProductStorage.removeStock(clothes.values[0].id, shirt.id, 1, 3, EnumTypeMovement.REMOVE_STOCK)
        val appState = appState(ReportMovementListScreenRoute.route)

        // the product list of "report/movement/product/list" opens "report/movement" with the clicked product
        val picked = ReportMovementProductListViewModel().productList
            .map { (it as ProductSession).product!! }.first { it.code == "A1" }
        // The route carries the picked product, and the view model below, given an empty
        // SavedStateHandle, finds it through appState in onStart.
        appState.navigate(ReportMovementListScreenRoute.getRoute(appState, picked))
        val vm = MovementListViewModel(SavedStateHandle())
        vm.onStart(appState)

        // Worked totals: A1 gained 3 + 5 = 8 and lost 1, so current stock is 8 - 1 = 7. B2's 4 is
        // absent, so the list is filtered to the picked product. The amounts are sorted because
        // their order is not checked.
        assertEquals(listOf(1, 3, 5), vm.list.map { it.amount }.sortedBy { it })
        assertEquals("8", vm.lblAddStock.value)
        assertEquals("1", vm.lblRemovedStock.value)
        assertEquals("7", vm.lblCurrentStock.value)
    }

    @Test
    fun productsOfAProviderReportOpensItsResultWithOnlyThatProvidersProducts() {
        // Two providers are needed so the report has a product it must leave out.
        val acme = Provider().apply { name = "Acme" }.also { DataBaseUtil.save(it) }
        val other = Provider().apply { name = "Other" }.also { DataBaseUtil.save(it) }
        val clothes = ProductsTestEnv.clothes()
        // A1 is saved again after its provider is set, so the link is stored; its amounts 2 and 1
        // give the total of 3 checked at the end.
        ProductsTestEnv.product("A1", clothes, 10.0, 15.0, 2, 1).apply { provider = acme }.also { DataBaseUtil.save(it) }
        ProductsTestEnv.product("B2", clothes, 10.0, 15.0, 4).apply { provider = other }.also { DataBaseUtil.save(it) }
        val appState = appState(ReportProductProviderScreenRoute.route, ReportProductProviderResultScreenRoute.route)

        // what the provider editor opens: "menu/report/provider/products/{provider_arg}"
        appState.navController.navigate(ReportProductProviderScreenRoute.routeWithNoArg + acme.toJson())
        // hiltViewModel(navStack) hands the view model the entry's arguments as its SavedStateHandle
        val args = appState.navController.currentBackStackEntry!!.arguments!!
        // Only provider_arg is copied into the handle, which is the one key the view model is
        // shown reading here.
        val vm = ReportProductProviderViewModel(SavedStateHandle(mapOf("provider_arg" to args.getString("provider_arg"))))
        assertEquals("Acme", vm.lblNameProvider.value)
        // Generating navigates to the result route and puts the report list, as JSON, in
        // inventory_parameter_arg.
        vm.actionGenerateReport(appState)

        val entry = appState.navController.currentBackStackEntry!!
        assertEquals(ReportProductProviderResultScreenRoute.route, entry.destination.route)
        val result = ReportProductProviderResultScreenRoute.getJsonParameterAsObject(
            entry, "inventory_parameter_arg", ReportProductProviderResultParameter::class.java
        ).itemReportInventoryList
        // Only A1 belongs to Acme, so B2 under Other must not appear.
        assertEquals(listOf("A1"), result.map { it.code })
        assertEquals(3, result.single().amountTotal)
    }
}
