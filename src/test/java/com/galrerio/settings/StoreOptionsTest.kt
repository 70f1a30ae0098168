/*
 * Checks that five store option screens write their fields to the single Store row, while
 * usability options go to parameters instead. The first test drives each view model directly: it
 * sets fields, calls savingTestingServer with the navigation state and expects the route back at
 * start. It then reads everything from Store at the end, where segment indexes and switches have
 * become ints or enums. The second test reaches the same screens by taps through storeSettings and
 * the top bar save, including a tax percent typed with a comma.
 */
package com.galrerio.settings

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.account.AccountTestEnv
import com.galrerio.enums.LanguageEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.model.Store
import com.galrerio.products.ProductsTestEnv
import com.galrerio.role.ParameterRole
import com.galrerio.ui.viewmodels.NotificationUsersViewModel
import com.galrerio.ui.viewmodels.OptionProductViewModel
import com.galrerio.ui.viewmodels.SalesConfigPerformanceViewModel
import com.galrerio.ui.viewmodels.SalesConfigViewModel
import com.galrerio.ui.viewmodels.TaxOptionsViewModel
import com.galrerio.ui.viewmodels.UsabilityOptionsViewModel
import com.galrerio.util.LoginUtil
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T3 sales options, performance, taxes, product options, notifications (store) and usability (parameters). */
@RunWith(RobolectricTestRunner::class)
class StoreOptionsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun logout() = AccountTestEnv.unpaid()

    @Test
    fun storeOptionScreensSaveTheirFields() {
        // Fixes the JVM default locale so that number formatting or parsing in these screens does
        // not depend on the machine running the test.
        Locale.setDefault(Locale.US)
        LoginUtil.logout()
        ProductsTestEnv.freshStore()
        val env = ProductsTestEnv.nav()

        env.open()
        SalesConfigViewModel(SavedStateHandle()).apply {
            swMakeStock.value = true; segTypeStandard.value = 1; segSalesView.value = 0
            savingTestingServer(env.appState)
        }
        assertEquals("start", env.route)

        env.open()
        SalesConfigPerformanceViewModel(SavedStateHandle()).apply {
            swAddButton.value = 1; segPaidAmount.value = 1; swTypePayment.value = 1
            savingTestingServer(env.appState)
        }
        assertEquals("start", env.route)

        env.open()
        TaxOptionsViewModel(SavedStateHandle()).apply {
            // The asserts below show how the segment indexes map: segEnableTax 0 gives
            // isTaxAutomation 1, segTypeTax 1 gives TaxOptionsEnum.T2, and segSalesReceiptShow 0
            // gives taxShowReceipt 1.
            segEnableTax.value = 0; segTypeTax.value = 1; segSalesReceiptShow.value = 0
            txtPercent.value = TextFieldValue("5")
            savingTestingServer(env.appState)
        }
        assertEquals("start", env.route)

        env.open()
        OptionProductViewModel(SavedStateHandle()).apply {
            swInactive.value = true; swHideStock.value = true; segmentSortStockTypes.value = 1
            savingTestingServer(env.appState)
        }
        assertEquals("start", env.route)

        env.open()
        NotificationUsersViewModel(SavedStateHandle()).apply {
            // segLanguage 2 is stored as LanguageEnum.ES and read back as 2. Only sw50 is set, so
            // the 25 percent flag stays 0.
            swAdminSales.value = true; swReceiveNotification.value = true; sw50.value = true; segLanguage.value = 2
            savingTestingServer(env.appState)
        }
        assertEquals("start", env.route)

        val saved = Store.findAll().single()
        assertEquals(1, saved.allowSalesWithNoStock)
        assertEquals(1, saved.priceDefaultSale)
        // segSalesView 0 is stored unchanged as showAllSalesToSeller 0.
        assertEquals(0, saved.showAllSalesToSeller)
        assertEquals(1, saved.btnAddOtherProduct)
        assertEquals(1, saved.typePaidDefault)
        assertEquals(1, saved.methodAutomatic)
        assertEquals(1, saved.isTaxAutomation)
        assertEquals(TaxOptionsEnum.T2, saved.taxType)
        // taxPercent is nullable, so !! fails the test if no percent was stored; 5.0 is compared
        // within 0.0001.
        assertEquals(5.0, saved.taxPercent!!, 0.0001)
        assertEquals(1, saved.taxShowReceipt)
        assertEquals(1, saved.inactiveAutoProduct)
        assertEquals(1, saved.hiddenStockFieldsList)
        assertEquals(1, saved.sortStockTypes)
        assertEquals(1, saved.sendNotificationSale)
        assertEquals(1, saved.isEnableTargetSaleNotification)
        assertEquals(1, saved.isEnableTargetSaleNotification50)
        assertEquals(0, saved.isEnableTargetSaleNotification25)
        assertEquals(LanguageEnum.ES, saved.languageNotification)
        // a reopened notifications screen shows what was saved
        assertEquals(2, NotificationUsersViewModel(SavedStateHandle()).segLanguage.value)

        // usability options are parameters, saved as each switch changes
        val usability = UsabilityOptionsViewModel(SavedStateHandle())
        usability.swShowDiscount.value = true
        // Each switch value is followed by its change action, which is what writes the parameter.
        usability.onChangeDiscountAction()
        usability.swPreFilled.value = false
        usability.onChangePrefilledAction()
        // The session copy of the parameters is reloaded before reading, so getParameterSession
        // sees what the two actions just wrote.
        ParameterRole.setParametersInSession()
        // Parameters hold "Y" or "N" strings. If the parameter is missing, ?.value gives null and
        // the assert fails.
        assertEquals("Y", ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)?.value)
        assertEquals("N", ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)?.value)
        // A new view model reads its switches back from the stored parameters, giving true for
        // discount and false for prefilled.
        val reopened = UsabilityOptionsViewModel(SavedStateHandle())
        assertTrue(reopened.swShowDiscount.value)
        assertEquals(false, reopened.swPreFilled.value)
    }

    @Test
    fun productAndTaxOptionsAreSavedByTheTopBarSave() {
        storeSettings(compose) { ui ->
            ui.tap(ui.text(R.string.store_settings_products))
            ui.switch(1)
            ui.tap(ui.text(R.string.top_menu_save_option))
            assertEquals(1, Store.findAll().single().hiddenStockFieldsList)

            ui.tap(ui.text(R.string.store_settings_fee_and_taxes))
            // the screen opens with its help
            ui.waitFor(ui.text(R.string.alert_button_ok))
            ui.tap(ui.text(R.string.alert_button_ok))
            ui.tap(ui.text(R.string.taxes_settings_enable))
            // a comma typed as the decimal point (the field's keyboard is Decimal)
            ui.type(0, "7,5")
            ui.tap(ui.text(R.string.top_menu_save_option))
            assertEquals(1, Store.findAll().single().isTaxAutomation)
            // The "7,5" typed in the field is stored as 7.5, so the comma is taken as the decimal
            // point.
            assertEquals(7.5, Store.findAll().single().taxPercent!!, 0.0001)
        }
    }
}
