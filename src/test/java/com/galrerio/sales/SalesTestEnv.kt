/*
 * Builds what the sale tests share: a store with payment and expense types, a navigation
 * environment, the sale view model opened the way the app opens it, a card payment type with a
 * percent fee, clients and sale lines. nav returns an AppState over a NavHostController with empty
 * destinations for every route the sale screens move to, so tests read the current route and the
 * values put in the navigation state. openSale depends on that state: arguments are placed there
 * first and the view model reads them in onStart. addLine hands the view model a line and its
 * category split as the line screen would.
 */
package com.galrerio.sales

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
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.enums.PriceTypeEnum
import com.galrerio.model.CategoryValue
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.SalesProduct
import com.galrerio.model.SalesProductCategory
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.products.ProductsTestEnv
import com.galrerio.role.TypePaymentRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.PuchasesClientProductsScreenRoute
import com.galrerio.ui.screen.PuchasesClientResultScreenRoute
import com.galrerio.ui.screen.sales.InstallmentScreenRoute
import com.galrerio.ui.viewmodels.SalesViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.application.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A new store with its payment types, and an AppState over a NavHostController holding the
 * destinations the sale screen goes to: the caller "start", the sale "screen", a pop-up "item" and
 * the installments screen.
 */
object SalesTestEnv {

    fun freshStore(): Store {
        // Builds on the products store, then adds the payment types and the operation expense type
        // the sale tests rely on.
        val store = ProductsTestEnv.freshStore()
        TypePaymentRole.createInDatabaseTypePayment()
        ProductsTestEnv.typeExpense(CodeTypeExpenseEnum.OPERATION_EXPENSE.idEnum)
        return store
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun nav(): ProductsTestEnv.Nav {
        val app = App.getInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The controller runs outside any composition, so it is given the resumed lifecycle owner
        // and view-model store that a NavHost would otherwise supply before the graph is set.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val nav = NavHostController(app).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            setViewModelStore(ViewModelStore())
            // The destinations draw nothing; only their routes matter, since the tests check where
            // navigation goes and what was put in its state.
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                composable("screen") {}
                composable("item") {}
                composable(InstallmentScreenRoute.route) {}
                composable(PuchasesClientResultScreenRoute.route) {}
                composable(PuchasesClientProductsScreenRoute.route) {}
                composable(POSPrinterSelectDeviceScreenRoute.route) {}
            }
        }
        // The activity instance is only created, not driven through its lifecycle, and is passed
        // to AppState as the activity.
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).get()
        // The remaining AppState state holders start as zero, empty text, empty lists or null, and
        // the coroutine scope runs on the main dispatcher.
        val appState = AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null), activity
        )
        return ProductsTestEnv.Nav(appState, nav)
    }

    /** The sale screen opened from the sales tab, with the arguments SalesProductRoute.navigate sends. */
    fun openSale(env: ProductsTestEnv.Nav, vararg args: Pair<String, Any?>): SalesViewModel {
        // The arguments are placed before the view model exists because onStart is where it reads
        // them; the empty SavedStateHandle carries nothing itself.
        env.open(*args)
        val vm = SalesViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        return vm
    }

    /** A card payment type that books an expense of [percent] % of each amount paid with it. */
    fun cardWithFee(percent: Double): TypePayment {
        // Takes the first payment type without debt that is not the money type, so the fee goes on
        // a method other than cash.
        val card = TypePayment.findAllWithoutDebt().first { it.id != TypePayment.findMoney()?.id }
        card.generateExpense = 1
        card.percentExpense = percent
        // The fixed part is set to 0 and the type to PERCENT, so only the percent drives the fee.
        card.valueExpense = 0.0
        card.type = EnumTypeExpensePayment.PERCENT
        DataBaseUtil.save(card)
        // Read back from the database so the caller holds the stored values.
        return TypePayment.findByID(card.id)!!
    }

    fun client(name: String): Client = Client().apply { this.name = name }.also { DataBaseUtil.save(it) }

    /**
     * A line as the product line screen hands it back (ItemProductSalesResult): the product sold
     * from one category value, with that value's quantity.
     */
    fun addLine(vm: SalesViewModel, product: Product, value: CategoryValue, amount: Int, price: Double, taxPercent: Double? = null) {
        val line = SalesProduct().apply {
            this.product = Product.find(product.id)!!
            this.amount = amount
            unityPrice = price
            // For 2 at 20 the line total is 40; the profit is per unit, price minus cost, 20 - 10
            // = 10 for the shirt.
            totalValue = amount * price
            discountValue = 0.0
            discountPercent = 0.0
            costValue = product.cost
            profitValue = price - (product.cost ?: 0.0)
            typePrice = PriceTypeEnum.SALE
            this.taxPercent = taxPercent
        }
        val category = SalesProductCategory().apply {
            salesProduct = line
            categoryValue = value
            // The category row carries the whole quantity, so all units are taken from that one
            // value's stock.
            this.amount = amount
        }
        vm.addProductToSale(line, mutableListOf(category))
    }
}
