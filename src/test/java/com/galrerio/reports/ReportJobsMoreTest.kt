/*
 * Robolectric tests for the report screens: the alerts list, several PDF reports, the PDF share
 * intent and a printer test. Most tests build an AppState over a NavHostController whose graph
 * holds "start" plus the routes the report navigates to. They call the view model's action, then
 * read the route reached or the PDF handed to the viewer through ReportsTestData.pdfInViewer.
 * Others run the whole app through AppUi and tap their way through the screens. Each test starts
 * from a fresh store and logs out afterwards; several also call ProductsTestEnv.freshStore, which
 * rebuilds the database and sets the session store.
 */
package com.galrerio.reports

import android.content.Intent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.Density
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.galrerio.AppUi
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.model.Client
import com.galrerio.model.DeletedSale
import com.galrerio.model.Payment
import com.galrerio.model.Provider
import com.galrerio.products.ProductsTestEnv
import com.galrerio.util.APIServiceRest
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.reports.ReportsTestData.product
import com.galrerio.reports.ReportsTestData.sale
import com.galrerio.reports.ReportsTestData.today
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.screen.ProductStockMinimumRoute
import com.galrerio.ui.screen.components.AppPDFViewerScreenRoute
import com.galrerio.ui.screen.reports.ReportBirthdaysScreenRoute
import com.galrerio.ui.screen.reports.ReportDebtInMonthScreenRoute
import com.galrerio.ui.screen.reports.ReportDeletedSalesDetailsScreenRoute
import com.galrerio.ui.viewmodels.ClientReportViewModel
import com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel
import com.galrerio.ui.viewmodels.ReportDeletedSalesDetails
import com.galrerio.ui.viewmodels.ReportSaleProviderViewModel
import com.galrerio.ui.viewmodels.ReportViewController
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ShareFileUtil
import com.galrerio.util.application.App
import com.google.gson.Gson
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** R1 alerts, R2 catalog PDF and inventory, R3 client list PDF and appointments list, R5 instalments by month, R6 sales by supplier, R7 deleted sales and their details, R8 PDF share, R9 printer test. */
@RunWith(RobolectricTestRunner::class)
class ReportJobsMoreTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun freshStore() = ReportsTestData.freshStore()

    @After
    fun tearDown() = LoginUtil.logout()

    /** An AppState whose graph holds "start" and the given routes. */
    @OptIn(ExperimentalMaterial3Api::class)
    private fun appState(vararg routes: String): AppState {
        // The controller gets a resumed lifecycle owner and its own ViewModelStore, and each route
        // gets an empty composable, so navigating only moves the back stack.
        val app = App.getInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val nav = NavHostController(app).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            setViewModelStore(ViewModelStore())
            graph = createGraph(startDestination = "start") {
                composable("start") {}
                routes.forEach { composable(it) {} }
            }
        }
        // The other state holders start empty, and the activity is built but not created.
        return AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null),
            Robolectric.buildActivity(MainActivity::class.java).get()
        )
    }

    @Test
    fun alertsCountTodaysBirthdaysAndLowStockAndOpenTheirLists() {
        ProductsTestEnv.freshStore()
        val now = Calendar.getInstance()
        // The birth date has today's month and day in another year, so the client counts as having
        // a birthday today whatever day the test runs.
        val birth = Calendar.getInstance().apply {
            set(1990, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 12, 0, 0)
        }.time
        DataBaseUtil.save(Client().apply { name = "Ana"; birthDate = birth })
        val clothes = ProductsTestEnv.clothes()
        // Stock of 1 + 1 = 2 under a minimum of 5 puts the product in the low-stock alert.
        DataBaseUtil.save(ProductsTestEnv.product("LOW", clothes, 10.0, 15.0, 1, 1).apply { minimunStock = 5 })
        val appState = appState(ReportBirthdaysScreenRoute.route, ProductStockMinimumRoute.route)
        val vm = ReportViewController(SavedStateHandle())

        vm.onStart(appState)
        // onStart loads the lists off the main thread, so waitFor idles the main looper until both
        // are set.
        ProductsTestEnv.waitFor { vm.listProductsStock != null && vm.listLogError != null }

        val alerts = vm.getSessionsToBuildTheScreen(appState, App.getInstance()).first().items
        val res = App.getInstance().resources
        // Each alert is found by its plural title for a count of one, so the lookups also check
        // the counts. With no late instalments, the list still holds the row that says so.
        val birthdays = alerts.first { it.title == res.getQuantityString(R.plurals.list_birth_date, 1, 1) }
        val stock = alerts.first { it.title == res.getQuantityString(R.plurals.list_products_stock_plurals, 1, 1) }
        assertTrue(alerts.any { it.title == res.getString(R.string.there_are_no_installments_with_late_payment) })

        // Each alert's menu click navigates to its list route, which is why the graph holds
        // exactly those two routes.
        birthdays.onMenuClick!!(birthdays.id)
        assertEquals(ReportBirthdaysScreenRoute.route, appState.navController.currentDestination?.route)
        stock.onMenuClick!!(stock.id)
        assertEquals(ProductStockMinimumRoute.route, appState.navController.currentDestination?.route)
    }

    @Test
    fun clientListPdfListsTheClients() {
        ReportsTestData.client("Ana Souza")
        ReportsTestData.client("Bia Lima")
        val appState = appState(AppPDFViewerScreenRoute.route)
        val vm = ClientReportViewModel(SavedStateHandle(), App.getInstance())

        // generateAction writes the PDF and navigates to the viewer; pdfInViewer returns the file
        // and its extracted text.
        vm.generateAction(appState)

        val (pdf, text) = ReportsTestData.pdfInViewer(appState)
        assertTrue(text.contains("Ana Souza") && text.contains("Bia Lima"))
        assertEquals("client_list_report.pdf", pdf.name)
        // the viewer (PDFView, drawn by the host's PdfRenderer) holds the file's pages
        assertTrue(com.github.barteksc.pdfviewer.PDFView(App.getInstance(), null).apply { fromFile(pdf).load() }.pageCount > 0)
    }

    @Test
    fun salesBySupplierPdfListsTheProductsSoldOfTheProvider() {
        val acme = Provider().apply { name = "Acme" }.also { DataBaseUtil.save(it) }
        val other = Provider().apply { name = "Other" }.also { DataBaseUtil.save(it) }
        val shirt = product("P1", "Acme shirt", 5.0, 10.0).apply { provider = acme }.also { DataBaseUtil.save(it) }
        val cap = product("P2", "Other cap", 5.0, 10.0).apply { provider = other }.also { DataBaseUtil.save(it) }
        // One sale with a line per provider: two shirts and one cap.
        val sold = sale(today(10), listOf(Triple(shirt, 2, 10.0), Triple(cap, 1, 10.0)))
        // a saved sale keeps its amounts per category value (here none)
        com.galrerio.model.SalesProduct.findBySale(sold.id).forEach { line ->
            DataBaseUtil.save(com.galrerio.model.SalesProductCategory().apply { salesProduct = line; amount = line.amount })
        }
        val appState = appState(AppPDFViewerScreenRoute.route)
        val vm = ReportSaleProviderViewModel()
        // Only the first provider is chosen, so the other provider's product must be absent from
        // the PDF.
        vm.providerSelected.value = vm.listProvider.first { it.description == "Acme" }

        vm.actionExecute(App.getInstance(), appState)

        val text = ReportsTestData.pdfInViewer(appState).second
        assertTrue(text.contains("Acme shirt"))
        assertTrue(!text.contains("Other cap"))
    }

    @Test
    fun deletedSaleDetailsShowTheSaleAndItsProducts() {
        val shirt = product("P1", "Shirt", 5.0, 10.0)
        val ana = ReportsTestData.client("Ana")
        val sold = sale(today(10), listOf(Triple(shirt, 3, 10.0)), client = ana)
        SalesRole.saveHistoricDeletedSale(sold.id, false, true)
        // Exactly one deleted-sale record must exist for the sale.
        val deleted = DeletedSale.findAllBy(sold.id).single()
        val appState = appState(ReportDeletedSalesDetailsScreenRoute.route)
        // The REST interface is built as a dynamic proxy whose every call returns null, so the
        // details come from the database.
        val api = java.lang.reflect.Proxy.newProxyInstance(
            APIServiceRest::class.java.classLoader, arrayOf(APIServiceRest::class.java)
        ) { _, _, _ -> null } as APIServiceRest
        val vm = ReportDeletedSalesDetails(SavedStateHandle(), ApiRestRepository(api, Gson(), ObjectMapper()), App.getInstance())

        // navigate puts the deleted sale on the entry and opens the route, and onStart then reads
        // it from there.
        ReportDeletedSalesDetailsScreenRoute.navigate(appState, deleted)
        vm.onStart(appState)

        assertEquals(sold.id.toString(), vm.lblID.value)
        assertEquals("Ana", vm.lblClient.value)
        assertEquals(App.getInstance().getString(R.string.alert_yes_button), vm.lblReturnedStod.value)
        // Each line keeps the code and amount sold: P1 with 3.
        assertEquals(listOf("P1" to 3), vm.list.map { it.code to it.amount })
    }

    @Test
    fun aDeletedSaleCardOpensItsDetails() {
        ProductsTestEnv.freshStore()
        val ui = AppUi(compose)
        // ui.appState is read below to check the route reached after the tap.
        ui.launchKeepingAppState().use {
            // The sale is made after launch, and the deleted sales screen reads it when opened.
            val sold = sale(today(10), listOf(Triple(product("P1", "Shirt", 5.0, 10.0), 3, 10.0)), client = ReportsTestData.client("Ana"))
            SalesRole.saveHistoricDeletedSale(sold.id, false, true)
            ui.tap(ui.text(R.string.nav_bottom_menu))
            ui.tap(ui.text(R.string.deleted_sales))
            // the top bar's one action searches the period (today)
            ui.tapLastTopBarAction()
            // Tapping the card with the client's name must open the details route.
            ui.tap("Ana")
            assertEquals(ReportDeletedSalesDetailsScreenRoute.route, ui.appState.navController.currentDestination?.route)
        }
    }

    /** The catalog's "Type" choice between sale and wholesale prices leaves its products/services filter. */
    @Test
    fun catalogTypeChoiceOfWholesaleKeepsProductsAndServices() {
        ProductsTestEnv.freshStore()
        val ui = AppUi(compose)
        ui.launchKeepingAppState().use {
            ui.open(com.galrerio.ui.screen.ReportCatalogScreenRoute.route)
            ui.waitFor(ui.text(R.string.wholesale))
            // the second "Wholesale" is the one of the "Type" session, below the prices' one
            compose.onAllNodesWithText(ui.text(R.string.wholesale))[1]
                .also { runCatching { it.performScrollTo() } }.performClick()
            // waitForIdle lets the click reach the view model before its state is read.
            compose.waitForIdle()
            val vm = ui.appState.currentViewModel.value as com.galrerio.ui.viewmodels.CatalogViewModel
            // Choosing wholesale sets segPreco to 1 while segType stays 0, the products and
            // services filter.
            assertEquals(0, vm.segType.value)
            assertEquals(1, vm.segPreco.value)
        }
    }

    @Test
    fun instalmentsByMonthHeaderShowsTheTotals() {
        ProductsTestEnv.freshStore()
        val ui = AppUi(compose)
        ui.launchKeepingAppState().use {
            val debt = sale(today(9), listOf(Triple(product("P1", "Shirt", 5.0, 10.0), 1, 10.0)), client = ReportsTestData.client("Ana"), paid = 0.0)
            DataBaseUtil.save(Payment().apply {
                this.sale = debt; number = 1; numberTotal = 1; valuePerInstallment = 10.0; originalValue = 10.0; paid = 0; date = today(9)
            })
            ui.open(ReportDebtInMonthScreenRoute.route)
            // Joined with and, all the matchers must hold on one node, so the total, paid and
            // pending captions appear together with their amounts in the header.
            fun caption(id: Int) = hasText(ui.text(id) + ":")
            fun amount(value: Double) = hasText(FormatterUtil.formaterToMoneyWithSign(value))
            compose.onNode(caption(R.string.total) and amount(10.0) and caption(R.string.paid) and amount(0.0) and caption(R.string.pending))
                .assertExists()
        }
    }

    @Test
    fun instalmentsByMonthCountPaidPartsShowLateOnesAndEmptyMonths() {
        ProductsTestEnv.freshStore()
        val debt = sale(today(9), listOf(Triple(product("P1", "Shirt", 5.0, 16.0), 1, 16.0)), client = ReportsTestData.client("Ana"), paid = 0.0)
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        // Each instalment is dated last month, on the day equal to its number. originalValue is
        // the full amount and valuePerInstallment what is still owed.
        fun instalment(number: Int, full: Double, owed: Double) = DataBaseUtil.save(Payment().apply {
            this.sale = debt; this.number = number; numberTotal = 2; originalValue = full; valuePerInstallment = owed; paid = 0
            date = (lastMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, number) }.time
        })
        instalment(1, 6.0, 6.0)
        // 6.00 of the second one is already paid
        instalment(2, 10.0, 4.0)
        val vm = ReportDebtInMonthViewModel(App.getInstance())

        // One step back lands on last month. There the total is 6 + 10 = 16, paid is 10 − 4 = 6,
        // and pending is 6 + 4 = 10.
        vm.btnBeforeDate()
        assertEquals(FormatterUtil.formaterToMoneyWithSign(16.0), vm.lblValueTotal.value)
        assertEquals(FormatterUtil.formaterToMoneyWithSign(6.0), vm.lblValuePaid.value)
        assertEquals(FormatterUtil.formaterToMoneyWithSign(10.0), vm.lblValuePending.value)
        // both were due last month and are still open
        val late = App.getInstance().getString(R.string.late_payment)
        assertEquals(listOf(late, late), vm.list.map { vm.getFormatedLine(it).status })

        // the month before has none
        vm.btnBeforeDate()
        assertEquals(FormatterUtil.formaterToMoneyWithSign(0.0), vm.lblValueTotal.value)
        assertEquals(FormatterUtil.formaterToMoneyWithSign(0.0), vm.lblValuePaid.value)
        assertEquals(FormatterUtil.formaterToMoneyWithSign(0.0), vm.lblValuePending.value)
    }

    @Test
    fun aPdfIsSharedAsAStreamThroughTheChooser() {
        val app = App.getInstance()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // A short text body is enough, since only reading the stream back is checked.
        val pdf = File(app.applicationInfo.dataDir, "pdf/report.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }

        // FileProvider keeps the data folder of the first app of the run in a static cache; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // shareAFile wraps an ACTION_SEND carrying the file's content URI in a chooser and starts
        // it from the activity.
        ShareFileUtil.shareAFile(activity, pdf, "application/pdf")

        // Robolectric records started activities instead of launching them, so the chooser intent
        // can be read back.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)
        assertNotNull(uri)
        // The URI belongs to the app's FileProvider, and reading it through the content resolver
        // returns the file's text.
        assertEquals("com.galrerio.fileprovider", uri!!.authority)
        assertEquals("%PDF-1.4", app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    @Test
    fun catalogPdfListsTheActiveProductsWithTheStoreContact() {
        // The session store gets contact details, and its email must appear in the catalog text.
        com.galrerio.util.ParameterUtil.Session.store!!.apply { email = "shop@example.com"; whatsapp = "5551999" }
        val shirts = ReportsTestData.category("Clothes", "Shirts")
        product("P1", "Blue shirt", 5.0, 10.0, shirts)
        // The second product is saved inactive, so only the first is listed.
        product("P2", "Old cap", 5.0, 10.0, shirts).apply { active = 0 }.also { DataBaseUtil.save(it) }
        val appState = appState(AppPDFViewerScreenRoute.route)
        val vm = com.galrerio.ui.viewmodels.CatalogViewModel(SavedStateHandle(), App.getInstance())

        vm.actionGenerate(appState)

        val text = ReportsTestData.pdfInViewer(appState).second
        assertTrue(text.contains("Blue shirt"))
        assertTrue(!text.contains("Old cap"))
        assertTrue(text.contains("shop@example.com"))
    }

    @Test
    fun appointmentsListHoldsTheAppointmentsOfThePeriodAndItsPdf() {
        // Saves an appointment for a new client with the given date and budget flag.
        fun appointment(name: String, date: java.util.Date, budget: Int) = com.galrerio.model.Shsale().apply {
            client = ReportsTestData.client(name); this.date = date; onlyBudget = budget; total = 10.0
        }.also { DataBaseUtil.save(it) }
        val ana = appointment("Ana", today(10), 0).client
        appointment("Bia", today(11), 1)
        // Three appointments: one today with budget 0, one today with budget 1, and one three days
        // back. Only the first is listed, so both the budget flag and the period are checked.
        appointment("Caio", com.galrerio.util.DateUtil.addToDate(today(10), -3), 0)
        val appState = appState(AppPDFViewerScreenRoute.route)
        val vm = com.galrerio.ui.viewmodels.ReportListAppointment(SavedStateHandle())

        // generate fills listCurrent, and the PDF is built from it in a separate step.
        vm.generate(appState)
        assertEquals(listOf(ana.id), vm.listCurrent.map { it.client.id })

        vm.generatePDFSimple(appState, App.getInstance())
        assertTrue(ReportsTestData.pdfInViewer(appState).second.contains("Ana"))
    }

    @Test
    fun printerTestSendsTheSampleTicketToTheConnectedPrinter() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val vm = com.galrerio.ui.viewmodels.POSPrinterTestViewModel()

        // connectToPrinter sets myLojaPosPrinter, whose sentBytes records what printATest sends.
        vm.connectToPrinter(activity)
        val printer = vm.myLojaPosPrinter!!
        vm.printATest(printer)

        // The test sends exactly one byte block, decoded as UTF-8 and checked for the total
        // caption and its formatted value.
        val printed = String(printer.sentBytes.single(), Charsets.UTF_8)
        assertTrue(printed.contains("Total Value:") && printed.contains("1,177.50"))
        vm.disconnectToPrinter()
        assertTrue(!printer.isConnected)
    }

    @Test
    fun inventoryReportOpensItsResultWithTheStockOfTheActiveProducts() {
        ProductsTestEnv.freshStore()
        val clothes = ProductsTestEnv.clothes()
        // A1 holds 1 + 2 and B2 holds 3 + 0, so the totals come to 6.
        ProductsTestEnv.product("A1", clothes, 10.0, 15.0, 1, 2)
        ProductsTestEnv.product("B2", clothes, 10.0, 15.0, 3, 0)
        val appState = appState(com.galrerio.ui.screen.reports.ReportInventoryResultRoute.route)
        val vm = com.galrerio.ui.viewmodels.ReportInventaryViewModel(SavedStateHandle())

        // generateReport navigates to the result route and leaves the result on the previous entry
        // under "arg_report_result".
        vm.generateReport(appState)

        assertEquals(com.galrerio.ui.screen.reports.ReportInventoryResultRoute.route, appState.navController.currentDestination?.route)
        val result = appState.navController.previousBackStackEntry!!.savedStateHandle
            .get<com.galrerio.ui.viewmodels.ResultReportInventary>("arg_report_result")!!
        assertEquals("6", result.totals)
        // Both active products are listed, A1 then B2.
        assertEquals(listOf("A1", "B2"), result.list.map { it.code })
    }
}
