/*
 * Tests the HTML that PDFUtil builds for three reports, using data seeded through ReportsTestData
 * over the TODAY period from DateUtil. Each test queries the report's model for that period,
 * passes the result to the matching generator, and checks the markup by substring.
 */
package com.galrerio.reports

import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.HistPay
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.ReportBestSellersItem
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.PDFUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The HTML of the report PDFs. */
@RunWith(RobolectricTestRunner::class)
class ReportsPdfTest {

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun bestSellersPdfListsTheRankingInOrder() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 8.0)
        // Cap leads on both units (4 against 2) and value (32.0 against 20.0), so it must rank
        // first whichever measure is used.
        sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(cap, 4, 8.0)))
        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val list = ReportBestSellersItem.findByDate(period.initialDate, period.finalDate)

        val html = PDFUtil.generateBestSalesProducts(period.initialDate, period.finalDate, list)

        assertTrue(html.startsWith("<html"))
        val capAt = html.indexOf("1º : P2")
        val shirtAt = html.indexOf("2º : P1")
        // indexOf returns -1 when text is missing, so these two checks prove both lines exist and
        // that the cap line comes first.
        assertTrue(capAt > 0)
        assertTrue(shirtAt > capAt)
        assertTrue(html.contains("Cap") && html.contains("Shirt"))
    }

    @Test
    fun profitsPdfShowsTheTotalsOfThePeriod() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        // The sale is 2 × 10.0 = 20.0 at a cost of 2 × 5.0 = 10.0; with 15.0 paid, 5.0 is still to
        // be received.
        sale(today(9), listOf(Triple(shirt, 2, 10.0)), paid = 15.0)
        DataBaseUtil.save(com.galrerio.model.Expense().apply { name = "Rent"; date = today(10); price = 3.0; paid = 1; isCalculateProfit = 1 })
        val period = DateUtil.getDates(PeriodReportEnum.TODAY)

        val withExpenses = PDFUtil.generateHtmlProfit(period.initialDate, period.finalDate, true)
        val withoutExpenses = PDFUtil.generateHtmlProfit(period.initialDate, period.finalDate, false)

        // Expected amounts use the app's own money formatter, so the check holds under any default
        // locale.
        val money = { value: Double -> com.galrerio.util.FormatterUtil.formaterToMoneyWithSign(value) }
        assertTrue(withExpenses.contains(money(10.0)))      // cost
        assertTrue(withExpenses.contains(money(20.0)))      // sales
        assertTrue(withExpenses.contains(money(5.0)))       // still to receive
        assertTrue(withExpenses.contains(money(3.0)))       // expenses
        // The report without expenses leaves out the expense part, so its HTML is shorter.
        assertTrue(withExpenses.length > withoutExpenses.length)
    }

    @Test
    fun cashMovementPdfShowsTheTotals() {
        DataBaseUtil.save(HistPay().apply { date = today(9); value = 100.0; type = EnumMovimentAddType.POSITIVE })
        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val result = ItemReportCashMoviment().findByDate(period.initialDate, period.finalDate)

        // A saved payment in the period is expected to give non-null totals.
        val html = PDFUtil.generateCashMoviment(period.initialDate, period.finalDate, result.totals!!, result.list)

        // With only an incoming 100.0, the totals take the positive style.
        assertTrue(html.contains("filters positive"))
        // The payment's row carries its value in green (positive).
        assertTrue(html.contains("code-line txtR positive bigger"))
        assertTrue(html.endsWith("</body></html>"))
    }
}
