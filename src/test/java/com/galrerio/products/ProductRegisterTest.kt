/*
 * Tests the product list and product register screens in two ways: through the composed app with
 * AppUi, and by driving the view models directly against a fresh store and a real navigation
 * controller from ProductsTestEnv. The direct tests open the editor with openEditor. They feed it
 * results by putting values on the current back-stack entry and calling onStart again, then save
 * with saveAndWait, which waits until the save has popped back to "start". Assertions then read
 * the database: stock per category value, stock movements, price history, photos, active and
 * deleted flags, and the limit on products without a subscription.
 */
package com.galrerio.products

import android.graphics.Bitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.extension.toFormatMoney
import com.galrerio.extension.toJson
import com.galrerio.model.Category
import com.galrerio.model.HistPriceProduct
import com.galrerio.model.Photo
import com.galrerio.model.ProcessPhoto
import com.galrerio.model.Product
import com.galrerio.model.ProductSession
import com.galrerio.model.ProductStorage
import com.galrerio.model.StockMovement
import com.galrerio.model.report.ItemReportStockMinimumSession
import com.galrerio.ui.viewmodels.ProductActiveViewModel
import com.galrerio.ui.viewmodels.ProductEditViewModel
import com.galrerio.ui.viewmodels.ProductListViewModel
import com.galrerio.ui.viewmodels.ProductStockMinimumViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ValidateSignatureUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P1, P2 and the free limit: "main/products" and "product/register" with their view models. */
@RunWith(RobolectricTestRunner::class)
class ProductRegisterTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ProductsTestEnv.freshStore()
    }

    /** ProductRegisterRoute.navigate puts the product and the options flag on the caller's entry. */
    private fun openEditor(env: ProductsTestEnv.Nav, product: Product? = null): ProductEditViewModel {
        // The options flag is true only when an existing product is passed, so a new product opens
        // without the options.
        env.open("product_arg" to product, "is_options_enabled" to (product != null))
        return ProductEditViewModel(SavedStateHandle(), App.getInstance()).also { it.onStart(env.appState) }
    }

    private fun saveAndWait(env: ProductsTestEnv.Nav, vm: ProductEditViewModel) {
        // savingTestingServer starts the save off the main thread. waitFor keeps idling the main
        // looper until the route is "start" again, and fails after its retries if that never
        // happens.
        vm.savingTestingServer(env.appState)
        // the screen closes (result "edit_product_result" on the list) once the IO save has run
        ProductsTestEnv.waitFor { env.route == "start" }
        // The result is read from "start", the entry that is current after the pop.
        assertEquals(true, env.result<Boolean>("edit_product_result"))
    }


    /** P2 from the products tab: once a type is picked, the category picker lists its categories. */
    @Test
    fun theCategoryPickerListsTheCategoriesOfThePickedType() {
        val clothes = ProductsTestEnv.clothes()
        // A second category on the same type, so the picker must list both for the check to pass.
        DataBaseUtil.save(Category().apply { desc = "Colors"; type = clothes.type; store = clothes.category.store })
        val ui = AppUi(compose)
        ui.launch().use {
            ui.waitFor(ui.text(R.string.nav_bottom_clients))
            // The path follows the visible texts: the top bar action, add, the type picker and its
            // OK, then the type's row.
            ui.tapLastTopBarAction()
            ui.tap(ui.text(R.string.add_icon_description))
            ui.tap(ui.text(R.string.select_a_type))
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.tap("Clothes")
            ui.tap(ui.text(R.string.select_a_category))
            ui.waitFor(ui.text(R.string.select_one))
            assertTrue(ui.shows("Sizes") && ui.shows("Colors"))
        }
    }

    @Test
    fun theProductsTabListsASavedProductWhoseFormScrollsToItsLastField() {
        // The helper's defaults give cost 10.0, sale 15.0 and no stock.
        ProductsTestEnv.product("CAM-1", ProductsTestEnv.clothes())
        val ui = AppUi(compose)
        ui.launch().use {
            // the app's start screen: ProductListScreen's grouped list with the product's card
            ui.tap("CAM-1 - Product CAM-1")
            // "product/register": a form longer than the screen scrolls to its last field (the notes)
            ui.waitFor(ui.text(R.string.product_register_notes))
            // The last node that accepts text is scrolled into view and must then be displayed, so
            // the check fails if the form cannot scroll that far.
            compose.onAllNodes(hasSetTextAction()).onLast().performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun registerKeepsStockPerCategoryValueWithMovementsAndPriceHistory() {
        val clothes = ProductsTestEnv.clothes()
        val env = ProductsTestEnv.nav()
        val vm = openEditor(env)

        // the type chooser answers with the picked id; its only category is taken at once
        env.put("dynamic_type_key", clothes.type.id)
        vm.onStart(env.appState)
        // With a single category on the type, onStart selects it with no user input and builds one
        // stock line per value: two here, for S and M.
        assertEquals(clothes.category.id, vm.categorySelected.value?.id)
        assertEquals(2, vm.listStock.size)
        assertFalse(vm.btnMultipleIsHidden.value)

        // the stock screen ("list/stock/type/{..}") hands back the amounts per value
        val small = clothes.values[0].id
        // Small gets 3 and medium 5. The list goes back as JSON under "list_stock_result" and the
        // next onStart reads it, the same way as after the stock screen closes.
        vm.listStock.forEach { it.amount = if (it.idCategory == small) 3 else 5 }
        env.put("list_stock_result", vm.listStock.toJson())
        vm.onStart(env.appState)

        vm.txtRef.value = "CAM-1"
        vm.txtDesc.value = "Shirt"
        // The money fields hold formatted text, so the amounts go in through toFormatMoney, as the
        // form would show them.
        vm.txtCost.value = 10.0.toFormatMoney()
        vm.txtSalePrice.value = 25.0.toFormatMoney()
        saveAndWait(env, vm)

        val product = Product.validadeFindBy("CAM-1", 0)!!
        assertEquals("Shirt", product.description)
        assertEquals(25.0, product.sale!!, 0.001)
        assertEquals(3, ProductStorage.findByProductCategory(product.id, small)?.amount)
        assertEquals(5, ProductStorage.findByProductCategory(product.id, clothes.values[1].id)?.amount)
        val moves = StockMovement.findByProduct(product)
        // Each value with an amount gives one ADD_STOCK movement, so the set of amounts is {3, 5}.
        assertEquals(setOf(3, 5), moves.map { it.amount }.toSet())
        assertTrue(moves.all { it.type == EnumTypeMovement.ADD_STOCK })
        val history = HistPriceProduct.findAll().filter { it.product.id == product.id }
        // A new product gets exactly one price history entry, at its sale price.
        assertEquals(1, history.size)
        assertEquals(25.0, history[0].sale!!, 0.001)
    }

    @Test
    fun editingThePriceAddsHistoryAndCopyStartsWithoutCodeAndStock() {
        val clothes = ProductsTestEnv.clothes()
        // The fixture stocks 2 on S and 4 on M, 6 in all, which the check on the original after
        // the copy relies on.
        val saved = ProductsTestEnv.product("CAM-2", clothes, 10.0, 15.0, 2, 4)
        val env = ProductsTestEnv.nav()
        val vm = openEditor(env, saved)
        // Passing a product opens the editor in edit mode with its fields already filled.
        assertTrue(vm.edit)
        assertEquals("CAM-2", vm.txtRef.value)

        vm.txtSalePrice.value = 18.0.toFormatMoney()
        saveAndWait(env, vm)
        assertEquals(18.0, Product.find(saved.id)!!.sale!!, 0.001)
        // Only 18.0 is listed: the fixture helper writes no history, and the edit adds a single
        // entry.
        assertEquals(listOf(18.0), HistPriceProduct.findAll().filter { it.product.id == saved.id }.map { it.sale })

        // copy: the yes of "copy product" runs duplicateProduct, then the user saves under a new code
        val copyEnv = ProductsTestEnv.nav()
        val copy = openEditor(copyEnv, Product.find(saved.id))
        copy.duplicateProduct(copyEnv.appState)
        // duplicateProduct leaves edit mode and blanks the code, so the next save creates a new
        // record instead of overwriting the source.
        assertFalse(copy.edit)
        assertEquals("", copy.txtRef.value)
        copy.txtRef.value = "CAM-3"
        saveAndWait(copyEnv, copy)
        val copied = Product.validadeFindBy("CAM-3", 0)!!
        assertTrue(copied.id != saved.id)
        assertEquals(18.0, copied.sale!!, 0.001)
        // The copy keeps the price but starts with no stock. The original keeps its 2 + 4 = 6.
        assertEquals(0, ProductStorage.findQTYByProduct(copied.id))
        assertEquals(6, ProductStorage.findQTYByProduct(saved.id))
    }

    @Test
    fun inactivateThenDeleteRemovesTheStock() {
        val clothes = ProductsTestEnv.clothes()
        val saved = ProductsTestEnv.product("CAM-4", clothes, 10.0, 15.0, 1, 1)
        val env = ProductsTestEnv.nav()
        val vm = openEditor(env, saved)
        // Inactivating and deleting run in two separate editor sessions, and the second opens with
        // the product as reloaded after the first change.
        vm.InativateTestingServer(env.appState)
        assertEquals(0, Product.find(saved.id)!!.active)

        val env2 = ProductsTestEnv.nav()
        val vm2 = openEditor(env2, Product.find(saved.id))
        vm2.deleteTestingServer(env2.appState)
        val deleted = Product.find(saved.id)!!
        // Deletion sets a flag: the row still exists with deleted = 1, its stock rows are gone,
        // and lookup by code no longer finds it.
        assertEquals(1, deleted.deleted)
        assertTrue(ProductStorage.findByProduct(saved.id).isNullOrEmpty())
        assertNull(Product.validadeFindBy("CAM-4", 0))
    }

    @Test
    fun theThirtySixthProductIsRefusedWithoutSubscription() {
        val clothes = ProductsTestEnv.clothes()
        // 35 products, P0 to P34, reach the free limit, so the register check already fails before
        // the editor opens.
        repeat(35) { ProductsTestEnv.product("P$it", clothes) }
        assertFalse(ValidateSignatureUtil.isValidToRegisterProduct().isValid)

        val env = ProductsTestEnv.nav()
        val vm = openEditor(env)
        env.put("dynamic_type_key", clothes.type.id)
        vm.onStart(env.appState)
        vm.txtRef.value = "P36"
        vm.txtDesc.value = "One too many"
        vm.txtSalePrice.value = 5.0.toFormatMoney()
        vm.savingTestingServer(env.appState)
        // No waitFor here, because the refused save never pops the screen; one idle pass lets the
        // refusal reach the view model's state.
        ProductsTestEnv.idle()

        assertTrue(vm.alertValidate.value)
        assertEquals(ValidateSignatureUtil.product_max_message, vm.msgValidate.value)
        assertNull(Product.validadeFindBy("P36", 0))
        // The refusal raises the alert with the limit message, saves nothing and leaves the route
        // on "screen".
        assertEquals("screen", env.route)
    }

    @Test
    fun scannedCodeFillsTheSearchOfTheProductList() {
        val clothes = ProductsTestEnv.clothes()
        ProductsTestEnv.product("7891000100103", clothes)
        ProductsTestEnv.product("XYZ", clothes)
        val vm = ProductListViewModel()
        // productList groups the products, so the count sums the sizes of all groups: two here.
        assertEquals(2, vm.productList.values.sumOf { it.size })

        // actionToScanner opens the search bar with the scanned code as the query. That narrows
        // the list to the one product with that exact code.
        vm.actionToScanner("7891000100103")
        assertTrue(vm.showSearchBar.value)
        assertEquals("7891000100103", vm.query.value)
        val found = vm.productList.values.flatten().map { (it as ProductSession).product?.code }
        assertEquals(listOf("7891000100103"), found)
    }

    @Test
    fun aPhotoIsSavedAndAChangedLinkedPhotoIsQueuedForUpload() {
        val clothes = ProductsTestEnv.clothes()
        val saved = ProductsTestEnv.product("CAM-F", clothes, 10.0, 15.0, 1, 1)
        val env = ProductsTestEnv.nav()
        val vm = openEditor(env, saved)
        // the crop contract hands the compressed, resized bitmap to the view model
        vm.doWhenImageIsCropped(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        saveAndWait(env, vm)
        // An editor opened on a product saves the cropped bitmap as a Base64 photo for it, not
        // marked as default.
        val photo = Photo.findByProduct(saved.id)!!
        assertEquals(0, photo.isDefault)
        assertTrue(!photo.base64.isNullOrEmpty())

        // once uploaded the photo has a link; a new picture queues its replacement
        photo.link = "file:///storage/photo_${photo.id}.png"
        // Once the photo has a link, a second crop and save adds exactly one pending update for
        // the photo table.
        DataBaseUtil.save(photo)
        val env2 = ProductsTestEnv.nav()
        val vm2 = openEditor(env2, Product.find(saved.id))
        vm2.doWhenImageIsCropped(Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888))
        saveAndWait(env2, vm2)
        assertEquals(1, ProcessPhoto.findAllUpdate(Photo().getNameTableInDatabase()).size)
    }

    @Test
    fun theInactivateScreenSwitchesOneProductOffAndOn() {
        val clothes = ProductsTestEnv.clothes()
        val saved = ProductsTestEnv.product("CAM-I", clothes)
        // "menu/product/inactivate": one line per product, its menu 1 active / 0 inactive
        val vm = ProductActiveViewModel(App.getInstance())
        // The store holds only this product, so the screen shows one line.
        assertEquals(1, vm.productList.size)
        // The first argument is the menu choice, 0 for inactive and 1 for active. The four empty
        // lambdas are callbacks this check does not need.
        vm.changeValue(0, Product.find(saved.id)!!, {}, {}, {}, {})
        assertEquals(0, Product.find(saved.id)!!.active)
        vm.changeValue(1, Product.find(saved.id)!!, {}, {}, {}, {})
        assertEquals(1, Product.find(saved.id)!!.active)
    }

    @Test
    fun theMinimumStockListShowsOnlyProductsBelowTheirMinimum() {
        val clothes = ProductsTestEnv.clothes()
        // Stock here is 1 + 1 = 2, below the minimum of 5. The next product has 4 + 4 = 8, which
        // is not below 5, and the third has no stock and no minimum set.
        val low = ProductsTestEnv.product("LOW", clothes, 10.0, 15.0, 1, 1).apply { minimunStock = 5 }
        DataBaseUtil.save(low)
        val enough = ProductsTestEnv.product("OK", clothes, 10.0, 15.0, 4, 4).apply { minimunStock = 5 }
        DataBaseUtil.save(enough)
        ProductsTestEnv.product("NONE", clothes)

        val vm = ProductStockMinimumViewModel()
        val codes = vm.list.map { (it as ItemReportStockMinimumSession).item.code }
        // Only the product under its minimum is listed.
        assertEquals(listOf("LOW"), codes)
    }
}
