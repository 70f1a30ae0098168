/*
 * Drives the new-sale view model end to end on an in-memory store through the shared helpers in
 * SalesTestEnv and ProductsTestEnv: it opens a sale, adds lines, picks payment methods and saves
 * it, then reads back from the models what the save wrote. Each test starts from a fresh store
 * built in setUp, so sales, stock and expenses from other tests never count. The saves run
 * asynchronously, so every save is followed by a wait on the dialog or alert flag that marks its
 * end, before any model is queried. The tests also cover discounts, line tax and the monthly limit
 * without a subscription.
 */
package com.galrerio.sales

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.EnumTypeMovement
import com.galrerio.enums.PaymentStatusHist
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.toFormatMoney
import com.galrerio.model.Expense
import com.galrerio.model.HistPay
import com.galrerio.model.PaymentSale
import com.galrerio.model.ProductStorage
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.model.StockMovement
import com.galrerio.model.aux.ItemSaleList
import com.galrerio.products.ProductsTestEnv
import com.galrerio.ui.viewmodels.SalesListViewModel
import com.galrerio.ui.viewmodels.storecontroller.ProfitSaleViewModel
import com.galrerio.util.application.App
import com.galrerio.util.FormatterUtil
import com.galrerio.util.DataBaseUtil
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** V2 new sale ("sales/product/{..}/{..}" SalesScreen + SalesViewModel) and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class NewSaleTest {

    @Before
    fun setUp() {
        // Rebuilds the store and its payment and expense types before every test, so counts such
        // as the ten sales of the month start from zero.
        SalesTestEnv.freshStore()
    }

    @Test
    fun aSaleOfTwoProductsPaidWithTwoMethodsSavesSaleStockPaymentsAndFee() {
        val clothes = ProductsTestEnv.clothes()
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 20.0, 5, 5)
        val pants = ProductsTestEnv.product("CAL-1", clothes, 30.0, 50.0, 3, 0)
        // The card charges 5 percent of whatever is paid with it; the fee is checked below as an
        // expense of the sale.
        val card = SalesTestEnv.cardWithFee(5.0)

        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        // a new sale starts with one payment method and nothing to pay
        assertEquals(1, vm.listPaymentMethod.size)

        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 2, 20.0)
        SalesTestEnv.addLine(vm, pants, clothes.values[0], 1, 50.0)
        assertEquals(90.0, vm.valueTotal, 0.001)

        // the payment-method picker answers with the card
        env.put(vm.select_payment_method_key, card.id)
        // onStart is what reads the picker result put in the navigation state, so it must run
        // after env.put for the card to join the list as a second method.
        vm.onStart(env.appState)
        assertEquals(2, vm.listPaymentMethod.size)
        assertEquals(card.id, vm.listPaymentMethod[1].payment?.id)
        // The 90 is split by method index: 40 on the first method and 50 on the card, which is the
        // amount the fee is taken from.
        vm.updateValue(0, 40.0)
        vm.updateValue(1, 50.0)

        vm.savingTestingServer(env.appState)
        // Saving finishes off the calling thread; the finish dialog opening is the signal that the
        // sale and its rows are written.
        ProductsTestEnv.waitFor { vm.openSalesFinishDialogState.value }

        val sale = Sales.findByID(vm.sale!!.id)!!
        assertEquals(90.0, sale.total!!, 0.001)
        assertEquals(90.0, sale.payNow!!, 0.001)
        assertEquals(StatusSaleEnum.CLOSED, sale.status)
        assertEquals(2, SalesProduct.findBySale(sale.id).size)

        // stock taken from the chosen category value, one SALE movement per line
        assertEquals(3, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)
        assertEquals(2, ProductStorage.findByProductCategory(pants.id, clothes.values[0].id)!!.amount)
        assertTrue(StockMovement.findByProduct(shirt).any { it.type == EnumTypeMovement.SALE && it.amount == 2 })
        assertTrue(StockMovement.findByProduct(pants).any { it.type == EnumTypeMovement.SALE && it.amount == 1 })

        // both methods stored with their amounts, the closing recorded in the payment history
        assertEquals(listOf(40.0, 50.0), PaymentSale.findBySale(sale.id).map { it.value ?: 0.0 }.sorted())
        assertTrue(HistPay.findBySale(sale.id).any { it.payType == PaymentStatusHist.SALE_PAY_CLOSE })

        // the card fee: 5 % of the 50 paid by card
        val fees = Expense.findAll().filter { it.sale.id == sale.id }
        assertEquals(1, fees.size)
        // 5 percent of the 50 paid by card is 2.50.
        assertEquals(2.5, fees[0].price!!, 0.001)

        // V7 "report/profit/sale/{sales_id_arg}": 90 sold - 50 of cost - 2.50 of fee
        val profit = ProfitSaleViewModel(SavedStateHandle(mapOf("sales_id_arg" to sale.id)))
        assertEquals(2, profit.listProducts.size)
        assertEquals(1, profit.listExpensesToSend.size)
        assertEquals(FormatterUtil.formaterToMoneyWithSign(37.5), profit.txtProfitValue.value)

        // V1 "main/sales": the closed sale is listed in the month
        val month = SalesListViewModel(App.getInstance())
        assertTrue(month.initialList.value.any { it.idSale == sale.id })
    }

    @Test
    fun discountByPercentAndByValueAndTaxMakeTheTotal() {
        val clothes = ProductsTestEnv.clothes()
        // 4 x 25 makes 100, which keeps every percent in this test equal to its value.
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 25.0, 10)

        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 4, 25.0)
        assertEquals(100.0, vm.valueOfProducts, 0.001)
        assertEquals(100.0, vm.valueTotal, 0.001)

        // 10 % typed in the percent field
        vm.initPercentDiscount()
        vm.txtDiscountPercent.value = TextFieldValue("10")
        vm.changePercentDiscount()
        assertEquals(10.0, vm.discountValue, 0.001)
        assertEquals(90.0, vm.valueTotal, 0.001)

        // 20.00 typed in the value field gives 20 %
        vm.txtDiscountValue.value = 20.0.toFormatMoney()
        // The value typed replaces the earlier 10 instead of adding to it: 20 of 100 is 20 percent
        // and the total drops to 80.
        vm.changeDiscountValue()
        assertEquals(20.0, vm.discountValue, 0.001)
        assertEquals(20.0, vm.discountPercent, 0.001)
        assertEquals(80.0, vm.valueTotal, 0.001)
    }

    @Test
    fun taxOfTheLinesIsAddedToTheTotal() {
        val clothes = ProductsTestEnv.clothes()
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 50.0, 10)

        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        // The tax type is set before the line is added, so the line is taxed under T1 as soon as
        // it joins the sale.
        vm.taxType = TaxOptionsEnum.T1
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 2, 50.0, taxPercent = 10.0)

        // T1: 10 % of the 100 of products, added on top
        assertEquals(10.0, vm.taxActual.toDouble(), 0.001)
        assertEquals(110.0, vm.valueTotal, 0.001)
    }

    @Test
    fun withoutSubscriptionTheEleventhSaleOfTheMonthIsRefused() {
        val clothes = ProductsTestEnv.clothes()
        val shirt = ProductsTestEnv.product("CAM-1", clothes, 10.0, 20.0, 10)
        // Ten closed sales are stored straight through the database, without the view model, to
        // fill the month up to the limit.
        repeat(10) {
            DataBaseUtil.save(Sales().apply {
                date = Date(); total = 20.0; payNow = 20.0; status = StatusSaleEnum.CLOSED
                discountValue = 0.0; addition = 0.0
            })
        }
        val now = Calendar.getInstance()
        val month = { ItemSaleList.listByMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).size }
        assertEquals(10, month())

        val env = SalesTestEnv.nav()
        val vm = SalesTestEnv.openSale(env)
        SalesTestEnv.addLine(vm, shirt, clothes.values[0], 1, 20.0)
        // The eleventh save is refused by validation, so the alert flag, not the finish dialog,
        // marks the end of the attempt.
        vm.savingTestingServer(env.appState)
        ProductsTestEnv.waitFor { vm.alertValidate.value }

        // nothing saved, no stock taken; the message leads to the subscription screen
        assertEquals(10, month())
        assertEquals(10, ProductStorage.findByProductCategory(shirt.id, clothes.values[0].id)!!.amount)
        assertFalse(vm.openSalesFinishDialogState.value)
        // The confirm action of the alert is set; the test's comment says it leads to the
        // subscription screen.
        assertNotNull(vm.onConfirmFunValidate)
    }
}
