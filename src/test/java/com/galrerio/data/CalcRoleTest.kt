/*
 * Checks the money arithmetic of ProductRole, SalesRole and ExpenseRole on fixed inputs. Only the
 * tax-for-a-new-sale rule reads shared state, the store in ParameterUtil.Session, which tearDown
 * resets after each test.
 */
package com.galrerio.data

import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.model.Product
import com.galrerio.model.Store
import com.galrerio.role.ExpenseRole
import com.galrerio.role.ProductRole
import com.galrerio.role.SalesRole
import com.galrerio.util.ParameterUtil
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money rules of products, sales and expenses (no database needed). */
@RunWith(RobolectricTestRunner::class)
class CalcRoleTest {

    /**
     * Compares with compareTo instead of equals, so 15 and 15.00 match whatever scale the role
     * returns.
     */
    private fun assertMoney(expected: String, actual: BigDecimal?) {
        assertNotNull(actual)
        assertEquals("expected $expected, was $actual", 0, BigDecimal(expected).compareTo(actual!!))
    }

    @After
    fun tearDown() {
        ParameterUtil.Session.store = null
    }

    @Test
    fun productTaxProfitsAndFinalPrice() {
        // 7.5 percent of 200 is 15.
        assertMoney("15", ProductRole.calcTax(TaxOptionsEnum.T1, 200.0, 7.5))
        // a negative result is clamped to zero
        assertMoney("0", ProductRole.calcTax(TaxOptionsEnum.T1, -100.0, 10.0))

        // Cost 100 and price 150 give a profit of 50, which is also 50 percent of the cost.
        val profits = ProductRole.calcProfits(100.0, 150.0)
        assertMoney("50", profits.percent)
        assertMoney("50", profits.money)
        // A zero cost gives zeros rather than a division by zero.
        val noCost = ProductRole.calcProfits(0.0, 10.0)
        assertMoney("0", noCost.percent)
        assertMoney("0", noCost.money)

        // A 25 percent markup on 80 adds 20, for a final price of 100.
        val final = ProductRole.calcFinal(80.0, 25.0)
        assertMoney("20", final.money)
        assertMoney("100", final.valueFinal)
        val noMarkup = ProductRole.calcFinal(80.0, 0.0)
        assertMoney("0", noMarkup.money)
        assertMoney("80", noMarkup.valueFinal)

        // The reverse: 20 over a cost of 80 is a 25 percent markup.
        val back = ProductRole.calcFinalPercentReturn(80.0, 20.0)
        assertMoney("25", back.percent)
        assertMoney("100", back.valueFinal)
    }

    @Test
    fun taxOfANewSaleFollowsTheStoreAutomation() {
        val product = Product().apply { percentTax = 5.0 }
        val noPercent = Product()

        // no store in session, then automation off: no tax
        ParameterUtil.Session.store = null
        assertNull(ProductRole.valueOfTaxFromProductT1ToNewSale(product, BigDecimal(200)).tax)
        ParameterUtil.Session.store = Store().apply {
            isTaxAutomation = 0; taxType = TaxOptionsEnum.T1; taxPercent = 10.0
        }
        assertNull(ProductRole.valueOfTaxFromProductT1ToNewSale(product, BigDecimal(200)).tax)

        // Only the automation flag changes. The same store object stays in the session.
        ParameterUtil.Session.store!!.isTaxAutomation = 1
        // the product's own percent beats the store's
        val own = ProductRole.valueOfTaxFromProductT1ToNewSale(product, BigDecimal(200))
        assertMoney("5", own.percent)
        assertMoney("10", own.tax)
        // A product without its own percent uses the store's 10 percent, which is 20 on 200.
        val ofStore = ProductRole.valueOfTaxFromProductT1ToNewSale(noPercent, BigDecimal(200))
        assertMoney("10", ofStore.percent)
        assertMoney("20", ofStore.tax)
        // another tax type gives nothing
        assertNull(ProductRole.valueOfTaxFromProductT2ToNewSale(product, BigDecimal(200)).tax)
    }

    @Test
    fun saleDiscountValueAndPercent() {
        // A discount of 12.5 percent of 80 is 10, and 10 of 80 is 12.5 percent back.
        assertEquals(10.0, SalesRole.calcValueDiscount(12.5, 80.0), 0.0)
        assertEquals(12.5, SalesRole.calcPercentDiscount(10.0, 80.0), 0.0)
        // 4-place steps: a round trip drifts
        assertEquals(99.99, SalesRole.calcValueDiscount(33.3333, 300.0), 0.0)
        assertEquals(33.33, SalesRole.calcPercentDiscount(99.99, 300.0), 0.0)
    }

    @Test
    fun expenseOfAPaymentTypeIsSplitOverInstalments() {
        // percent of the total plus the fixed value
        assertEquals(ExpenseCheck(6.0, 1.0), ExpenseCheck.of(ExpenseRole.calcExpense(200.0, 2.5, 1.0, 1, true)))
        // 10 over 3 instalments: 3.33, 3.33 and the last takes the residue
        assertEquals(ExpenseCheck(3.33, 3.33), ExpenseCheck.of(ExpenseRole.calcExpense(100.0, 0.0, 10.0, 3, false)))
        // The last flag set gives 3.34, so the three parts add up to exactly 10.
        assertEquals(ExpenseCheck(3.34, 3.34), ExpenseCheck.of(ExpenseRole.calcExpense(100.0, 0.0, 10.0, 3, true)))
        // The price is 2 percent of 100 plus the 3.33 share of the fixed value. The value is only
        // that share.
        assertEquals(ExpenseCheck(5.33, 3.33), ExpenseCheck.of(ExpenseRole.calcExpense(100.0, 2.0, 10.0, 3, false)))
        // nothing to charge
        assertEquals(ExpenseCheck(0.0, 0.0), ExpenseCheck.of(ExpenseRole.calcExpense(100.0, 0.0, 0.0, 3, true)))
    }

    /**
     * Turns ReturnCalcExpense into a data class so one assertEquals compares both fields.
     */
    private data class ExpenseCheck(val price: Double, val value: Double) {
        companion object {
            fun of(r: com.galrerio.role.ReturnCalcExpense) = ExpenseCheck(r.price, r.valueOfExpense)
        }
    }
}
