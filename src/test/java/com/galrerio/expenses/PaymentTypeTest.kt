/*
 * Tests a payment type created through EditTypePaymentModelView and the fee expense that
 * ExpenseRole records for a sale paid with it. Each test starts from a fresh store plus the
 * operation expense type, and newType binds a new view model to a navigation env opened on
 * "screen". A successful save pops back to "start". A refused save leaves the route on "screen".
 * The instalment split is checked by calling calcExpense directly, with no view model.
 */
package com.galrerio.expenses

import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.extension.toFormatPercent
import com.galrerio.model.Expense
import com.galrerio.model.PaymentSale
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.products.ProductsTestEnv
import com.galrerio.role.ExpenseRole
import com.galrerio.ui.viewmodels.EditTypePaymentModelView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E4 "menu/edit/payment/type": a payment type with a fee, and the fee expense on a sale paid with it. */
@RunWith(RobolectricTestRunner::class)
class PaymentTypeTest {

    @Before
    fun setUp() {
        ExpensesTestEnv.freshStore()
        // The fee expense is asserted to be filed under this type, so TypeExpense.findByCode must
        // find it.
        ProductsTestEnv.typeExpense(CodeTypeExpenseEnum.OPERATION_EXPENSE.idEnum)
    }

    private fun newType(): Pair<ProductsTestEnv.Nav, EditTypePaymentModelView> {
        val env = ExpensesTestEnv.nav()
        env.open()
        // onStart binds the view model to the same appState that savingTestingServer later uses to
        // navigate, so it runs before any field is set.
        return env to EditTypePaymentModelView(SavedStateHandle()).also { it.onStart(env.appState) }
    }

    @Test
    fun paymentTypeWithAFeeCreatesTheFeeExpenseOnASale() {
        val (env, vm) = newType()
        vm.txtName.value = "Card"
        vm.swAutomatically.value = true
        vm.swType.value = EnumTypeExpensePayment.PERCENT.idEnum
        // The percent goes in as formatted text, as the screen holds it, and is stored as the
        // number 2.5.
        vm.txtPercent.value = 2.5.toFormatPercent()
        vm.savingTestingServer(env.appState)
        assertEquals("start", env.route)
        val card = TypePayment.findAll().single { it.desc == "Card" }
        // generateExpense is 1 because swAutomatically was switched on.
        assertEquals(1, card.generateExpense)
        assertEquals(2.5, card.percentExpense!!, 0.001)

        // each payment of a saved sale goes through ExpenseRole.createExpenseBy (SalesViewModel)
        val sale = ExpensesTestEnv.sale(Date(), 200.0)
        val payment = PaymentSale().apply { this.payment = card; value = 200.0; this.sale = sale }
        // One instalment that is also the last, so this single payment carries the whole fee.
        ExpenseRole.createExpenseBy(payment, sale, saveAuto = true, fromRegisterSale = true, totalInstal = 1, isLast = true)

        val fee = Expense.listBySale(sale.id).single()
        // 2.5% of 200 gives 5.0, with no fixed part.
        assertEquals(5.0, fee.price!!, 0.001)
        assertEquals(1, fee.paid)
        assertEquals(
            TypeExpense.findByCode(CodeTypeExpenseEnum.OPERATION_EXPENSE.idEnum)!!.id,
            fee.typeExpense?.id
        )
    }

    @Test
    fun aFeeNeedsTheAutomaticExpenseSwitch() {
        val (env, vm) = newType()
        vm.txtName.value = "Pix"
        vm.txtPercent.value = 1.0.toFormatPercent()
        vm.savingTestingServer(env.appState)
        // swAutomatically is left off while a percent is set, so the save is refused: the alert is
        // raised, the route stays on "screen" and no type is stored.
        assertTrue(vm.alertValidate.value)
        assertEquals("screen", env.route)
        assertTrue(TypePayment.findAll().none { it.desc == "Pix" })
    }

    @Test
    fun aFixedFeeIsSplitOverTheInstalmentsAndTheLastTakesTheRest() {
        // a fee of 10 over 3 instalments: 3.33, 3.33 and 3.34; the percent part is on each value
        val first = ExpenseRole.calcExpense(100.0, 0.0, 10.0, 3, false)
        // As the asserts read it, the arguments are the instalment value, the percent, the fixed
        // fee, the instalment count and whether this instalment is the last.
        val last = ExpenseRole.calcExpense(100.0, 0.0, 10.0, 3, true)
        assertEquals(3.33, first.price, 0.001)
        assertEquals(3.34, last.price, 0.001)
        // 3% of 100 is 3.00, added to the 3.33 share of the fixed fee, gives 6.33.
        assertEquals(6.33, ExpenseRole.calcExpense(100.0, 3.0, 10.0, 3, false).price, 0.001)
        // With no percent and no fixed fee the fee is 0, even on the last instalment.
        assertEquals(0.0, ExpenseRole.calcExpense(100.0, 0.0, 0.0, 1, true).price, 0.001)
    }
}
