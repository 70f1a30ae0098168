package com.galrerio.reports

import com.galrerio.reports.ReportsTestData.payment
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import android.Manifest
import android.content.pm.PackageManager
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.ui.screen.TICKET_LIST_ARG
import com.galrerio.ui.viewmodels.POSPrinterSelectDeviceViewModel
import com.galrerio.util.LoginUtil
import com.galrerio.util.PrinterUtil
import com.galrerio.util.application.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A sale's 57 mm thermal ticket, built by PrinterUtil, handed to the printer screen's view model and run by
 * Ticket.executeCommand on the printer paired with the device (the host's Bluetooth).
 */
@RunWith(RobolectricTestRunner::class)
class SaleTicketTest {

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun saleTicketReachesThePairedPrinterWithStoreItemsAndTotals() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 8.0)
        val cash = payment("Cash")
        val ticketSale = sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(cap, 1, 8.0)), payment = cash)
        val appState = ReportsTestData.appState()
        // as SalesViewModel.redirectToPrinter: the tickets go with the printer screen's route
        val tickets = PrinterUtil().printerSale57mm(ticketSale.id)
        appState.sendComplexObject(TICKET_LIST_ARG, tickets)
        appState.navigate(POSPrinterSelectDeviceScreenRoute.route)
        val vm = POSPrinterSelectDeviceViewModel(App.getInstance())
        vm.onStart(appState)

        // the host's Bluetooth is on, nearby devices are allowed and a printer is paired
        vm.isBluetoothPermissionGranted.value =
            App.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        assertTrue(vm.isBluetoothEnable())
        vm.getBluetoothDevices()
        vm.connectToPrinter(appState.mainActivity, vm.deviceList.single(), appState)
        // printed, the screen closes
        ProductsTestEnv.waitFor { appState.navController.currentDestination?.route == "screen" }

        val printer = vm.myLojaPosPrinter!!
        assertEquals(tickets.size, printer.sentTickets.size)
        val text = printer.sentTickets.first().text
        val lines = text.lines()
        assertTrue(lines.any { it.contains("Loja Teste") })
        assertTrue(lines.any { it.startsWith("2x Shirt") })
        assertTrue(lines.any { it.startsWith("1x Cap") })
        // Every printed line fits the 32 columns of a 57 mm printer.
        assertTrue(lines.all { it.length <= 32 })
        // The ticket's bytes start with the printer initialisation (ESC @).
        assertEquals(0x1B.toByte(), printer.sentBytes.first()[0])
        assertEquals('@'.code.toByte(), printer.sentBytes.first()[1])
    }
}
