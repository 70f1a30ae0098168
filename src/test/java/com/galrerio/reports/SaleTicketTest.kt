package com.galrerio.reports

import com.galrerio.reports.ReportsTestData.payment
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.util.LoginUtil
import com.galrerio.util.PrinterUtil
import io.github.iyaroslav.posprinter.MyLojaPosPrinter55mm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sale's 57 mm thermal ticket, built by PrinterUtil and run by Ticket.executeCommand on a printer. */
@RunWith(RobolectricTestRunner::class)
class SaleTicketTest {

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun saleTicketPrintsStoreItemsAndTotals() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 8.0)
        val cash = payment("Cash")
        val ticketSale = sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(cap, 1, 8.0)), payment = cash)

        val tickets = PrinterUtil().printerSale57mm(ticketSale.id)
        val printer = MyLojaPosPrinter55mm(null).apply { connect() }
        tickets.forEach { assertNull(it.executeCommand(printer)) }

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
