/*
 * Exercises the product-category and product-type screens through their view models, plus one UI
 * test that goes through the app's menu. Each view-model test builds a navigation environment and
 * opens it with the route arguments the screen reads. It then creates the view model, calls
 * onStart with the environment's appState and calls the save or delete entry points directly
 * before checking the stored rows. The order matters: arguments are opened before the view model
 * starts, and a picker's answer is set before the matching execute call.
 */
package com.galrerio.products

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.model.Category
import com.galrerio.model.CategoryValue
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.StockMovement
import com.galrerio.model.TypeProduct
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.CategoryEditViewModel
import com.galrerio.ui.viewmodels.ChangeCategoryViewModel
import com.galrerio.ui.viewmodels.EditTypeViewModel
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P4 change category with stock, P5 categories, P6 product types. */
@RunWith(RobolectricTestRunner::class)
class CategoryTypeStockTest {

    @Before
    fun setUp() {
        // Every test starts from the store this helper builds, and creates its own rows on top of
        // it.
        ProductsTestEnv.freshStore()
    }

    @Test
    fun changeCategoryRedistributesTheStock() {
        // The helper returns a category with its values and type; Colors is a second category of
        // the same type and store, so the product can be moved to it.
        val sizes = ProductsTestEnv.clothes()
        val colors = Category().apply { desc = "Colors"; type = sizes.type; store = sizes.category.store }
        com.galrerio.util.DataBaseUtil.save(colors)
        val red = CategoryValue().apply { desc = "Red"; category = colors }.also { com.galrerio.util.DataBaseUtil.save(it) }
        val blue = CategoryValue().apply { desc = "Blue"; category = colors }.also { com.galrerio.util.DataBaseUtil.save(it) }
        // The last two numbers are the stock the asserts count: 2 and 4 units, 6 in all, which are
        // also the amounts of the REMOVE_CHANGE_CATEGORY moves checked at the end.
        val product = ProductsTestEnv.product("CAM-9", sizes, 10.0, 15.0, 2, 4)

        // "change/product/category" opened from the product screen with the product
        val env = ProductsTestEnv.nav()
        env.open("product_arg" to Product.find(product.id))
        // onStart reads the product opened just before; totalStock is what has to be
        // redistributed, 2 + 4 = 6.
        val vm = ChangeCategoryViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        assertEquals(6, vm.totalStock)

        // the category field answers with Colors, then the quantity lines are filled
        vm.categSelectedGeneric.value = ObjectGenericPicker("Colors", colors.id, colors)
        // With the category answer set, this builds one quantity line per value of Colors, hence
        // two; each line's position is looked up by idCategory rather than assumed.
        vm.executeAfterChosenCategory()
        assertEquals(2, vm.stockTypes.size)
        val redLine = vm.stockTypes.indexOfFirst { it.idCategory == red.id }
        val blueLine = vm.stockTypes.indexOfFirst { it.idCategory == blue.id }
        // Red 1 and Blue 4 make 5, one short of the 6 in stock.
        vm.executeAfterChangeQuantityField(vm.stockTypes[redLine], redLine, 1)
        vm.executeAfterChangeQuantityField(vm.stockTypes[blueLine], blueLine, 4)

        // 5 of 6 units placed: refused
        vm.savingTestingServer(env.appState)
        // The shortfall raises the validation alert and the product keeps its old category; the
        // alert is reset so the next save's outcome is read on its own.
        assertTrue(vm.alertValidate.value)
        assertEquals(Category.findByID(sizes.category.id)!!.id, Product.find(product.id)!!.category.id)
        vm.alertValidate.value = false

        // Blue raised to 5 makes 1 + 5 = 6, matching the stock, so this save succeeds.
        vm.executeAfterChangeQuantityField(vm.stockTypes[blueLine], blueLine, 5)
        vm.savingTestingServer(env.appState)
        assertTrue(vm.alertSuccess.value)

        assertEquals(colors.id, Product.find(product.id)!!.category.id)
        // Stock now sits only under the new values and the old value's row is gone; the moves
        // record 2 and 4 leaving and 1 and 5 arriving, sorted so the check does not depend on the
        // order they come back in.
        assertEquals(1, ProductStorage.findByProductCategory(product.id, red.id)?.amount)
        assertEquals(5, ProductStorage.findByProductCategory(product.id, blue.id)?.amount)
        assertNull(ProductStorage.findByProductCategory(product.id, sizes.values[0].id))
        val moves = StockMovement.findByProduct(product)
        assertEquals(listOf(2, 4), moves.filter { it.type == EnumTypeMovement.REMOVE_CHANGE_CATEGORY }.map { it.amount ?: 0 }.sorted())
        assertEquals(listOf(1, 5), moves.filter { it.type == EnumTypeMovement.ADD_CHANGE_CATEGORY }.map { it.amount ?: 0 }.sorted())
    }

    /**
     * An empty compose rule starts no activity itself; AppUi launches the app, and use closes what
     * launch returns when the block ends.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** P5 from the menu: a new category's type picker lists the store's types. */
    @Test
    fun aNewCategorysTypePickerListsTheTypes() {
        // Only the data is set up here: the category list is expected to show Sizes and the type
        // picker Clothes.
        ProductsTestEnv.clothes()
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_EDIT_CATEGORIES))
            // Waiting for Sizes makes sure the category list has loaded before the top-bar action
            // is tapped.
            ui.waitFor("Sizes")
            ui.tapLastTopBarAction()
            ui.tap(ui.text(R.string.edit_category_form_type))
            ui.waitFor(ui.text(R.string.select_one))
            assertTrue(ui.shows("Clothes"))
        }
    }

    @Test
    fun categoriesAreAddedEditedAndOnlyUnusedOnesDeleted() {
        val clothes = ProductsTestEnv.clothes()

        // "menu/edit/category" for a new category of the type
        val env = ProductsTestEnv.nav()
        // A null categoryArg together with a typeArg opens the form for a new category of that
        // type.
        env.open("categoryArg" to null, "typeArg" to TypeProduct.findByID(clothes.type.id))
        val vm = CategoryEditViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        vm.txtDescription.value = "Shoe sizes"
        vm.addCategoryToList("38")
        vm.addCategoryToList("39")
        // The repeated 39 is refused with the already-exists message, so the saved category holds
        // 38 and 39 once each.
        vm.addCategoryToList("39")
        assertEquals(App.getString(R.string.a_stock_type_already_exists_with_this_name), vm.msgValidate.value)
        vm.savingTestingServer(env.appState)
        // A successful save navigates back to "start".
        assertEquals("start", env.route)
        val saved = Category.findByType(clothes.type).single { it.desc == "Shoe sizes" }
        assertEquals(listOf("38", "39"), CategoryValue.findBy(saved.id).map { it.desc ?: "" }.sorted())

        // edit: rename, drop a value, add another
        val env2 = ProductsTestEnv.nav()
        // The saved category with a null typeArg opens it for editing; the save below renames it
        // and leaves 38 and 40 as its values.
        env2.open("categoryArg" to saved, "typeArg" to null)
        val edit = CategoryEditViewModel(SavedStateHandle(), App.getInstance())
        edit.onStart(env2.appState)
        edit.txtDescription.value = "Shoe size"
        edit.removeCategoryValue("39")
        edit.addCategoryToList("40")
        edit.savingTestingServer(env2.appState)
        assertEquals("Shoe size", Category.findByID(saved.id)!!.desc)
        assertEquals(listOf("38", "40"), CategoryValue.findBy(saved.id).map { it.desc ?: "" }.sorted())

        // a category in use cannot be deleted
        ProductsTestEnv.product("CAM-5", clothes)
        val env3 = ProductsTestEnv.nav()
        env3.open("categoryArg" to Category.findByID(clothes.category.id), "typeArg" to null)
        val used = CategoryEditViewModel(SavedStateHandle(), App.getInstance())
        used.onStart(env3.appState)
        used.deleteTestingServer(env3.appState)
        assertEquals(App.getString(R.string.edit_category_cannot_delete), used.msgValidate.value)
        assertNotNull(Category.findByID(clothes.category.id))

        val env4 = ProductsTestEnv.nav()
        env4.open("categoryArg" to Category.findByID(saved.id), "typeArg" to null)
        val unused = CategoryEditViewModel(SavedStateHandle(), App.getInstance())
        unused.onStart(env4.appState)
        // Shoe size has no product, so delete removes it together with all its values.
        unused.deleteTestingServer(env4.appState)
        assertNull(Category.findByID(saved.id))
        assertTrue(CategoryValue.findBy(saved.id).isEmpty())
    }

    @Test
    fun typesAreAddedEditedAndOnlyUnusedOnesDeleted() {
        val clothes = ProductsTestEnv.clothes()
        // This product uses the clothes type, which later makes that type impossible to delete.
        ProductsTestEnv.product("CAM-6", clothes)

        // "menu/edit/product/type" new
        val env = ProductsTestEnv.nav()
        env.open("typeArg" to null)
        val vm = EditTypeViewModel(SavedStateHandle())
        vm.onStart(env.appState)
        vm.txtName.value = "Shoes"
        // The special-stock switch is stored as withValueCateg = 1; a type not set as a service is
        // saved with isService = 0.
        vm.swSpecialStock.value = true
        vm.savingTestingServer(env.appState)
        val shoes = TypeProduct.findAllVisible().single { it.desc == "Shoes" }
        assertEquals(1, shoes.withValueCateg)
        assertEquals(0, shoes.isService)

        // edit as a service type
        val env2 = ProductsTestEnv.nav()
        env2.open("typeArg" to shoes)
        val edit = EditTypeViewModel(SavedStateHandle())
        edit.onStart(env2.appState)
        edit.txtName.value = "Repairs"
        // segType 1 saves the type as a service, isService = 1.
        edit.segType.value = 1
        edit.savingTestingServer(env2.appState)
        val repairs = TypeProduct.findByID(shoes.id)!!
        assertEquals("Repairs", repairs.desc)
        assertEquals(1, repairs.isService)

        // the type of a product cannot be deleted
        val env3 = ProductsTestEnv.nav()
        env3.open("typeArg" to TypeProduct.findByID(clothes.type.id))
        val used = EditTypeViewModel(SavedStateHandle())
        used.onStart(env3.appState)
        // Refused because CAM-6 uses the type: the message is set and the row is kept.
        used.deleteTestingServer(env3.appState)
        assertEquals(App.getString(R.string.edit_type_view_msg_no_delete), used.msgValidate.value)
        assertNotNull(TypeProduct.findByID(clothes.type.id))

        val env4 = ProductsTestEnv.nav()
        env4.open("typeArg" to repairs)
        val unused = EditTypeViewModel(SavedStateHandle())
        unused.onStart(env4.appState)
        // Repairs has no product, so this delete removes it.
        unused.deleteTestingServer(env4.appState)
        assertNull(TypeProduct.findByID(repairs.id))
    }
}
