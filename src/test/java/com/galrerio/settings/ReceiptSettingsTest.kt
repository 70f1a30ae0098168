/*
 * Checks that sales receipt, PDF and thermal receipt options reach the single Store row by two
 * paths. The first sets view model fields and calls savingTestingServer. The second taps through
 * the store settings screens with AppUi and uses the top bar save. On the first path each save
 * must leave the route at start before env.open() prepares the next screen, and the stored values
 * are read only once at the end. Switches are stored as 1/0 ints in fields whose names differ from
 * the switches', and one switch writes two fields.
 */
package com.galrerio.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.account.AccountTestEnv
import com.galrerio.model.Store
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.viewmodels.ConfigSalesReceiptViewModel
import com.galrerio.ui.viewmodels.PDFReceiptOptionViewModel
import com.galrerio.ui.viewmodels.SalesReceiptConfigGeneralViewModel
import com.galrerio.util.LoginUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T2 sales receipt, PDF options and thermal print settings are saved in the store. */
@RunWith(RobolectricTestRunner::class)
class ReceiptSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun logout() = AccountTestEnv.unpaid()

    @Test
    fun receiptPdfAndThermalOptionsAreSaved() {
        // Logging out and creating a fresh store first is what lets Store.findAll().single() below
        // succeed; single() throws unless exactly one store exists.
        LoginUtil.logout()
        ProductsTestEnv.freshStore()
        val env = ProductsTestEnv.nav()

        env.open()
        val receipt = SalesReceiptConfigGeneralViewModel(SavedStateHandle())
        assertTrue(receipt.swShowSaleReceipt.value)
        receipt.swShowSaleReceipt.value = false
        receipt.swShowReceipt.value = true
        // The padding is trimmed on save, since the stored text is expected as "Thank you".
        receipt.txtTextReceipt.value = " Thank you "
        receipt.segmentTypeValue.value = 1
        receipt.txtAdditionalName.value = "Note"
        receipt.savingTestingServer(env.appState)
        assertEquals("start", env.route)

        env.open()
        val pdf = PDFReceiptOptionViewModel(SavedStateHandle())
        pdf.swDiscount.value = true
        pdf.swClienteID.value = true
        pdf.savingTestingServer(env.appState)
        assertEquals("start", env.route)

        env.open()
        val thermal = ConfigSalesReceiptViewModel(SavedStateHandle())
        thermal.swDoublePrint.value = true
        thermal.swClientPhone.value = true
        thermal.swAccentuation.value = true
        thermal.savingTestingServer(env.appState)
        assertEquals("start", env.route)

        val saved = Store.findAll().single()
        // swShowSaleReceipt was true by default and was set to false, so 0 is stored;
        // swShowReceipt set to true gives showTextOnReceipt 1.
        assertEquals(0, saved.showNumberSale)
        assertEquals(1, saved.showTextOnReceipt)
        assertEquals("Thank you", saved.textDefaultToReceipt)
        assertEquals(1, saved.installmentTypeValue)
        assertEquals("Note", saved.nameAdditionSalesReceipt)
        assertEquals(1, saved.hiddenDiscountFields)
        // The single swClienteID switch set to true writes two fields: documentInNewSalesReceipt 1
        // and oldSalesReceipt 0.
        assertEquals(1, saved.documentInNewSalesReceipt)
        assertEquals(0, saved.oldSalesReceipt)
        assertEquals(1, saved.doublePrint)
        assertEquals(1, saved.telephoneThermal)
        assertEquals(1, saved.accentuationOfWordsInThermalReceipt)
        // No switch for printNotesThermal was set in this test, so it stays 0.
        assertEquals(0, saved.printNotesThermal)
    }

    @Test
    fun receiptAndPdfOptionsAreSavedByTheTopBarSave() {
        storeSettings(compose) { ui ->
            ui.tap(ui.text(R.string.sales_receipt))
            // the notes are shown on the receipt
            ui.switch(1)
            ui.tap(ui.text(R.string.top_menu_save_option))
            assertEquals(1, Store.findAll().single().showTextOnReceipt)

            ui.tap(ui.text(R.string.sales_receipt))
            ui.tap(ui.text(R.string.pdf))
            // The first switch on the PDF screen is expected to set completeDataClient to 1, which
            // is read straight after the top bar save.
            ui.switch(0)
            ui.tap(ui.text(R.string.top_menu_save_option))
            assertEquals(1, Store.findAll().single().completeDataClient)
        }
    }
}
