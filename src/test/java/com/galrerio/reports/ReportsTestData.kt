/*
 * Gives the report tests their setup and data. freshStore rebuilds the database and sets a session
 * store. Helpers save products, categories, clients, payment types and sales with their lines, and
 * appState builds a navigation-backed AppState for tests that drive view models. Dates come from
 * today(hour), so records land inside the TODAY period at fixed hours. sale() derives the sale
 * total and each line's cost and profit from the products passed in, so those products need their
 * cost set.
 */
package com.galrerio.reports

import com.galrerio.enums.StatusSaleEnum
import com.galrerio.model.Category
import com.galrerio.model.Client
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.model.TypeProduct
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.VersionUtil
import android.os.Looper
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.galrerio.MainActivity
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SnackbarManager
import com.galrerio.ui.screen.POSPrinterSelectDeviceScreenRoute
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.components.AppPDFViewerScreenRoute
import com.galrerio.ui.screen.components.PDFViewerResult
import com.galrerio.ui.screen.reports.PaymentReportListScreenRoute
import com.galrerio.ui.screen.reports.ReportBestClientBuyResultScreenRoute
import com.galrerio.ui.screen.reports.ReportCashRegisterScreenRoute
import com.galrerio.util.application.App
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A new store's database and the small sales data set the report tests read. */
object ReportsTestData {

    /**
     * Clears the database and replays every version update to rebuild it, then sets a session
     * store whose name, "Loja Teste", is what the sale ticket test looks for on the printed
     * ticket.
     */
    fun freshStore() {
        LoginUtil.logout()
        VersionUtil.clearDatabase()
        VersionUtil.executeAllUpdateDatabaseVersion(false, null)
        ParameterUtil.Session.store = Store().apply { name = "Loja Teste" }
    }

    /**
     * An AppState over a NavHostController whose graph holds the report filter screen ("screen")
     * and the destinations the report view models open: the result screens, the PDF viewer and the printer screen.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    fun appState(): AppState {
        val app = App.getInstance()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The owner is held RESUMED so the controller's back-stack entries run under an active
        // lifecycle.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val nav = NavHostController(app).apply {
            // Composable destinations need the ComposeNavigator registered before a graph that
            // uses them is set.
            navigatorProvider.addNavigator(ComposeNavigator())
            setLifecycleOwner(owner)
            // NavController requires the ViewModelStore to be set before the graph is assigned on
            // the next line.
            setViewModelStore(ViewModelStore())
            // "screen" is the start destination, so tests can check for a return to it after a
            // view model closes its screen.
            graph = createGraph(startDestination = "screen") {
                composable("screen") {}
                composable(ReportBestClientBuyResultScreenRoute.route) {}
                composable(ReportCashRegisterScreenRoute.route) {}
                composable(PaymentReportListScreenRoute.route) {}
                composable(AppPDFViewerScreenRoute.route) {}
                composable(POSPrinterSelectDeviceScreenRoute.route) {}
            }
        }
        // The activity is built but not created; it is only passed along as the AppState's
        // activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        return AppState(
            nav, SnackbarManager, app.resources, CoroutineScope(Dispatchers.Main),
            mutableStateOf(0), mutableStateOf(""), mutableStateOf(listOf()),
            SheetState(false, Density(1f)), mutableStateOf(listOf()), mutableStateOf(null), activity
        )
    }

    /**
     * Runs the tasks queued on the main looper so posted work finishes before assertions.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits for the PDF viewer that the conversion (MyLojaHtmlToPdf through the host's WebView) opens,
     * and gives the written file and its text.
     */
    fun pdfInViewer(appState: AppState): Pair<File, String> {
        // Waits for navigation to the viewer, then reads the file path that was sent with it.
        ProductsTestEnv.waitFor { appState.navController.currentDestination?.route == AppPDFViewerScreenRoute.route }
        val file = File(appState.receiveComplexObject<PDFViewerResult>(AppPDFViewerScreenRoute.ARG_PDF_VIEWER)!!.filePath)
        // use closes the PDFBox document once its text has been extracted.
        return file to Loader.loadPDF(file).use { PDFTextStripper().getText(it) }
    }

    /** Today at the given hour. */
    fun today(hour: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    fun product(code: String, description: String, cost: Double, price: Double, category: Category? = null): Product =
        Product().apply {
            this.code = code; this.description = description; this.cost = cost; this.sale = price; active = 1
            // With a category, the product also takes that category's type.
            category?.let { this.category = it; this.type = it.type }
        }.also { DataBaseUtil.save(it) }

    /** A category of a product type (stock without category values). */
    fun category(typeName: String, name: String): Category {
        // Each call saves a new type, so two categories never share one; every flag is off,
        // including withValueCateg.
        val type = TypeProduct().apply { desc = typeName; visible = 1; withValueCateg = 0; noRemoveStock = 0; isService = 0 }
        DataBaseUtil.save(type)
        return Category().apply { desc = name; this.type = type }.also { DataBaseUtil.save(it) }
    }

    fun client(name: String): Client = Client().apply { this.name = name }.also { DataBaseUtil.save(it) }

    fun payment(desc: String): TypePayment = TypePayment().apply { this.desc = desc }.also { DataBaseUtil.save(it) }

    /** A sale of the given lines (product, amount, unit price), saved with its products. */
    fun sale(
        date: Date,
        lines: List<Triple<Product, Int, Double>>,
        client: Client? = null,
        payment: TypePayment? = null,
        status: StatusSaleEnum = StatusSaleEnum.CLOSED,
        paid: Double? = null
    ): Sales {
        // For example, Triple(shirt, 2, 10.0) and Triple(cap, 1, 8.0) give 2 x 10 + 1 x 8 = 28.
        val total = lines.sumOf { it.second * it.third }
        val sale = Sales().apply {
            // Without paid the sale is fully paid (payNow = total); a smaller paid leaves the
            // difference owed.
            this.date = date; this.total = total; this.payNow = paid ?: total; this.status = status
            this.discountValue = 0.0; this.addition = 0.0; this.payment = payment
            client?.let { this.client = it }
        }
        // The sale is saved before its lines because each line refers to it.
        DataBaseUtil.save(sale)
        lines.forEach { (product, amount, price) ->
            SalesProduct().apply {
                this.sale = sale; this.product = product; this.amount = amount
                this.unityPrice = price; this.totalValue = amount * price; this.discountValue = 0.0
                // costValue and profitValue are per unit: a shirt sold at 10 with cost 5 gets
                // profit 5 whatever the amount, and a null cost counts as 0.
                this.costValue = product.cost; this.profitValue = price - (product.cost ?: 0.0)
                this.proratedDiscount = 0.0
            }.also { DataBaseUtil.save(it) }
        }
        // Returns the saved sale so tests can use it, for example its id.
        return sale
    }
}
