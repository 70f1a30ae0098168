/*
 * Checks providers, goods receipts and lost-stock removals through their view models, plus two UI
 * tests that go through the menu. View-model tests open a navigation environment and start the
 * view model. They hand it the result a child screen would return by putting it into the
 * environment and calling onStart again. Then they call save or delete and read stock, prices,
 * expenses and stock movements from the database. The receipt test follows one receipt from its
 * save to its delete, checking that the delete reverses the stock.
 */
package com.galrerio.products

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.Expense
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.LostProduct
import com.galrerio.model.Product
import com.galrerio.model.ProductEntrance
import com.galrerio.model.ProductStorage
import com.galrerio.model.Provider
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeExpense
import com.galrerio.ui.screen.ProviderEditScreenRoute
import com.galrerio.ui.screen.expenses.ProductParameter
import com.galrerio.ui.viewmodels.EditEntranceProductViewModel
import com.galrerio.ui.viewmodels.LostProductViewModel
import com.galrerio.ui.viewmodels.ProductGoodsReceiptResult
import com.galrerio.ui.viewmodels.ProductLostItemViewModel
import com.galrerio.ui.viewmodels.ProviderEditViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P8 lost products, P10 providers, P12 goods receipts. */
@RunWith(RobolectricTestRunner::class)
class GoodsProvidersLostTest {

    /**
     * The empty compose rule starts no activity; AppUi launches the app for the UI tests.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ProductsTestEnv.freshStore()
        // The receipt and lost-product tests read expenses tied to these types; the lost test
        // checks that its expense has the REMOVE_PRODUCT type.
        ProductsTestEnv.typeExpense(CodeTypeExpenseEnum.GOODS_RECEIPT.idEnum)
        ProductsTestEnv.typeExpense(CodeTypeExpenseEnum.REMOVE_PRODUCT.idEnum)
    }

    @Test
    fun providersAreAddedEditedAndDeleted() {
        val env = ProductsTestEnv.nav()
        env.open()
        val vm = ProviderEditViewModel(SavedStateHandle(), App.getInstance())
        // Saving with an empty name only raises the required-field alert; once name and phone are
        // set, the next save stores the provider and returns to "start".
        vm.savingTestingServer(env.appState)
        assertTrue(vm.alertFieldRequired.value)
        vm.nameForm.value = "Acme"
        vm.phoneForm.value = "11987654321"
        vm.savingTestingServer(env.appState)
        assertEquals("start", env.route)
        val acme = Provider.findAllProviders().single { it.name == "Acme" }
        assertEquals("11987654321", acme.telephone)

        // "menu/provider/edit/{provider_arg}" carries the provider as JSON
        val edit = ProviderEditViewModel(
            SavedStateHandle(mapOf(ProviderEditScreenRoute.PROVIDER_ARG to JsonUtil.toJson(acme))), App.getInstance()
        )
        // This view model takes the provider from its SavedStateHandle as JSON when it is
        // constructed, with no onStart, and fills the form from it.
        assertEquals("Acme", edit.nameForm.value)
        edit.nameForm.value = "Acme Ltd"
        // A new environment gives this save a route to navigate with; the rename lands on the same
        // id.
        val env2 = ProductsTestEnv.nav()
        env2.open()
        edit.savingTestingServer(env2.appState)
        assertEquals("Acme Ltd", Provider.findByID(acme.id)!!.name)

        // delete: the products of the provider lose it
        val clothes = ProductsTestEnv.clothes()
        // The provider is set on the returned product and saved, so the stored product points at
        // Acme before the delete.
        val product = ProductsTestEnv.product("CAM-P", clothes).apply { provider = Provider.findByID(acme.id)!! }
        DataBaseUtil.save(product)
        val env3 = ProductsTestEnv.nav()
        env3.open()
        val delete = ProviderEditViewModel(
            SavedStateHandle(mapOf(ProviderEditScreenRoute.PROVIDER_ARG to JsonUtil.toJson(Provider.findByID(acme.id)!!))),
            App.getInstance()
        )
        // Deleting the provider clears it from its products: the product's provider then has id 0.
        delete.deleteTestingServer(env3.appState)
        assertNull(Provider.findByID(acme.id))
        assertEquals(0, Product.find(product.id)!!.provider.id)
    }


    /** P12 from the menu: each product included from the product pop-up shows on the receipt. */
    @Test
    fun aNewGoodsReceiptShowsEveryIncludedProduct() {
        // The type and products are created after launch but before the receipts screen opens; the
        // pop-up names them Product followed by the code.
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            val clothes = ProductsTestEnv.clothes()
            ProductsTestEnv.product("CAM-1", clothes)
            ProductsTestEnv.product("CAM-2", clothes)
            ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_GOODS_RECEIPTS))
            ui.waitFor(ui.text(R.string.BackgroundTableEnum_PRODUCT_ENTRANCE))
            // The last top-bar action opens a new receipt, whose add-product button is tapped once
            // for each product.
            ui.tapLastTopBarAction()
            listOf("Product CAM-1", "Product CAM-2").forEach { product ->
                ui.tap(ui.text(R.string.add_product))
                ui.tap(product)
                ui.type(0, "4800")
                ui.type(1, "2")
                ui.tap(ui.text(R.string.include))
                // Waiting for the add-product button again means the pop-up has closed before the
                // next product, or the final check, runs.
                ui.waitFor(ui.text(R.string.add_product))
            }
            assertTrue(ui.shows("Product CAM-1") && ui.shows("Product CAM-2"))
        }
    }

    @Test
    fun theProviderListShowsASavedProvider() {
        // The provider is saved before launch; the list has to show it by name.
        DataBaseUtil.save(Provider().apply { name = "Acme" })
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_PROVIDERS))
            // "menu/provider/list": ProviderListScreen's grouped list with the provider's card
            ui.waitFor("Acme")
        }
    }

    @Test
    fun aGoodsReceiptAddsStockUpdatesPricesAndItsDeleteReversesTheStock() {
        val clothes = ProductsTestEnv.clothes()
        // 2 units in stock under the first value: 2 before the receipt, and 2 again after its
        // delete.
        val product = ProductsTestEnv.product("CAM-G", clothes, 10.0, 15.0, 2)
        val small = clothes.values[0].id
        val medium = clothes.values[1].id

        // "menu/goods/receipt/edit/{from_report_arg}" for a new receipt
        val env = ProductsTestEnv.nav()
        // A null product_entrance_arg opens an empty new receipt.
        env.open("product_entrance_arg" to null)
        val vm = EditEntranceProductViewModel(SavedStateHandle())
        vm.onStart(env.appState)

        // the item screen ("product/item/entrance") hands back 4 units for 48.00, 1 S and 3 M
        val item = ItemProductEntrance().apply { this.product = Product.find(product.id)!!; amount = 4; value = 48.0 }
        // The item is 4 units for 48.0 in total, split 1 to small and 3 to medium, so the shares
        // add up to the item's amount.
        val perValue = listOf(small to 1, medium to 3).map { (id, qty) ->
            EntranceProductCategory().apply {
                entranceProductItem = item; categoryValue = clothes.values.single { it.id == id }; amount = qty
            }
        }
        // The result is put into the environment and onStart runs again, so the view model takes
        // it in as one receipt line.
        env.put("product_goods_order_result", ProductGoodsReceiptResult(false, item, perValue))
        vm.onStart(env.appState)
        assertEquals(1, vm.listOfProducts.value.size)

        vm.txtDesc.value = "NF 123"
        // With cost update on, cost becomes 48.0 / 4 = 12.0; with expense creation on, an expense
        // of 48.0 is tied to the receipt through idExpense.
        vm.swUpdateCost.value = true
        vm.swCreateExpense.value = true
        vm.savingTestingServer(env.appState)
        assertEquals("start", env.route)

        // Stock grows by each share: small 2 + 1 = 3, medium gets 3.
        assertEquals(3, ProductStorage.findByProductCategory(product.id, small)?.amount)
        assertEquals(3, ProductStorage.findByProductCategory(product.id, medium)?.amount)
        val updated = Product.find(product.id)!!
        assertEquals(12.0, updated.cost!!, 0.001)     // 48.00 / 4
        assertEquals(18.0, updated.sale!!, 0.001)     // cost + 50 %
        val entrance = ProductEntrance.findAll().single()
        val expense = Expense.findByID(entrance.idExpense!!)!!
        assertEquals(48.0, expense.price!!, 0.001)

        // opening the saved receipt and deleting it
        val env2 = ProductsTestEnv.nav()
        // Opening the saved entrance puts the view model in edit mode with the stored line loaded.
        env2.open("product_entrance_arg" to entrance)
        val opened = EditEntranceProductViewModel(SavedStateHandle())
        opened.onStart(env2.appState)
        assertTrue(opened.isEdit)
        assertEquals(1, opened.listOfProducts.value.size)
        opened.deleteTestingServer(env2.appState)

        // The delete takes each share back: small returns to 2, and medium has a row of 0 or none,
        // which the elvis accepts either way. The entrance and its expense are removed, and two
        // CANCEL_ENTRANCE moves are counted, matching the two shares.
        assertEquals(2, ProductStorage.findByProductCategory(product.id, small)?.amount)
        assertEquals(0, ProductStorage.findByProductCategory(product.id, medium)?.amount ?: 0)
        assertTrue(ProductEntrance.findAll().isEmpty())
        assertNull(Expense.findByID(entrance.idExpense!!))
        assertEquals(2, StockMovement.findByProduct(product).count { it.type == EnumTypeMovement.CANCEL_ENTRANCE })
    }

    @Test
    fun aLostProductRemovesStockAndCreatesTheExpense() {
        val clothes = ProductsTestEnv.clothes()
        // 2 units under the first value and 4 under M; one M unit is removed below.
        val product = ProductsTestEnv.product("CAM-L", clothes, 10.0, 15.0, 2, 4)

        // "expenses/stock/removal/add/{lost_product_arg}" for a new removal
        val env = ProductsTestEnv.nav()
        // The main view model is created but not started until the item screen has handed back its
        // result.
        env.open()
        val vm = LostProductViewModel(SavedStateHandle())

        // "product/item/stock": 1 unit of M, handed back as "lost_item_result"
        env.openItem("product_arg" to ProductParameter(product = Product.find(product.id)))
        // The item view model reads the product that openItem opened on the same environment,
        // wrapped in a ProductParameter.
        val itemVm = ProductLostItemViewModel(SavedStateHandle())
        itemVm.onStart(env.appState)
        val mediumLine = itemVm.listStock.value.single { it.idCategory == clothes.values[1].id }
        // Starting from "0", the add action on the M line takes one unit, as the drop from 4 to 3
        // later shows; include hands the result back and navigates to "screen".
        itemVm.actionAdd(mutableStateOf("0"), mediumLine)
        itemVm.includeAction(env.appState)
        assertEquals("screen", env.route)

        // Started only now, onStart finds the lost item and lists one product.
        vm.onStart(env.appState)
        assertEquals(1, vm.listOfProducts.value.size)
        vm.txtDesc.value = "Broken"
        vm.savingTestingServer(env.appState)
        assertEquals("start", env.route)

        assertEquals(2, ProductStorage.findByProductCategory(product.id, clothes.values[0].id)?.amount)
        assertEquals(3, ProductStorage.findByProductCategory(product.id, clothes.values[1].id)?.amount)
        val lost = LostProduct.findAll().single()
        // The one lost unit is valued at 10.0, the third argument given to the product helper. The
        // expense carries the same price with the REMOVE_PRODUCT type, and one REMOVE_STOCK move
        // is written.
        assertEquals(10.0, lost.value!!, 0.001)
        val expense = Expense.findByID(lost.idExpense!!)!!
        assertEquals(10.0, expense.price!!, 0.001)
        assertEquals(TypeExpense.findByCode(CodeTypeExpenseEnum.REMOVE_PRODUCT.idEnum)!!.id, expense.typeExpense?.id)
        assertEquals(1, StockMovement.findByProduct(product).count { it.type == EnumTypeMovement.REMOVE_STOCK })
    }
}
