/*
 * Checks the two receipt paths of a sale and of a client payment. The first test saves a sale
 * through SalesTestEnv, renders its HTML receipt and then asks for the thermal ticket, which moves
 * navigation to the printer selection route with the ticket list stored in the navigation state.
 * The second opens the cash receipt view model with a client and a value and shows that the place
 * field is required before the same printer route is reached.
 */
package com.galrerio.sales

import androidx.lifecycle.SavedStateHandle
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.viewmodels.ReceiptParameters
import com.galrerio.ui.viewmodels.ReciptViewModel
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** V5 receipt of a sale (HTML and thermal ticket), V8 cash receipt "menu/generate/cash/receipt". */
@RunWith(RobolectricTestRunner::class)
class ReceiptTest {

    @Before
    fun setUp() {
        SalesTestEnv.freshStore()
    }

    @Test
    fun theReceiptOfASaleListsItsProductsAndItsTicketGoesToThePrinterList() {
        val clothes = ProductsTestEnv.clothes()
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 20.0, 10)
        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 2, 20.0)
        vm.savingTestingServer(env.appState)
        // The finish dialog opening means the sale and its lines are stored, which the HTML
        // receipt reads by sale id.
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }

        val html = PDFUtil.generateHtmlNewSalesReceipt(vm.sale!!.id, false).html
        assertTrue(html.contains("Product CAM-1"))

        // "thermal printer" in the receipt options
        vm.openSalesFinishDialogState.value = false
        vm.openPrinterController(env.appState)
        assertEquals(POSPrinterSelectDeviceScreenRoute.route, env.route)
        // The printer screen takes its tickets from the navigation state under this key; a
        // non-empty list shows the sale was turned into tickets.
        val tickets = env.appState.receiveComplexObject<List<Any>>("TICKET_LIST_ARG", false)
        assertTrue(tickets!!.isNotEmpty())
    }

    @Test
    fun aCashReceiptForAClientIsPrintedOnlyWithValueAndPlace() {
        val client = SalesTestEnv.client("Maria")
        val env = SalesTestEnv.nav()
        env.open("receipt_parameters_arg" to ReceiptParameters(client, 20.0))
        val vm = ReciptViewModel(SavedStateHandle(), App.getInstance())
        // onStart reads the receipt parameters that env.open placed in the navigation state, which
        // is how the client becomes selected.
        vm.onStart(env.appState)
        assertEquals(client.id, vm.selectedClient.value?.id)

        // the place is required
        vm.txtLocal.value = ""
        vm.actionGenerateThermal(env.appState)
        assertTrue(vm.alertValidate.value)
        // With an empty place the action stops at the alert and navigation stays on the current
        // "screen" route.
        assertEquals("screen", env.route)
        // The alert is cleared so the second attempt is judged only by where it navigates.
        vm.alertValidate.value = false

        vm.txtLocal.value = "Campinas"
        vm.actionGenerateThermal(env.appState)
        assertEquals(POSPrinterSelectDeviceScreenRoute.route, env.route)
        val tickets = env.appState.receiveComplexObject<List<Any>>("TICKET_LIST_ARG", false)
        assertTrue(tickets!!.isNotEmpty())
    }
}
