/*
 * Follows sales that stay open after the first save: settling the rest, deleting with the stock
 * returned, splitting the rest into instalments, paying instalments from the sale or from the
 * client's debt, and reopening a closed sale. The two private builders produce the starting sales,
 * one with 40 of 100 paid and no instalments, one with the 60 left split into three, and openSaved
 * reopens a stored sale the way the monthly sales list does. Several steps answer yes/no alerts by
 * clearing the flag and invoking the stored confirm or cancel action, in the order the view model
 * asks them. Results are checked in the stored sale, payments, payment history and stock.
 */
package com.galrerio.sales

import android.os.Looper
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Client
import com.galrerio.model.DebtClientViewModel
import com.galrerio.model.DeletedSale
import com.galrerio.model.HistPay
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Product
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.StockMovement
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.model.report.ReportDebtItem
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.screen.sales.InstallmentScreenRoute
import com.galrerio.ui.viewmodels.InstallmentViewModel
import com.galrerio.ui.viewmodels.ListInstallmentSaleViewModel
import com.galrerio.ui.viewmodels.SalesViewModel
import com.galrerio.util.application.App
import androidx.lifecycle.SavedStateHandle
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** V3 instalments at sale time, V4 settle / delete an open sale (SalesViewModel and its options). */
@RunWith(RobolectricTestRunner::class)
class SaleOptionsTest {

    private lateinit var clothes: ProductsTestEnv.Clothes
    private lateinit var shirt: Product

    @Before
    fun setUp() {
        SalesTestEnv.freshStore()
        clothes = ProductsTestEnv.clothes()
        // Every test sells from the shirt with 10 units in the first category value, so the stock
        // numbers below count from 10.
        shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 25.0, 10)
    }

    /** A sale of 100 to a client with 40 paid now; the question about instalments answered "no". */
    private fun openSaleOf100With40Paid(): Sales {
        val client = SalesTestEnv.client("Maria")
        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        // Puts the client as the client picker's answer before onStart, which is when the view
        // model reads it; the rest of the sale is left owing by that client.
        env.put("client_result", client)
        vm.onStart(env.appState)
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 4, 25.0)
        // 4 x 25 is 100; with 40 paid the sale stays open with 60 owed.
        vm.initChange {}
        vm.txtTotalPaid.value = 40.0.toFormatMoney()
        vm.calculateChange()
        vm.segmentStatus.value = 0
        // With money still owed the save first asks whether to split it into instalments, and the
        // yes/no alert marks that point.
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.alertYesNoState.value }
        vm.alertYesNoState.value = false
        // The cancel action is the "no" answer; the save then goes on without instalments and ends
        // with the finish dialog.
        vm.onCancelFun!!.invoke()
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }
        return Sales.findByID(vm.sale!!.id)!!
    }

    private fun openSaved(sale: Sales): Pair<ProductsTestEnv.Nav, SalesViewModel> {
        val now = Calendar.getInstance()
        // The sale is looked up in the current month's list so the view model gets the same list
        // item the sales list passes when a row is tapped.
        val item = ItemSaleList.listByMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
            .first { it.idSale == sale.id }
        val env = SalesTestEnv.nav()
        return env to SalesTestEnv.openSale(env, "sales_list_item_arg" to item)
    }

    @Test
    fun settlingAnOpenSaleRecordsTheRestPaid() {
        val sale = openSaleOf100With40Paid()
        assertEquals(StatusSaleEnum.PENDING, sale.status)
        assertEquals(40.0, sale.payNow!!, 0.001)

        val (env, vm) = openSaved(sale)
        assertTrue(vm.isEditSale)
        vm.initChange {}
        // The paid total is typed as the whole 100, not the 60 still owed; the history entry below
        // records the difference of 60.
        vm.txtTotalPaid.value = 100.0.toFormatMoney()
        vm.calculateChange()
        vm.segmentStatus.value = 2
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }

        val settled = Sales.findByID(sale.id)!!
        assertEquals(100.0, settled.payNow!!, 0.001)
        assertEquals(StatusSaleEnum.CLOSED, settled.status)
        assertTrue(HistPay.findBySale(sale.id).any { it.payType == PaymentStatusHist.SALE_PAY_ADD && (it.value ?: 0.0) == 60.0 })
        // The payment rows together add up to the full 100 once the rest is paid.
        assertEquals(100.0, PaymentSale.findBySale(sale.id).sumOf { it.value ?: 0.0 }, 0.001)
    }

    @Test
    fun deletingASaleReturningTheStock() {
        val sale = openSaleOf100With40Paid()
        // The open sale took 4 of the 10 units, leaving 6.
        assertEquals(6, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)

        val (env, vm) = openSaved(sale)
        vm.actionOptionsDelete(env.appState)
        assertTrue(vm.alertYesNoState.value)
        vm.alertYesNoState.value = false
        // The first confirmation agrees to delete; a second question about the stock follows.
        vm.onConfirmFunYesOrNo!!.invoke()
        // the stock question comes 150 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(vm.alertYesNoState.value)
        vm.alertYesNoState.value = false
        // Confirming the second question puts the 4 units back before the sale is removed.
        vm.onConfirmFunYesOrNo!!.invoke()
        ProductsTestEnv.idle()

        assertNull(Sales.findByID(sale.id))
        assertEquals(10, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)
        assertTrue(StockMovement.findAll().any { it.type == EnumTypeMovement.CANCEL_SALE && it.amount == 4 })
        assertEquals(1, DeletedSale.findAll().size)
        // The sale's payment history goes with it, while a copy is kept among the deleted sales.
        assertTrue(HistPay.findBySale(sale.id).isEmpty())
    }

    /** A sale of 100 to a client, 40 paid now and the rest in three instalments. */
    private fun saleOnInstalments(client: Client): Sales {
        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        env.put("client_result", client)
        vm.onStart(env.appState)
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 4, 25.0)
        vm.initChange {}
        vm.txtTotalPaid.value = 40.0.toFormatMoney()
        // No status segment is set here, unlike the builder above, and with 60 owed the save asks
        // about instalments.
        vm.calculateChange()
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.alertYesNoState.value }

        // "yes": the instalments screen opens with the sale
        vm.alertYesNoState.value = false
        vm.onConfirmFunYesOrNo!!.invoke()
        // Confirming opens the instalments screen, which picks up the sale from the navigation
        // state in its own onStart.
        assertEquals(InstallmentScreenRoute.route, env.route)
        val installments = InstallmentViewModel(SavedStateHandle(), App.getInstance())
        installments.onStart(env.appState)
        installments.txtNumber.value = "3"
        // actionAfterNumber splits the 60 owed by the three typed instalments, 20 each, before
        // save stores them and navigates back.
        installments.actionAfterNumber()
        installments.save(env.appState)
        assertEquals("screen", env.route)

        // back on the sale, the instalments are saved with the sale
        vm.onStart(env.appState)
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }
        return Sales.findByID(vm.sale!!.id)!!
    }

    @Test
    fun aSaleOnInstalmentsSavesOnePaymentPerInstalment() {
        val sale = saleOnInstalments(SalesTestEnv.client("Maria"))
        val payments = Payment.findAllBySale(sale.id)
        assertEquals(3, payments.size)
        // The three instalments carry the 60 left after the 40 paid now.
        assertEquals(60.0, payments.sumOf { it.originalValue ?: 0.0 }, 0.01)
        assertEquals(listOf(1, 2, 3), payments.map { it.number ?: 0 }.sorted())
        assertEquals(40.0, sale.payNow!!, 0.001)

        // V6 "list/sale/installments/{sale_id_arg}" lists them
        val list = ListInstallmentSaleViewModel(SavedStateHandle(mapOf("sale_id_arg" to sale.id)))
        assertEquals(3, list.initialList.value.size)
        // The label reads instalment number over instalment count.
        assertEquals("1/3", list.getFormattedLine(list.initialList.value.first { it.number == 1 }).lblAmountInstallment)
    }

    @Test
    fun payingExactlyOneInstalmentMoreOnTheSaleRecordsItsPaidValue() {
        val sale = saleOnInstalments(SalesTestEnv.client("Maria"))

        val (env, vm) = openSaved(sale)
        vm.initChange {}
        // The paid total is cumulative: 60 typed against the 40 already paid leaves 20, exactly
        // one instalment of 20.
        vm.txtTotalPaid.value = 60.0.toFormatMoney()
        vm.calculateChange()
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }

        val paid = Payment.findAllBySale(sale.id).filter { it.paid == 1 }
        assertEquals(1, paid.size)
        assertEquals(20.0, paid[0].valuePay!!, 0.01)
    }

    @Test
    fun receivingAPaymentOfTheClientPaysTheFirstInstalment() {
        val client = SalesTestEnv.client("Maria")
        val sale = saleOnInstalments(client)

        // "installment/client/payment/detail/{..}" opened with the client's debt
        val debt = ReportDebtItem.findByCLient(client = client.id)!!
        val env = SalesTestEnv.nav()
        env.open("report_debt_item_arg" to debt)
        val vm = DebtClientViewModel(SavedStateHandle(), App.getInstance())
        vm.onStart(env.appState)
        vm.txtPay.value = 20.0.toFormatMoney()
        // The debt left is worked out from the typed 20 before paying, as the screen does on
        // input.
        vm.calcDebtLeftAction()
        vm.clickButtonPay(env.appState)
        ProductsTestEnv.idle()

        val payments = Payment.findAllBySale(sale.id).sortedBy { it.number ?: 0 }
        assertEquals(1, payments[0].paid)
        assertEquals(20.0, payments[0].valuePay!!, 0.01)
        assertEquals(20.0, payments[0].valuePerInstallment!!, 0.01)
        assertEquals(0, payments[1].paid ?: 0)
        // The 20 received goes to the instalment numbered 1 only and raises the sale's paid amount
        // from 40 to 60.
        assertEquals(60.0, Sales.findByID(sale.id)!!.payNow!!, 0.01)
        assertTrue(HistPay.findBySale(sale.id).any { it.payType == PaymentStatusHist.PAY_INSTALLMENT })
    }

    @Test
    fun reopeningAClosedSaleReturnsTheStockAndSavesItAgainAsANewSale() {
        val env0 = SalesTestEnv.nav()
        val first = SalesTestEnv.openSale(env0)
        SalesTestEnv.addLine(first, shirt, clothes.values[0], 2, 25.0)
        first.savingTestingServer(env0.appState)
        ProductsTestEnv.waitFor { first.openSalesFinishDialogState.value }
        val closed = Sales.findByID(first.sale!!.id)!!
        // Two of the 10 units sold, leaving 8.
        assertEquals(8, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)

        val (env, vm) = openSaved(closed)
        // The reopen action only raises its question; the confirm action stored with it does the
        // reopening.
        vm.action1(env.appState)
        vm.alertYesNoState.value = false
        vm.onConfirmFunYesOrNo!!.invoke()

        // the old sale is gone and kept in the deleted sales, its stock back
        assertTrue(vm.isOpenSale)
        assertNull(Sales.findByID(closed.id))
        assertEquals(1, DeletedSale.findAll().size)
        assertEquals(10, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)
        assertTrue(StockMovement.findByProduct(shirt).any { it.type == EnumTypeMovement.OPEN_SALE })

        // saved again: a new sale that remembers the first one
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }
        val again = Sales.findByID(vm.sale!!.id)!!
        assertTrue(again.id != closed.id)
        assertEquals(closed.id, again.originalID)
        // Saving again takes the 2 units once more, from 10 back to 8, and links the new sale to
        // the removed one through originalID.
        assertEquals(8, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)
        assertTrue(HistPay.findBySale(again.id).any { it.payType == PaymentStatusHist.SALE_REOPENED })
    }
}
