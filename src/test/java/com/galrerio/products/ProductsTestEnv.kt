package com.galrerio.products

import android.os.Looper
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
import com.galrerio.data.FreshDatabase
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Store
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypeProduct
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A new store (as NameStore + TypeNewStore leave it) and an AppState over a real NavHostController
 * with three destinations, so view models receive their arguments and hand back their results the
 * way the app's screens do: the caller's entry is "start", the screen's "screen", a pop-up's "item".
 */
object ProductsTestEnv {

    fun freshStore(): Store {
        assertTrue(FreshDatabase.create())
        val store = Store().apply { name = "Loja" }
        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store
        return store
    }

    class Nav(val appState: AppState, val nav: NavHostController) {
        /** Puts an argument on the caller's entry and opens the screen (AppState.sendComplexObject + navigate). */
        fun open(vararg args: Pair<String, Any?>) {
            args.forEach { appState.sendComplexObject(it.first, it.second) }
            nav.navigate("screen")
        }

        /** A second screen opened from the screen (an item or pop-up screen). */
        fun openItem(vararg args: Pair<String, Any?>) {
            args.forEach { appState.sendComplexObject(it.first, it.second) }
            nav.navigate("item")
        }

        /** A result waiting on the entry now shown (what a closed screen left for it). */
        fun <T> result(key: String): T? = nav.currentBackStackEntry?.savedStateHandle?.get<T>(key)

        fun put(key: String, value: Any?) {
            nav.currentBackStackEntry?.savedStateHandle?.set(key, value)
        }

        val route: String? get() = nav.currentDestination?.route
    }

    @OptIn(ExperimentalMaterial3Api::class)
    fun nav(): Nav {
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
                composable("item") {}
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val appState = AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null), activity
        )
        return Nav(appState, nav)
    }

    /** Runs the main looper until [done] holds (work the view models start on Dispatchers.IO/Main). */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", done())
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A product type with stock per category value, its category and the values. */
    class Clothes(val type: TypeProduct, val category: Category, val values: List<CategoryValue>)

    fun clothes(typeName: String = "Clothes", categoryName: String = "Sizes", valueNames: List<String> = listOf("S", "M")): Clothes {
        val type = TypeProduct().apply { desc = typeName; visible = 1; withValueCateg = 1; noRemoveStock = 0; isService = 0 }
        DataBaseUtil.save(type)
        val category = Category().apply { desc = categoryName; this.type = type; store = ParameterUtil.Session.store!! }
        DataBaseUtil.save(category)
        val values = valueNames.map { name ->
            CategoryValue().apply { desc = name; this.category = category }.also { DataBaseUtil.save(it) }
        }
        return Clothes(type, category, values)
    }

    fun product(code: String, clothes: Clothes, cost: Double = 10.0, sale: Double = 15.0, vararg stock: Int): Product {
        val product = Product().apply {
            this.code = code; description = "Product $code"; active = 1
            type = clothes.type; category = clothes.category; store = ParameterUtil.Session.store!!
            this.cost = cost; this.sale = sale; profitPercent = 50.0; profitMoney = sale - cost
            wholeProfitPercent = 0.0; wholeProfitMoney = 0.0; wholeSale = 0.0
        }
        DataBaseUtil.save(product)
        stock.forEachIndexed { i, amount ->
            ProductStorage.addStock(clothes.values[i].id, product.id, amount, 0, EnumTypeMovement.ADD_STOCK)
        }
        return product
    }

    /** A system expense type (codes 1-5): a new store's database holds it, id = code (VersionUtil). */
    fun typeExpense(code: Int): TypeExpense =
        TypeExpense.findByCode(code)!!.also { assertEquals(code, it.id); assertEquals(0, it.allowDeleted) }
}
