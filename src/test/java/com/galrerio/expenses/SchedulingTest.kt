/*
 * Drives the appointment (ScheduledViewModel) and budget (BudgetViewModel) view models directly
 * rather than through the UI. Each view model gets a navigation env opened on "screen". The client
 * and the product line are put on that entry and are picked up by a second onStart. Saved Shsale
 * records are looked up by today's date. Reopening deletes the stored record, and saving again
 * creates a new one whose originalID points at the deleted one. Printing navigates to the printer
 * route with a ticket list on the previous entry, and those tickets are replayed on the 55 mm
 * printer class to check their text.
 */
package com.galrerio.expenses

import androidx.lifecycle.SavedStateHandle
import com.galrerio.model.ConfigStoreAux
import com.galrerio.model.Product
import com.galrerio.model.ShSalesProduct
import com.galrerio.model.ShSalesProductCategory
import com.galrerio.model.Shsale
import com.galrerio.model.report.ItemShSaleList
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.sales.SalesProductRoute
import com.galrerio.ui.viewmodels.AppointmentsConfigViewModel
import com.galrerio.ui.viewmodels.BudgetViewModel
import com.galrerio.ui.viewmodels.ObjeSale
import com.galrerio.ui.viewmodels.ScheduledViewModel
import com.galrerio.ui.viewmodels.ShItemProductSalesResult
import com.galrerio.util.DateUtil
import com.galrerio.util.Ticket
import com.galrerio.util.application.App
import io.github.iyaroslav.posprinter.MyLojaPosPrinter55mm
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * E7 "service/new/scheduling/screen" (ScheduledViewModel) and E8 "service/new/budget/screen"
 * (BudgetViewModel): created with a client and a service, reopened and saved again, turned into a
 * sale and printed; then the appointment hours settings.
 */
@RunWith(RobolectricTestRunner::class)
class SchedulingTest {

    /**
     * The service product that every line() sells.
     */
    private lateinit var cut: Product
    /**
     * The category group of the service; its first value tags each line's category entry.
     */
    private lateinit var clothes: ProductsTestEnv.Clothes

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
        clothes = ProductsTestEnv.clothes("Services", "Kind", listOf("Cut"))
        // The 10.0 and 40.0 match the cost and unit price that line() writes on each item.
        cut = ProductsTestEnv.product("S1", clothes, 10.0, 40.0, 5)
    }

    /** What the product screen hands back: a line of [amount] units of the service. */
    private fun line(amount: Int): ShItemProductSalesResult {
        // totalValue is 40 times amount, so line(2) is 80 and line(3) is 120, the totals the tests
        // assert.
        val item = ShSalesProduct().apply {
            product = cut; this.amount = amount; unityPrice = 40.0; totalValue = 40.0 * amount
            discountValue = 0.0; discountPercent = 0.0; costValue = 10.0; proratedDiscount = 0.0
        }
        // The category entry carries the same amount as the item; objeSale.categories later hands
        // it to the sale screen.
        val category = ShSalesProductCategory().apply {
            salesProduct = item; categoryValue = clothes.values[0]; this.amount = amount
        }
        return ShItemProductSalesResult(false, item, listOf(category))
    }

    private fun printedText(tickets: List<Ticket>): String {
        // The printer is connected before the tickets run their commands. The text of every ticket
        // it received is joined with newlines, so the contains checks see all tickets at once.
        val printer = MyLojaPosPrinter55mm(null).apply { connect() }
        tickets.forEach { it.executeCommand(printer) }
        return printer.sentTickets.joinToString("\n") { it.text }
    }

    @Test
    fun appointmentCreatedWithAServiceReopenedSavedAgainTurnedIntoASaleAndPrinted() {
        val client = ExpensesTestEnv.client("Maria")
        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = ScheduledViewModel(SavedStateHandle())
        vm.onStart(env.appState)
        // default hours 08:00-18:00 every 30 minutes; the first free time is taken
        assertEquals(20, vm.listTimes.size)
        assertEquals(8, vm.timeSelected.value?.hE?.hourInt)

        // the client popup and the product screen answer on this screen's entry
        env.put("client_result", client)
        env.put("product_sales_result_key", line(2))
        // The second onStart reads the client and the line that were just put on the entry.
        vm.onStart(env.appState)
        // 2 units at 40 give 80.
        assertEquals(80.0, vm.valueTotal, 0.001)
        vm.txtNotes.value = "Hair"

        vm.savingTestingServer(env.appState, App.getInstance())
        // The test waits until the finish-sale dialog flag turns true before it queries the store.
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }
        val today = Date()
        // Both dates are today, and single() requires exactly one record in that range.
        val saved = Shsale.findBy(today, today, null, null, null, true).single()
        assertEquals(client.id, saved.client.id)
        assertEquals(80.0, saved.total!!, 0.001)
        // onlyBudget 0 marks an appointment; the budget test stores 1.
        assertEquals(0, saved.onlyBudget)
        assertEquals(8, DateUtil.getHour(saved.date!!))
        assertEquals(2, ShSalesProduct.findBySale(saved.id).single().amount)
        // the taken time is no longer offered to a new appointment
        val other = ScheduledViewModel(SavedStateHandle())
        val otherEnv = ExpensesTestEnv.nav()
        otherEnv.open()
        other.onStart(otherEnv.appState)
        // The 08:00 slot is taken, so 19 remain and the first one offered is 08:30.
        assertEquals(19, other.listTimes.size)
        assertEquals(30, other.timeSelected.value?.mE?.minInt)

        // opened from the list, reopened and saved again: a new record that keeps the original id
        val editEnv = ExpensesTestEnv.nav()
        // The list item carries only idSale, and the view model loads the stored appointment from
        // it for editing.
        editEnv.open("sales_list_item_arg" to ItemShSaleList().apply { idSale = saved.id })
        val edit = ScheduledViewModel(SavedStateHandle())
        edit.onStart(editEnv.appState)
        assertTrue(edit.isEditSale)
        assertEquals("Hair", edit.txtNotes.value)
        // action1 reopens the appointment: isOpenSale turns true and the stored record is deleted.
        edit.action1(editEnv.appState, App.getInstance())
        assertTrue(edit.isOpenSale)
        assertNull(Shsale.findByID(saved.id))
        edit.txtNotes.value = "Hair and beard"
        edit.savingTestingServer(editEnv.appState, App.getInstance())
        ProductsTestEnv.waitFor { edit.openSalesFinishDialogState.value }
        val again = Shsale.findBy(today, today, null, null, null, true).single()
        assertEquals(saved.id, again.originalID)
        assertEquals("Hair and beard", again.notes)
        // The item line is carried over once, not doubled by the second save.
        assertEquals(1, ShSalesProduct.findBySale(again.id).size)

        // the ticket shows the appointment, its service and total
        edit.openPrinterController(editEnv.appState)
        assertEquals(POSPrinterSelectDeviceScreenRoute.route, editEnv.route)
        // The printer route is now current, so the tickets are read from the entry below it.
        val tickets = editEnv.nav.previousBackStackEntry!!.savedStateHandle.get<List<Ticket>>("TICKET_LIST_ARG")!!
        val text = printedText(tickets)
        assertTrue(text.contains("Appointment"))
        assertTrue(text.contains("2x Product S1"))
        assertTrue(text.contains("Maria"))
        // Popping returns to the edited screen's entry, so the next navigation starts from there.
        editEnv.nav.popBackStack()

        // turned into a sale: the sale screen opens filled with the appointment (the reopen
        // notice was closed before)
        edit.clearAllAlert()
        edit.optGenerateSale(editEnv.appState, App.getInstance())
        // optGenerateSale only prepares a confirmation, and invoking onConfirmFunHelp performs the
        // navigation.
        edit.onConfirmFunHelp!!.invoke()
        assertEquals(SalesProductRoute.route, editEnv.route)
        // The appointment reaches the sale screen as an ObjeSale under
        // OBJESALE_FROM_SCHEDULING_ARG on the entry below it.
        val objeSale = editEnv.nav.previousBackStackEntry!!.savedStateHandle
            .get<ObjeSale>(SalesProductRoute.OBJESALE_FROM_SCHEDULING_ARG)!!
        assertEquals(80.0, objeSale.sale.total!!, 0.001)
        assertEquals(client.id, objeSale.sale.client.id)
        assertEquals(cut.id, objeSale.products.single().product.id)
        assertEquals(2, objeSale.categories.single().amount)
    }

    @Test
    fun appointmentNeedsAClient() {
        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = ScheduledViewModel(SavedStateHandle())
        vm.onStart(env.appState)
        env.put("product_sales_result_key", line(1))
        vm.onStart(env.appState)
        // No client was put on the entry, so the save is refused and nothing is stored for today.
        vm.savingTestingServer(env.appState, App.getInstance())
        ProductsTestEnv.waitFor { vm.alertValidate.value }
        val today = Date()
        assertTrue(Shsale.findBy(today, today, null, null, null, true).isEmpty())
    }

    @Test
    fun budgetCreatedReopenedSavedAgainTurnedIntoASaleAndPrinted() {
        val client = ExpensesTestEnv.client("Joana")
        val env = ExpensesTestEnv.nav()
        env.open()
        val vm = BudgetViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        env.put("client_result", client)
        env.put("product_sales_result_key", line(3))
        vm.onStart(env.appState)
        // 3 units at 40 give 120.
        assertEquals(120.0, vm.getValueTotal(), 0.001)

        vm.savingTestingServer(env.appState)
        // A budget save first opens a dialog asking for the type of save, and nothing is stored
        // until a choice is made.
        ProductsTestEnv.waitFor { vm.openAlertTypeOfSaveBudget.value }
        // "save" in the save-type dialog
        vm.generateSaveAndReceiptAction(env.appState)
        val today = Date()
        // The onlyBudget = true filter returns budgets, while the same query without it returns
        // none, as the next lines check.
        val saved = Shsale.findBy(today, today, null, null, null, true, onlyBudget = true).single()
        assertEquals(1, saved.onlyBudget)
        assertEquals(120.0, saved.total!!, 0.001)
        assertEquals(client.id, saved.client.id)
        // a budget is not an appointment
        assertTrue(Shsale.findBy(today, today, null, null, null, true).isEmpty())

        // opened from the list, reopened and saved again
        val editEnv = ExpensesTestEnv.nav()
        editEnv.open("sales_list_item_arg" to ItemShSaleList().apply { idSale = saved.id })
        val edit = BudgetViewModel(SavedStateHandle(), App.getInstance())
        edit.onStart(editEnv.appState)
        assertTrue(edit.isEditSale())
        edit.action1(editEnv.appState)
        assertTrue(edit.isOpenSale())
        assertNull(Shsale.findByID(saved.id))
        // A reopened budget is saved again through the same action, with no dialog wait.
        edit.generateSaveAndReceiptAction(editEnv.appState)
        val again = Shsale.findBy(today, today, null, null, null, true, onlyBudget = true).single()
        assertEquals(saved.id, again.originalID)

        edit.openPrinterController(editEnv.appState)
        assertEquals(POSPrinterSelectDeviceScreenRoute.route, editEnv.route)
        val tickets = editEnv.nav.previousBackStackEntry!!.savedStateHandle.get<List<Ticket>>("TICKET_LIST_ARG")!!
        val text = printedText(tickets)
        // The ticket heading is "Budget" here, where the appointment ticket shows "Appointment".
        assertTrue(text.contains("Budget"))
        assertTrue(text.contains("3x Product S1"))
        editEnv.nav.popBackStack()

        edit.clearAllAlert()
        edit.optGenerateSale(editEnv.appState)
        edit.onConfirmFunHelp!!.invoke()
        assertEquals(SalesProductRoute.route, editEnv.route)
        val objeSale = editEnv.nav.previousBackStackEntry!!.savedStateHandle
            .get<ObjeSale>(SalesProductRoute.OBJESALE_FROM_SCHEDULING_ARG)!!
        assertEquals(120.0, objeSale.sale.total!!, 0.001)
        assertEquals(3, objeSale.products.single().amount)
    }

    @Test
    fun appointmentHoursSettings() {
        // "service/scheduling/settings": one appointment an hour, from 09:00 to 12:00
        val env = ExpensesTestEnv.nav()
        env.open()
        val config = AppointmentsConfigViewModel(SavedStateHandle())
        // The view model starts at segment 2; choosing 3 stores an interval of 60 minutes.
        assertEquals(2, config.segmentTimeInterval.value)
        config.segmentTimeInterval.value = 3
        config.swEnableSheduTurn.value = true
        config.startHour.value = DateUtil.getDate(2024, 1, 1, 9, 0, 0)
        config.endHour.value = DateUtil.getDate(2024, 1, 1, 12, 0, 0)
        config.savingTestingServer(env.appState)
        assertEquals(60, ConfigStoreAux.getConfigForScheduled().tInterval)

        val vmEnv = ExpensesTestEnv.nav()
        vmEnv.open()
        val vm = ScheduledViewModel(SavedStateHandle())
        vm.onStart(vmEnv.appState)
        // Hourly slots from 09:00 up to 12:00 give 9, 10 and 11; the end hour itself is not
        // offered.
        assertEquals(listOf(9, 10, 11), vm.listTimes.map { it.hE?.hourInt })
        assertTrue(vm.listTimes.all { it.mE?.minInt == 0 })

        // an end hour not after the start is refused and nothing changes
        val bad = AppointmentsConfigViewModel(SavedStateHandle())
        val badEnv = ExpensesTestEnv.nav()
        badEnv.open()
        bad.startHour.value = DateUtil.getDate(2024, 1, 1, 12, 0, 0)
        bad.endHour.value = DateUtil.getDate(2024, 1, 1, 12, 30, 0)
        bad.savingTestingServer(badEnv.appState)
        // The refused save raises the alert and stays on "screen".
        assertTrue(bad.alertValidate.value)
        assertEquals("screen", badEnv.route)
        val stored = ConfigStoreAux.getConfigForScheduled()
        // The stored settings still hold the 09:00 start and the enabled turn from the first save.
        assertEquals(9, DateUtil.getHour(stored.startHourT!!))
        assertEquals(1, stored.enableTurn)
    }
}
