package com.galrerio.expenses

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.galrerio.MainActivity
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Client
import com.galrerio.model.Sales
import com.galrerio.model.UserLocal
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.UserUtil
import com.galrerio.util.application.App
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric

/**
 * A new store (ProductsTestEnv.freshStore) and an AppState over a real NavHostController whose
 * graph also holds the sale screen and the printer list, so an appointment or budget can be
 * turned into a sale and printed the way the app does: the caller's entry is "start", the
 * screen's entry is "screen".
 */
object ExpensesTestEnv {

    fun freshStore() {
        ProductsTestEnv.freshStore()
        UserUtil.resetNumberOfUsers()
        // the store comes with the system expense types 1-5; the general one (id 1) takes the
        // expenses of a deleted type (EditTypeExpenseViewModel)
        (1..5).forEach { ProductsTestEnv.typeExpense(it) }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun nav(): ProductsTestEnv.Nav {
        val app = App.getInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val nav = NavHostController(app).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            setViewModelStore(ViewModelStore())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                composable("screen") {}
                composable(SalesProductRoute.route) {}
                composable(POSPrinterSelectDeviceScreenRoute.route) {}
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val appState = AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null), activity
        )
        return ProductsTestEnv.Nav(appState, nav)
    }

    fun client(name: String): Client = Client().apply { this.name = name }.also { DataBaseUtil.save(it) }

    fun user(name: String, idSeqUser: Int, comission: Double): UserLocal =
        UserLocal().apply { this.name = name; this.idSeqUser = idSeqUser; this.comission = comission }
            .also { DataBaseUtil.save(it); UserUtil.resetNumberOfUsers() }

    /** A closed sale of the given total made by the given user. */
    fun sale(date: Date, total: Double, idSeqUser: Int? = null, addition: Double = 0.0): Sales =
        Sales().apply {
            this.date = date; this.total = total; this.payNow = total; status = StatusSaleEnum.CLOSED
            discountValue = 0.0; this.addition = addition; additionWithoutTax = addition; this.idSeqUser = idSeqUser
        }.also { DataBaseUtil.save(it) }
}
