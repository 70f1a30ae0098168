/*
 * Robolectric tests that join each report's filter view model to its result view model through the
 * nav controller of ReportsTestData.appState(). In each report test, generate must run first: it
 * navigates to the result route, and the result view model's onStart then reads what was left
 * there. One test drives the real app UI through a compose rule. Another calls the PDF completion
 * callback directly and checks that the viewer receives the file path and HTML. The default locale
 * is saved when the test instance is created and restored after each test, since one test switches
 * it to US.
 */
package com.galrerio.reports

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.SavedStateHandle
import com.galrerio.AppUi
import com.galrerio.R
import com.galrerio.enums.EnumMovimentAddType
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.Store
import com.galrerio.reports.ReportsTestData.client
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.ui.screen.reports.PaymentReportListScreenRoute
import com.galrerio.ui.screen.reports.ReportBestClientBuyResultScreenRoute
import com.galrerio.ui.screen.reports.ReportCashRegisterScreenRoute
import com.galrerio.ui.viewmodels.CashRegisterViewModel
import com.galrerio.ui.viewmodels.PaymentReportListViewModel
import com.galrerio.ui.viewmodels.ReportBestClientBuyResultViewModel
import com.galrerio.ui.viewmodels.ReportBestClientsBuyViewModel
import com.galrerio.ui.viewmodels.ReportCashRegisterViewModel
import com.galrerio.ui.viewmodels.ReportPaymentsViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.application.App
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Report jobs as the app joins them: the filter view model generates the report and opens the
 * result route with its result, the result view model reads it, and its PDF goes to the converter;
 * the Reports tab itself through the app.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsJobsTest {

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    /**
     * JUnit makes a new instance for each test, so this captures the locale as it stands before
     * that test can change it.
     */
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        LoginUtil.logout()
        Locale.setDefault(locale)
    }

    /**
     * The empty rule launches no activity; AppUi starts the app in launch() and closes it when use
     * ends.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The Reports tab, opened from the bottom bar, lists its report menu. */
    @Test
    fun reportsTabShowsItsMenu() {
        DataBaseUtil.save(Store().apply { name = "Loja" })
        val ui = AppUi(compose)
        ui.launch().use {
            ui.tap(ui.text(R.string.reports))
            // No products are saved, so the tab's message for an empty low-stock list is the text
            // the wait looks for.
            ui.waitFor(ui.text(R.string.there_are_no_products_below_the_minimum_stock))
        }
    }

    @Test
    fun bestClientsReportOpensItsResultAndItsPdf() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val ana = client("Ana")
        val bia = client("Bia")
        // Ana makes two sales of 1 unit each (20.0 in all); Bia makes one sale of 5 units (50.0).
        sale(today(9), listOf(Triple(shirt, 1, 10.0)), client = ana)
        sale(today(10), listOf(Triple(shirt, 1, 10.0)), client = ana)
        sale(today(11), listOf(Triple(shirt, 5, 10.0)), client = bia)
        val appState = ReportsTestData.appState()

        ReportBestClientsBuyViewModel(App.getInstance()).generate(appState)

        assertEquals(ReportBestClientBuyResultScreenRoute.route, appState.navController.currentDestination?.route)
        val result = ReportBestClientBuyResultViewModel(App.getInstance())
        result.onStart(appState)
        val report = result.reportResult!!
        assertEquals(2, report.items.size)
        // Ana ranks first despite lower units and value, so the expected order follows the number
        // of sales. Each position text starts with the rank and ends with the client's name.
        assertTrue(report.items[0].position.endsWith("Ana"))
        assertTrue(report.items[0].position.startsWith("1"))
        assertTrue(report.items[1].position.endsWith("Bia"))

        result.generateReport(appState)
        // The PDF must land in a folder named pdf with a .pdf name, and its text must hold both
        // clients.
        val (pdf, text) = ReportsTestData.pdfInViewer(appState)
        assertTrue(text.contains("Ana") && text.contains("Bia"))
        assertTrue(pdf.name.endsWith(".pdf"))
        assertEquals("pdf", pdf.parentFile!!.name)
    }

    @Test
    fun cashMovementReportHandsItsRowsAndTotalsToTheResultScreen() {
        // US money: a negative value is written "-$20.00"
        Locale.setDefault(Locale.US)
        // 100.0 comes in and a paid expense of 20.0 goes out, leaving a positive 80.0, so the
        // total is not shown in red.
        DataBaseUtil.save(HistPay().apply { date = today(9); value = 100.0; type = EnumMovimentAddType.POSITIVE })
        DataBaseUtil.save(Expense().apply { name = "Rent"; date = today(11); price = 20.0; paid = 1 })
        val appState = ReportsTestData.appState()

        CashRegisterViewModel().generate(appState)

        assertEquals(ReportCashRegisterScreenRoute.route, appState.navController.currentDestination?.route)
        val result = ReportCashRegisterViewModel(SavedStateHandle())
        result.onStart(appState)
        assertEquals(2, result.list.size)
        assertFalse(result.totalColorStateAsRedColor.value)
        // The rows are expected with the expense first, even though the expense is dated after the
        // payment.
        val expenseRow = result.getDetailsOfItens(result.list[0])
        assertTrue(expenseRow.isExpense)
        assertEquals("Rent", expenseRow.lblDesc)
        assertTrue(expenseRow.lblValue.startsWith("-"))
        val paymentRow = result.getDetailsOfItens(result.list[1])
        assertFalse(paymentRow.isExpense)
        assertEquals("00/00", paymentRow.lblInstamment)
    }

    @Test
    fun paymentsReceivedReportListsThePaymentsOfThePeriod() {
        // Two payments in the TODAY period, 40.0 and 60.0; only the row count and a non-empty
        // total are checked.
        DataBaseUtil.save(HistPay().apply { date = today(9); value = 40.0; type = EnumMovimentAddType.POSITIVE })
        DataBaseUtil.save(HistPay().apply { date = today(10); value = 60.0; type = EnumMovimentAddType.POSITIVE })
        val appState = ReportsTestData.appState()

        ReportPaymentsViewModel().generate(appState)

        assertEquals(PaymentReportListScreenRoute.route, appState.navController.currentDestination?.route)
        val result = PaymentReportListViewModel(SavedStateHandle(), App.getInstance())
        result.onStart(appState)
        assertEquals(2, result.list.size)
        assertNotNull(result.paymentListDetail)
        assertFalse(result.txtTotal.value.isEmpty())
    }

    @Test
    fun aWrittenPdfOpensInTheViewerWithItsFile() {
        val appState = ReportsTestData.appState()
        // The file holds only a PDF header line; no conversion runs, because the completion below
        // is called by hand.
        val file = java.io.File(App.getInstance().cacheDir, "report.pdf").apply { writeText("%PDF-1.4") }
        var finished = false

        // What BaseViewModel.showPDF hands the converter as its completion.
        com.galrerio.ui.viewmodels.BaseViewModelShowPdfCallback({ finished = true }, file, "<html></html>", appState)
            .onSuccess(file)

        assertTrue(finished)
        // The completion navigated to the viewer and passed the file path and HTML for the
        // viewer's onStart to read.
        assertEquals(com.galrerio.ui.screen.components.AppPDFViewerScreenRoute.route, appState.navController.currentDestination?.route)
        val viewer = com.galrerio.ui.viewmodels.PDFViewerViewModel()
        viewer.onStart(appState)
        assertEquals(file.absolutePath, viewer.pDFViewerResult.value?.filePath)
        assertEquals("<html></html>", viewer.pDFViewerResult.value?.html)
    }
}
