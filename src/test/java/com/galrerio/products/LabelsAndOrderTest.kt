/*
 * Covers barcode label sheets and goods orders through their view models, plus one UI test of the
 * label product pop-up. The barcode detail view model starts with a sheet format. It then receives
 * product lists and edited rows as results put into the navigation environment, each picked up by
 * calling onStart again, and its totals are checked after each one. Label HTML and order HTML are
 * built by BarcodeUtil and PDFUtil from the view models' lists and checked by searching their
 * text.
 */
package com.galrerio.products

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.enums.TypeBarCodeEnum
import com.galrerio.model.EntranceProductCategory
import com.galrerio.model.ItemProductEntrance
import com.galrerio.model.Product
import com.galrerio.ui.viewmodels.BarcodeImpressItem
import com.galrerio.ui.viewmodels.BarcodeImpressViewModel
import com.galrerio.ui.viewmodels.GoodsOrderViewModel
import com.galrerio.ui.viewmodels.InputProductBarCodeGeneratorViewModel
import com.galrerio.ui.viewmodels.PageOptionsBarCodeViewModel
import com.galrerio.ui.viewmodels.ProductGoodsOrderResult
import com.galrerio.util.BarcodeUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P9 barcode labels and P11 goods order. */
@RunWith(RobolectricTestRunner::class)
class LabelsAndOrderTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ProductsTestEnv.freshStore()
    }

    @After
    fun tearDown() {
        // controllerBarcode is set on the class, not on an instance, so clearing it after every
        // test keeps one test's value from reaching the next.
        InputProductBarCodeGeneratorViewModel.controllerBarcode = null
    }

    @Test
    fun barcodeLabelsGiveTheLabelHtmlWithEan13Images() {
        val clothes = ProductsTestEnv.clothes()
        // A 13-digit code, the length EAN-13 uses.
        val product = ProductsTestEnv.product("7891000100103", clothes, 10.0, 19.9)

        // "menu/barcode/types" -> "barcode/details" with the chosen sheet
        val env = ProductsTestEnv.nav()
        env.open("selected_type_arg" to SizePagePDFBarCodeEnum.FORMAT_38V1X21V2)
        val detail = BarcodeImpressViewModel(SavedStateHandle(), App.getInstance())
        detail.onStart(env.appState)
        assertEquals(SizePagePDFBarCodeEnum.FORMAT_38V1X21V2, detail.selectedType)
        // getEnum turns the stored idEnum back into the same constant.
        assertEquals(detail.selectedType, SizePagePDFBarCodeEnum.Find.getEnum(detail.selectedType!!.idEnum))

        // the product pop-up hands back the products with their label amounts
        env.put("RESULT_PRODUCTS_BARCODE_KEY", listOf(BarcodeImpressItem(Product.find(product.id), 3)))
        detail.onStart(env.appState)
        // The total is the single product's label amount, 3.
        assertEquals(3, detail.getTotalBar())

        // "barcode/page/options" takes the list from the detail screen
        val options = PageOptionsBarCodeViewModel(SavedStateHandle(), App.getInstance())
        // Built with an empty SavedStateHandle, this view model still has the detail screen's
        // product list and sheet type; the A4 switch starts on.
        assertTrue(options.swA4Simple.value)
        assertEquals(1, options.listOfProducts.size)
        // The second part of the returned pair is the error, expected null here.
        val (html, error) = BarcodeUtil.generateHtml(options.listOfProducts, TypeBarCodeEnum.EAN13, options.selectedType!!)
        assertEquals(null, error)
        // one EAN-13 image per label, the rest of the sheet left blank
        assertEquals(3, Regex("data:image/png;base64,").findAll(html).count())
    }

    @Test
    fun anEditedLabelAmountIsNotAppliedAgainToANewListAndADeletedRowLeavesTheTotals() {
        val product = ProductsTestEnv.product("7891000100103", ProductsTestEnv.clothes(), 10.0, 19.9)
        val env = ProductsTestEnv.nav()
        env.open("selected_type_arg" to SizePagePDFBarCodeEnum.FORMAT_38V1X21V2)
        val detail = BarcodeImpressViewModel(SavedStateHandle(), App.getInstance())
        detail.onStart(env.appState)
        env.put("RESULT_PRODUCTS_BARCODE_KEY", listOf(BarcodeImpressItem(Product.find(product.id), 3)))
        detail.onStart(env.appState)

        // "product/item/barcode/generator" hands the row back with 5 labels
        env.put("barcode_edited_item_arg", BarcodeImpressItem(Product.find(product.id), 5))
        // The edited row replaces the row for the same product, so the total becomes 5, not 3 + 5.
        detail.onStart(env.appState)
        assertEquals(5, detail.getTotalBar())

        // the product pop-up then hands back a new list with 2 labels
        env.put("RESULT_PRODUCTS_BARCODE_KEY", listOf(BarcodeImpressItem(Product.find(product.id), 2)))
        // A new list replaces the rows, and the earlier edit is not applied to it again: the total
        // follows the list's 2 labels, and so does the shown text.
        detail.onStart(env.appState)
        assertEquals(2, detail.getTotalBar())
        assertEquals("2", detail.totalBarCode.value)

        // Removing the only row sets both the label total and the sheet count to "0".
        detail.deleteItem(product.id)
        assertEquals("0", detail.totalBarCode.value)
        assertEquals("0", detail.lblNumberSheets.value)
    }

    @Test
    fun theLabelsProductPopUpListsTheProductsAndHandsTheAmountBack() {
        // The pop-up lists the product as Product CAM-1; the amount typed there is expected back
        // on the detail screen after saving.
        ProductsTestEnv.product("CAM-1", ProductsTestEnv.clothes())
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.EnumOptionPermitions_MENU_BARCODE))
            // "menu/barcode/types" -> "barcode/details" -> PopupProductBarcodeScreen's grouped list
            ui.tap(ui.text(R.string.generate_tag))
            ui.tap(ui.text(R.string.add_product))
            ui.waitFor("Product CAM-1")
            ui.type(0, "2")
            ui.tap(ui.text(R.string.top_menu_save_option))
            // The wait ends only once the screen shows the quantity label followed by 2.
            ui.waitFor("${ui.text(R.string.quantity)}: 2")
        }
    }

    @Test
    fun goodsOrderListBuildsTheOrderHtml() {
        val clothes = ProductsTestEnv.clothes()
        // Stock of 1 under the first value and 0 under M; the order line below asks for 4 units of
        // M.
        val product = ProductsTestEnv.product("CAM-O", clothes, 10.0, 15.0, 1, 0)

        val env = ProductsTestEnv.nav()
        env.open()
        val vm = GoodsOrderViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)

        // "product/item/goods/order" hands back the item with 4 units of M
        val item = ItemProductEntrance().apply { this.product = Product.find(product.id)!!; amount = 4 }
        val medium = EntranceProductCategory().apply {
            entranceProductItem = item; categoryValue = clothes.values[1]; amount = 4
        }
        // Put into the environment and picked up by the next onStart, this result becomes one
        // order line.
        env.put("product_goods_order_result", ProductGoodsOrderResult(false, listOf(medium), item))
        vm.onStart(env.appState)
        assertEquals(1, vm.listOfProducts.value.size)

        vm.txtNotes.value = "Deliver on Monday"
        // The HTML is built from the order lines, the view model's category list and the notes;
        // both the product's name and the note must appear in it.
        val html = PDFUtil.generateHtmlGoodsOrder(vm.listOfProducts.value, vm.listCategory, null, vm.txtNotes.value, true)
        assertTrue(html.contains("Product CAM-O"))
        assertTrue(html.contains("Deliver on Monday"))
    }
}
