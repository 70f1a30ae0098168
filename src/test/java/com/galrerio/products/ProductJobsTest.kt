/*
 * Robolectric tests for the stock-per-value screen and for the category and type list screens,
 * each starting from a fresh store built by ProductsTestEnv. The stock test starts a product
 * editor and lets it build one stock line per category value. It passes that list as JSON into the
 * stock view model's saved state and changes amounts there. It then checks that, after the back
 * press, the editor's next onStart picks the amounts up. The list test checks that both list view
 * models read the store's records when built and read them again on onStart.
 */
package com.galrerio.products

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.extension.toJson
import com.galrerio.model.Category
import com.galrerio.model.TypeProduct
import com.galrerio.ui.viewmodels.CategoryListViewModel
import com.galrerio.ui.viewmodels.ProductEditViewModel
import com.galrerio.ui.viewmodels.StockProductViewModel
import com.galrerio.ui.viewmodels.TypeListViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P4 the stock screen "list/stock/type/{..}", P5 "menu/category/list", P6 "menu/list/product/type". */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {

    @Before
    fun setUp() {
        ProductsTestEnv.freshStore()
    }

    @Test
    fun theStockScreenCountsEachValueAndHandsTheAmountsBackToTheProduct() {
        val clothes = ProductsTestEnv.clothes()
        val env = ProductsTestEnv.nav()
        env.open("product_arg" to null, "is_options_enabled" to false)
        // The editor first starts with no type chosen. The type id is then put on the current
        // entry, as the type chooser leaves it, and the second onStart reads it and fills
        // listStock with one line per category value.
        val editor = ProductEditViewModel(SavedStateHandle(), App.getInstance()).also { it.onStart(env.appState) }
        env.put("dynamic_type_key", clothes.type.id)
        editor.onStart(env.appState)

        // the route carries the editor's list as JSON
        env.openItem()
        val stock = StockProductViewModel(SavedStateHandle(mapOf("list_stock_arg" to editor.listStock.toJson())))
        val small = stock.listStock!!.first { it.idCategory == clothes.values[0].id }
        val medium = stock.listStock!!.first { it.idCategory == clothes.values[1].id }
        // One text state is shared by the three button actions, so the small value's count goes 1,
        // 2, 1, 2 and ends at the asserted 2. The medium value is typed directly as 7.
        val txtSmall = mutableStateOf("0")
        stock.actionAdd(txtSmall, small)
        stock.actionAdd(txtSmall, small)
        stock.actionRemove(txtSmall, small)
        stock.actionAdd(txtSmall, small)
        stock.actionOnValueChange("7", medium)
        stock.onBackPress(env.appState)

        // The back press pops the item entry and leaves "screen" current, where the editor's next
        // onStart reads the list that was handed back.
        assertEquals("screen", env.route)
        editor.onStart(env.appState)
        val amounts = editor.listStock.associate { it.idCategory to it.amount }
        assertEquals(2, amounts[clothes.values[0].id])
        assertEquals(7, amounts[clothes.values[1].id])
    }

    @Test
    fun theCategoryAndTypeListsShowTheStoresRecordsAndReloadOnStart() {
        val clothes = ProductsTestEnv.clothes()
        val categories = CategoryListViewModel()
        val types = TypeListViewModel()
        assertEquals(listOf("Sizes"), categories.initialList.value.map { it.desc })
        assertEquals("Clothes", categories.initialList.value.single().type?.desc)
        assertTrue(types.initialList.value.any { it.desc == "Clothes" })

        val shoes = TypeProduct().apply { desc = "Shoes"; visible = 1; withValueCateg = 1; noRemoveStock = 0; isService = 0 }
        DataBaseUtil.save(shoes)
        DataBaseUtil.save(Category().apply { desc = "Numbers"; type = shoes; store = ParameterUtil.Session.store!! })
        // Records saved after the view models were built only show once onStart reloads them, here
        // called with a null state.
        categories.onStart(null)
        types.onStart(null)

        assertEquals(setOf("Sizes", "Numbers"), categories.initialList.value.map { it.desc }.toSet())
        assertEquals("Shoes", categories.initialList.value.first { it.desc == "Numbers" }.type?.desc)
        assertTrue(types.initialList.value.any { it.desc == "Shoes" } && types.initialList.value.any { it.id == clothes.type.id })
    }
}
