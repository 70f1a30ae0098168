/*
 * Checks the numbers each report query returns after a test builds a small set of sales, payments,
 * expenses and other records in a freshly rebuilt database. Each test saves records through the
 * ReportsTestData helpers or DataBaseUtil.save, takes a date range from DateUtil.getDates, calls
 * one report's finder with that range, and compares names, counts and sums against values worked
 * out by hand. Most tests use the TODAY period with times set by today(hour). Some records are
 * placed outside the period or in a left-out state to show they are excluded. A few tests pass the
 * result on to the chart or HTML builders and check what those produce.
 */
package com.galrerio.reports

import com.galrerio.chart.ChartDataOptions
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.report.ItemReportCashMoviment
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.model.report.ReportBestBuysItem
import com.galrerio.model.report.ReportBestSellersItem
import com.galrerio.model.report.ItemReportSaleTypePayment
import com.galrerio.model.report.ReportProfitItem
import com.galrerio.model.report.ReportProfitProductsItem
import com.galrerio.enums.OrderByReportSellCategory
import com.galrerio.reports.ReportsTestData.client
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.LoginUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Results of the reports from a known set of sales, payments and expenses, and their period rules. */
@RunWith(RobolectricTestRunner::class)
class ReportsResultTest {

    /**
     * Runs before every test, so each one starts from an emptied, rebuilt database with a session
     * store and nothing left by another test.
     */
    @Before
    fun freshStore() = ReportsTestData.freshStore()

    /**
     * Logs out after every test so no session carries into the next one.
     */
    @After
    fun tearDown() = LoginUtil.logout()

    @Test
    fun bestSellersRankClosedSalesOfThePeriodByQuantity() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 8.0)
        val sock = product("P3", "Sock", 1.0, 3.0)
        // Shirt reaches 2 + 3 = 5 units over two sales, Cap 7 in one sale and Sock only 1, since
        // its 100 pending units and 50 earlier units are excluded; ranking by quantity gives Cap,
        // Shirt, Sock.
        sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(sock, 1, 3.0)))
        // Late on the last day of the period still counts (the end bound is the next day).
        sale(today(22), listOf(Triple(shirt, 3, 10.0), Triple(cap, 7, 8.0)))
        // An open sale is left out.
        sale(today(10), listOf(Triple(sock, 100, 3.0)), status = StatusSaleEnum.PENDING)
        // So is a sale before the period.
        sale(DateUtil.addToDate(today(10), -3), listOf(Triple(sock, 50, 3.0)))

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        // The bounds come from DateUtil, not from today(), so the test relies on getDates and
        // findByDate agreeing on what the TODAY range covers.
        val result = ReportBestSellersItem.findByDate(period.initialDate, period.finalDate)

        assertEquals(listOf("Cap", "Shirt", "Sock"), result.map { it.desc })
        assertEquals(listOf(7, 5, 1), result.map { it.amount })
        // Codes follow the same order as the descriptions, so each row keeps its product's code
        // next to its name.
        assertEquals(listOf("P2", "P1", "P3"), result.map { it.code })
    }

    @Test
    fun bestClientsAreGroupedByClientWithCountAndTotal() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val ana = client("Ana")
        val bia = client("Bia")
        // Ana buys twice for 10 each and Bia once for 50, so Ana leads on count (2 against 1)
        // while Bia leads on total (50 against 20).
        sale(today(9), listOf(Triple(shirt, 1, 10.0)), client = ana)
        sale(today(10), listOf(Triple(shirt, 1, 10.0)), client = ana)
        sale(today(11), listOf(Triple(shirt, 5, 10.0)), client = bia)

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        // With both trailing arguments null the expected order is Ana before Bia, so the default
        // ordering follows the number of sales, not the amount spent.
        val byCount = ReportBestBuysItem.findByDate(period.initialDate, period.finalDate, null, null)

        assertEquals(listOf("Ana", "Bia"), byCount.map { it.name })
        assertEquals(listOf(2, 1), byCount.map { it.amount })
        assertEquals(20.0, byCount[0].total!!, 0.001)
        assertEquals(50.0, byCount[1].total!!, 0.001)
    }

    @Test
    fun profitsSumTheClosedSalesOfThePeriod() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val freeCost = product("P2", "Service", 0.0, 8.0)
        // Only 20 of this sale's 28 is paid, leaving 8 owed; the freeCost line has cost 0, so its
        // whole price counts as profit.
        sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(freeCost, 1, 8.0)), paid = 20.0)
        // A pending sale of 90 that must add nothing to the totals below.
        sale(today(10), listOf(Triple(shirt, 9, 10.0)), status = StatusSaleEnum.PENDING)

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val profit = ReportProfitItem.findByDate(period.initialDate, period.finalDate, null, listOf())

        // 2 x 10 + 8 = 28; the pending 90 is not included.
        assertEquals(28.0, profit.tSales!!, 0.001)
        // Only the shirt has a cost: 2 x 5 = 10.
        assertEquals(10.0, profit.tCost!!, 0.001)
        // 2 x (10 - 5) for the shirt, and the whole 8 of the line without cost.
        assertEquals(18.0, profit.tProfit!!, 0.001)
        // The debit is what the closed sale still owes: 28 total minus 20 paid.
        assertEquals(8.0, profit.tDebit!!, 0.001)
    }

    @Test
    fun salesByCategoryAreGroupedByCategoryInTheChosenOrder() {
        val shirts = ReportsTestData.category("Clothes", "Shirts")
        val caps = ReportsTestData.category("Hats", "Caps")
        val shirt = product("P1", "Shirt", 5.0, 10.0, shirts)
        val cap = product("P2", "Cap", 2.0, 12.0, caps)
        // Shirts sell 4 x 10 = 40 with profit 4 x (10 - 5) = 20, and Caps sell 3 x 12 = 36 with
        // profit 3 x (12 - 2) = 30, so ordering by total and ordering by profit give opposite
        // results.
        sale(today(9), listOf(Triple(shirt, 4, 10.0), Triple(cap, 3, 12.0)))

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val byTotal = com.galrerio.model.report.ReportSellCategoryItem.findByDate(period.initialDate, period.finalDate, OrderByReportSellCategory.TOTAL)
        val byProfit = com.galrerio.model.report.ReportSellCategoryItem.findByDate(period.initialDate, period.finalDate, OrderByReportSellCategory.PROFIT)

        assertEquals(listOf("Shirts", "Caps"), byTotal.map { it.name })
        // typeName is the name of the product type that the category helper created with each
        // category.
        assertEquals(listOf("Clothes", "Hats"), byTotal.map { it.typeName })
        assertEquals(listOf(40.0, 36.0), byTotal.map { it.totalSell })
        assertEquals(listOf("Caps", "Shirts"), byProfit.map { it.name })
        assertEquals(listOf(30.0, 20.0), byProfit.map { it.totalProfit })

        val html = com.galrerio.util.PDFUtil.generateHtmlSalesByCategory(byTotal, period.initialDate, period.finalDate, false)
        // Shirts must appear after the first character and before Caps, so the HTML keeps the row
        // order of the list it was given.
        assertTrue(html.indexOf("Shirts") in 1 until html.indexOf("Caps"))
    }

    @Test
    fun profitPerProductIsGroupedByProductInTheChosenOrder() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 12.0)
        sale(today(9), listOf(Triple(shirt, 4, 10.0)))
        sale(today(10), listOf(Triple(cap, 3, 12.0)))

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val byProfit = ReportProfitProductsItem.findByDate(period.initialDate, period.finalDate, OrderByReportSellCategory.PROFIT)
        val byTotal = ReportProfitProductsItem.findByDate(period.initialDate, period.finalDate, OrderByReportSellCategory.TOTAL)

        // Cap: 36 sold, 6 cost, 30 profit. Shirt: 40 sold, 20 cost, 20 profit.
        assertEquals(listOf("Cap", "Shirt"), byProfit.map { it.name })
        assertEquals(listOf(30.0, 20.0), byProfit.map { it.totalProfit })
        assertEquals(listOf("Shirt", "Cap"), byTotal.map { it.name })
        assertEquals(listOf(40.0, 36.0), byTotal.map { it.totalSell })
        // amount is the number of units sold per product, 4 shirts and 3 caps, in the same
        // total-based order.
        assertEquals(listOf(4, 3), byTotal.map { it.amount })
    }

    @Test
    fun balanceOfSalesAndItsChartFromTheSalesAndExpensesOfThePeriod() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cap = product("P2", "Cap", 2.0, 8.0)
        // The sale totals 2 x 10 + 8 = 28, with cost 2 x 5 + 2 = 12 over 3 units; the paid expense
        // of 6 that day is the only expense in range.
        sale(today(9), listOf(Triple(shirt, 2, 10.0), Triple(cap, 1, 8.0)))
        DataBaseUtil.save(Expense().apply { name = "Bag"; date = today(11); price = 6.0; paid = 1 })

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val balance = ReportBalanceSaleItem.find(period.initialDate, period.finalDate, true, true, false, false, false)

        assertEquals(28.0, balance.totalSale!!, 0.001)
        assertEquals(12.0, balance.totalCost!!, 0.001)
        assertEquals(6.0, balance.totalExpenses!!, 0.001)
        // totalProduct counts units, 2 shirts plus 1 cap, not the 2 product lines.
        assertEquals(3, balance.totalProduct)
        // 28 sold - 6 expenses - 12 cost.
        assertEquals(10.0, balance.totalProfit!!, 0.001)
        // sales and products hold the detail behind the totals: the one sale and the two distinct
        // products in it.
        assertEquals(1, balance.sales.size)
        assertEquals(setOf("Shirt", "Cap"), balance.products.map { it.name }.toSet())

        val chart = ChartDataOptions.ReportBalanceSaleDetails(balance, false, true, true, false).dataChartList
        // The first chart's slices are profit, cost and expenses, in that order: 10, 12 and 6.
        assertEquals(listOf(10.0, 12.0, 6.0), chart[0].getDataChart().map { it.value })
    }

    @Test
    fun salesByPaymentAreGroupedByPaymentTypeWithTheirTotals() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val cash = ReportsTestData.payment("Cash")
        val card = ReportsTestData.payment("Card")
        sale(today(9), listOf(Triple(shirt, 2, 10.0)), payment = cash)
        sale(today(10), listOf(Triple(shirt, 1, 10.0)), payment = cash, paid = 4.0)
        // Cash gets 20 + 10 = 30 over two sales and Card gets 30 from one; only 4 of the second
        // cash sale's 10 is paid.
        sale(today(11), listOf(Triple(shirt, 3, 10.0)), payment = card)

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val result = ItemReportSaleTypePayment.findByDate(period.initialDate, period.finalDate)

        // Both types total 30, and Card is expected before Cash.
        assertEquals(listOf("Card", "Cash"), result.list.map { it.desc })
        assertEquals(listOf(30.0, 30.0), result.list.map { it.value })
        assertEquals(listOf(1, 2), result.list.map { it.amount })
        // valueNowTotal is what was paid at sale time: 20 + 4 + 30 = 54.
        assertEquals(54.0, result.totals.valueNowTotal!!, 0.001)
        // valueTotal is the full value of the three sales, 60; valueToReceiptTotal is the 6 still
        // owed by the part-paid cash sale.
        assertEquals(60.0, result.totals.valueTotal!!, 0.001)
        assertEquals(6.0, result.totals.valueToReceiptTotal!!, 0.001)
    }

    @Test
    fun cashMovementMergesPaymentsAndExpensesWithItsTotals() {
        val received = HistPay().apply { date = today(9); value = 100.0; type = EnumMovimentAddType.POSITIVE }
        // The value is stored as a positive 30; its NEGATIVE type is what makes the report count
        // it as -30.
        val cancelled = HistPay().apply { date = today(10); value = 30.0; type = EnumMovimentAddType.NEGATIVE }
        val rent = Expense().apply { name = "Rent"; date = today(11); price = 20.0; paid = 1 }
        DataBaseUtil.save(received)
        DataBaseUtil.save(cancelled)
        DataBaseUtil.save(rent)

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        val result = ItemReportCashMoviment().findByDate(period.initialDate, period.finalDate)

        // Two payments and one expense are merged into a single list of three entries.
        assertEquals(3, result.list.size)
        // Newest first: the expense at 11h, then the two payments.
        assertEquals(true, result.list[0].isExpense)
        val totals = result.totals!!
        assertEquals(100.0, totals.receivedPositiveTotal!!, 0.001)
        assertEquals(-30.0, totals.receivedNegativeTotal!!, 0.001)
        assertEquals(20.0, totals.expenseTotal!!, 0.001)
        // 100 received, minus 30, minus the 20 expense, gives 50.
        assertEquals(50.0, totals.valueTotal!!, 0.001)
    }

    @Test
    fun balanceOfSalesChartHasOneSliceForEachIncludedPart() {
        val item = ReportBalanceSaleItem().apply {
            // The values are set by hand with nothing saved, so only the chart building is
            // exercised here.
            totalSale = 200.0; totalProfit = 80.0; totalCost = 90.0; totalExpenses = 10.0
            totalDiscount = 20.0; totalAdditions = 0.0
        }

        val withAll = ChartDataOptions.ReportBalanceSaleDetails(item, false, true, true, false).dataChartList
        assertEquals(1, withAll.size)
        // The slices come out as profit, cost, expenses and discount; totalAdditions is 0 and
        // gives no slice in this result.
        assertEquals(listOf(80.0, 90.0, 10.0, 20.0), withAll[0].getDataChart().map { it.value })

        // Cost and expenses are left out when not asked for; the discount slice always shows.
        val profitOnly = ChartDataOptions.ReportBalanceSaleDetails(item, false, false, false, false).dataChartList
        assertEquals(listOf(80.0, 20.0), profitOnly[0].getDataChart().map { it.value })
    }

    @Test
    fun clientDebtsSumWhatEachClientStillOwes() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val ana = client("Ana")
        val bia = client("Bia")
        sale(today(9), listOf(Triple(shirt, 5, 10.0)), client = ana, paid = 10.0)
        // Thirty days back, outside any report period, yet still counted as owed, because
        // ReportDebtItem.find takes no dates.
        sale(DateUtil.addToDate(today(9), -30), listOf(Triple(shirt, 2, 10.0)), client = ana, paid = 15.0)
        sale(today(10), listOf(Triple(shirt, 3, 10.0)), client = bia, paid = 0.0)
        // Fully paid: no debt.
        sale(today(11), listOf(Triple(shirt, 9, 10.0)), client = client("Caio"))

        // Ana owes (50 - 10) + (20 - 15) = 45 over two sales and Bia owes 30 - 0 = 30; Caio's sale
        // is fully paid because paid defaults to the total.
        val debts = com.galrerio.model.report.ReportDebtItem.find()

        assertEquals(listOf("Ana", "Bia"), debts.map { it.name })
        assertEquals(listOf(45.0, 30.0), debts.map { it.totalDebt })
    }

    @Test
    fun deletedSalesBySaleDateOrByDeletionDateLeaveOutReopenedOnes() {
        // Every record is deleted at 12h today; the three differ only in sale date and in the
        // reopened flag.
        fun deleted(client: String, saleDate: java.util.Date, reopened: Int) =
            com.galrerio.model.DeletedSale().apply {
                this.client = client; this.saleDate = saleDate; this.date = today(12)
                this.total = 10.0; this.payNow = 10.0; this.reopened = reopened
            }.also { DataBaseUtil.save(it) }
        deleted("Old sale", DateUtil.addToDate(today(9), -10), 0)
        deleted("Today sale", today(9), 0)
        deleted("Reopened", today(9), 1)

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)
        // By sale date only "Today sale" fits: "Old sale" was made ten days earlier and "Reopened"
        // is excluded by its flag.
        val bySaleDate = com.galrerio.model.DeletedSale.findAllByCreateDate(period.initialDate, period.finalDate)
        // By deletion date both records that were not reopened fit, since all were deleted today;
        // the set comparison leaves their order open.
        val byDeletion = com.galrerio.model.DeletedSale.findAllByDeletedDate(period.initialDate, period.finalDate)

        assertEquals(listOf("Today sale"), bySaleDate.map { it.client })
        assertEquals(setOf("Old sale", "Today sale"), byDeletion.map { it.client }.toSet())
    }

    @Test
    fun goodsReceiptsOfAProviderInThePeriod() {
        val acme = com.galrerio.model.Provider().apply { name = "Acme" }.also { DataBaseUtil.save(it) }
        val other = com.galrerio.model.Provider().apply { name = "Other" }.also { DataBaseUtil.save(it) }
        // Every receipt is worth 50; only its provider and date vary.
        fun receipt(desc: String, provider: com.galrerio.model.Provider, date: java.util.Date) =
            com.galrerio.model.ProductEntrance().apply {
                this.desc = desc; this.provider = provider; this.date = date; this.value = 50.0
            }.also { DataBaseUtil.save(it) }
        receipt("Shirts", acme, today(9))
        receipt("Old shirts", acme, DateUtil.addToDate(today(9), -20))
        receipt("Caps", other, today(10))

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)

        // For Acme only today's receipt fits, because "Old shirts" is 20 days back; a null
        // provider takes the receipts of every provider in the period.
        assertEquals(listOf("Shirts"), com.galrerio.model.ProductEntrance.findBy(acme.id, period.initialDate, period.finalDate).map { it.desc })
        assertEquals(setOf("Shirts", "Caps"),
            com.galrerio.model.ProductEntrance.findBy(null, period.initialDate, period.finalDate).map { it.desc }.toSet())
    }

    @Test
    fun stockValuationSumsTheStockOfEachCategory() {
        val shirts = ReportsTestData.category("Clothes", "Shirts")
        // The category value that the stock is recorded against.
        val size = com.galrerio.model.CategoryValue().apply { desc = "M"; category = shirts }.also { DataBaseUtil.save(it) }
        val shirt = product("P1", "Shirt", 5.0, 10.0, shirts).apply {
            // The product is saved again with its pricing fields filled in after the helper's
            // first save.
            profitMoney = 5.0; profitPercent = 100.0; wholeSale = 0.0; wholeProfitMoney = 0.0; wholeProfitPercent = 0.0
        }.also { DataBaseUtil.save(it) }
        // Adds three units of the shirt under the size value M.
        com.galrerio.model.ProductStorage.addStock(size.id, shirt.id, 3, 0, com.galrerio.enums.EnumTypeMovement.ADD_STOCK)

        val balance = com.galrerio.model.report.ItemBalance.list()

        assertEquals(1, balance.size)
        assertEquals("Shirts", balance[0].categDesc)
        assertEquals(3, balance[0].estoqCateg)
        // For the category, cost is 3 x 5 = 15, value is 3 x 10 = 30 and profit is 30 - 15 = 15.
        assertEquals(15.0, balance[0].costCateg!!, 0.001)
        assertEquals(30.0, balance[0].valueTotalCateg!!, 0.001)
        assertEquals(15.0, balance[0].profitTotalCateg!!, 0.001)
        assertEquals(3, balance[0].totalStock)

        val html = com.galrerio.util.PDFUtil.generateHtmlBalanceItens(balance)
        // The stock HTML must at least name the category.
        assertTrue(html.contains("Shirts"))
    }

    @Test
    fun instalmentsOfAMonthListPendingBeforePaidByDate() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val ana = client("Ana")
        val debtSale = sale(today(9), listOf(Triple(shirt, 3, 10.0)), client = ana, paid = 0.0)
        // Calendar months count from 0, so month 2 is March; the 1st at midnight is the base that
        // each instalment copies.
        val cal = java.util.Calendar.getInstance().apply { set(2025, 2, 1, 0, 0, 0) }
        fun instalment(number: Int, day: Int, paid: Int) = com.galrerio.model.Payment().apply {
            this.sale = debtSale; this.number = number; this.numberTotal = 3; this.valuePerInstallment = 10.0
            this.originalValue = 10.0; this.paid = paid
            // The clone keeps one instalment's day from moving the shared base calendar.
            this.date = (cal.clone() as java.util.Calendar).apply { set(java.util.Calendar.DAY_OF_MONTH, day) }.time
        }.also { DataBaseUtil.save(it) }
        // Instalment 1, on the 5th, is paid; instalment 2 on the 20th and instalment 3 on the 10th
        // are not.
        instalment(1, 5, 1)
        instalment(2, 20, 0)
        instalment(3, 10, 0)

        // listByMonth counts months from 1, so 3 is that same March; the expected order is
        // instalment 3 (10th), then 2 (20th), then the paid 1 (5th).
        val march = com.galrerio.model.report.ReportDebtMonth.listByMonth(2025, 3)

        // Unpaid first, each group by date.
        assertEquals(listOf(0, 0, 1), march.map { it.paid })
        assertTrue(march.all { it.clientName == "Ana" })
        // April has no instalments, so its list is empty.
        assertTrue(com.galrerio.model.report.ReportDebtMonth.listByMonth(2025, 4).isEmpty())
    }

    @Test
    fun expensesOfThePeriodAllOrOnlyPending() {
        DataBaseUtil.save(Expense().apply { name = "Rent"; date = today(9); price = 100.0; paid = 1 })
        DataBaseUtil.save(Expense().apply { name = "Light"; date = today(10); price = 30.0; paid = 0 })
        // Forty days back, so it falls outside the period even though it is unpaid.
        DataBaseUtil.save(Expense().apply { name = "Old"; date = DateUtil.addToDate(today(9), -40); price = 5.0; paid = 0 })

        val period = DateUtil.getDates(PeriodReportEnum.TODAY)

        assertEquals(setOf("Rent", "Light"), Expense.listByDate(period.initialDate, period.finalDate, false, 0).map { it.name }.toSet())
        // With 1 as the last argument, only Light is kept, the unpaid expense of the period; the
        // old unpaid one stays out because of its date.
        assertEquals(listOf("Light"), Expense.listByDate(period.initialDate, period.finalDate, false, 1).map { it.name })
    }

    @Test
    fun birthdaysOfTheDayAndOfTheMonth() {
        fun birth(month: Int, day: Int) = java.util.Calendar.getInstance().apply {
            set(1990, month - 1, day, 0, 0, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.time
        DataBaseUtil.save(com.galrerio.model.Client().apply { name = "Ana"; birthDate = birth(3, 14) })
        DataBaseUtil.save(com.galrerio.model.Client().apply { name = "Bia"; birthDate = birth(3, 2) })
        DataBaseUtil.save(com.galrerio.model.Client().apply { name = "Caio"; birthDate = birth(4, 14) })

        // Only Ana matches March 14; Caio shares the day but not the month, and the birth year
        // plays no part.
        assertEquals(listOf("Ana"), com.galrerio.model.report.ReportBirthdaysItem.listByDay(3, 14).map { it.name })
        // Ana and Bia were both born in March.
        assertEquals(setOf("Ana", "Bia"), com.galrerio.model.report.ReportBirthdaysItem.listByMonth(3).map { it.name }.toSet())
    }

    @Test
    fun periodsGiveTheirDateRanges() {
        val today = DateUtil.setHourZero(java.util.Date())
        val seven = DateUtil.getDates(PeriodReportEnum.LAST_SEVEN)
        // Seven days counting today: today minus 6 through today.
        assertEquals(DateUtil.addToDate(today, -6), seven.initialDate)
        // The end bound is today at midnight, the same value setHourZero gives.
        assertEquals(today, seven.finalDate)
        val month = DateUtil.getDates(PeriodReportEnum.THIS_MONTH)
        assertEquals(DateUtil.getFirstDayOfMonth(today), month.initialDate)
        // Only the start of the month is fixed; the end must simply not fall before today.
        assertTrue(!month.finalDate.before(today))
    }
}
