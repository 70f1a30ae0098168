/*
 * Turns a payment type's configured fee into an operating expense linked to a sale, and deletes
 * such expenses for a payment. createExpenseBy looks up the payment type, writes the notes and
 * gets the amount from calcExpense. calcExpense splits a fixed fee across installments and adds a
 * percentage of the charged total. Sales flagged createBeforeNewPaymentFormat take an older path,
 * with one fee over the whole sale total made only during registration.
 */
package com.galrerio.role

import com.galrerio.R
import com.galrerio.enums.CodeTypeExpenseEnum
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Expense
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.TypeExpense
import com.galrerio.model.TypePayment
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault

import java.math.BigDecimal
import java.util.Date

object ExpenseRole {

    /**
     * Returns null when no payment type is found, when the type does not generate expenses, or on
     * either old-format path. Otherwise it returns the expense, saved or not, so a caller passing
     * saveAuto false can save it itself.
     */
    fun createExpenseBy(
        payment: PaymentSale,
        sale: Sales?,
        saveAuto: Boolean,
        fromRegisterSale: Boolean,
        totalInstal: Int?,
        isLast: Boolean
    ): Expense? {
        // Old-format sale being registered: the fee is taken on the whole sale total and saved
        // here directly, regardless of saveAuto.
        if(sale != null && sale.createBeforeNewPaymentFormat == 1 && fromRegisterSale){
            // The payment type must exist, since !! throws when the lookup returns null.
            val payTypePay = TypePayment.findByID(payment.payment?.id ?: 0)!!
            if(payTypePay.generateExpense != 1) return null

            val expense = Expense()
            expense.date = sale.date
            expense.paid = 1
            expense.name = App.getString(R.string.ExpenseRole_expense_name1)
            expense.notes = "${App.getString(R.string.ExpenseRole_expense_notes1)}${payTypePay.desc ?: ""}. "

            val total = sale.total ?: 0.0
            var percent = payTypePay.percentExpense ?: 0.0
            var value = payTypePay.valueExpense ?: 0.0
            val rt = calcExpense(total, percent, value, totalInstal, isLast)

            val totalExpense = rt.price
            val totalexpenseValue = rt.valueOfExpense

            // Only the note matching the fee type is appended: the percent for PERCENT, the fixed
            // share for VALUE, both for BOTH.
            if(payTypePay.type == EnumTypeExpensePayment.PERCENT) {
                expense.notes += "${App.getString(R.string.ExpenseRole_expense_notes2)}${FormatterUtil.formaterToMoney(payTypePay.percentExpense ?: 0.0)}%. "
            }

            if(payTypePay.type == EnumTypeExpensePayment.VALUE) {
                expense.notes += App.getString(R.string.ExpenseRole_expense_notes3) + FormatterUtil.formaterToMoneyWithSign(totalexpenseValue)+". "
            }

            if(payTypePay.type == EnumTypeExpensePayment.BOTH) {
                expense.notes += "${App.getString(R.string.ExpenseRole_expense_notes4)}${FormatterUtil.formaterToMoney(payTypePay.percentExpense ?: 0.0)}${App.getString(R.string.ExpenseRole_expense_notes5)}${FormatterUtil.formaterToMoneyWithSign(totalexpenseValue)}). "
            }

            expense.notes += App.getString(R.string.ExpenseRole_expense_notes6) + FormatterUtil.formaterToMoneyWithSign(sale.total!!)


            expense.sale = sale
            expense.price = totalExpense
            expense.isCalculateProfit = 1
            expense.typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.OPERATION_EXPENSE.idEnum)

            // Saved only when a positive percent or value is configured. Null is still returned,
            // so callers get no object from this path.
            if((payTypePay.percentExpense ?: 0.0) > 0 || (payTypePay.valueExpense ?: 0.0) > 0){
                DataBaseUtil.save(expense)
            }
            return null
        }

        // Old-format sales outside registration produce no expense.
        if(sale != null && sale.createBeforeNewPaymentFormat == 1 ) return null

        val isParc = payment.paymentParc.id != 0
        val payTypePay = TypePayment.findByID(payment.payment?.id ?: 0)
        if(payTypePay != null){
            if(payTypePay.generateExpense != 1) return null

            val expense = Expense()
            // Registration dates the expense with the sale; any later payment is dated now.
            if(fromRegisterSale){
                expense.date = sale?.date
            }else {
                expense.date = Date()
            }
            expense.paid = 1
            expense.name = App.getString(R.string.ExpenseRole_expense_name1)

            val total = payment.value ?: 0.0
            val percent = payTypePay.percentExpense ?: 0.0
            val value = payTypePay.valueExpense ?: 0.0
            val rt = calcExpense(total, percent, value, totalInstal, isLast)
            val totalExpense = rt.price
            val totalexpenseValue = rt.valueOfExpense


            if(!isParc){
                expense.notes = "${App.getString(R.string.ExpenseRole_expense_notes1)}${payTypePay.desc ?: ""}. "
            }else{
                expense.notes = "${App.getString(R.string.ExpenseRole_expense_notes7)}${payTypePay.desc ?: ""}. "
            }

            if(payTypePay.type == EnumTypeExpensePayment.PERCENT) {
                expense.notes += "${App.getString(R.string.ExpenseRole_expense_notes2)}${FormatterUtil.formaterToMoney(payTypePay.percentExpense ?: 0.0)}%. "
            }

            if(payTypePay.type == EnumTypeExpensePayment.VALUE) {
                expense.notes += App.getString(R.string.ExpenseRole_expense_notes3) + FormatterUtil.formaterToMoneyWithSign(totalexpenseValue)+". "
            }

            if(payTypePay.type == EnumTypeExpensePayment.BOTH) {
                expense.notes += "${App.getString(R.string.ExpenseRole_expense_notes4)}${FormatterUtil.formaterToMoney(payTypePay.percentExpense ?: 0.0)}${App.getString(R.string.ExpenseRole_expense_notes5)}${FormatterUtil.formaterToMoneyWithSign(totalexpenseValue)}). "
            }

            expense.notes += App.getString(R.string.ExpenseRole_expense_notes8) + FormatterUtil.formaterToMoneyWithSign(payment.value ?: 0.0)

            // sale must be non-null here, since !! throws otherwise.
            expense.sale = sale!!
            expense.price = totalExpense
            expense.isCalculateProfit = 1
            expense.typeExpense = TypeExpense.findByCode(CodeTypeExpenseEnum.OPERATION_EXPENSE.idEnum)
            expense.installment = payment.paymentParc


            // Saves only when saveAuto is set, a percent or value is configured and the computed
            // price is positive.
            if((payTypePay.percentExpense ?: 0.0) > 0 || (payTypePay.valueExpense ?: 0.0) > 0){
                if(saveAuto && (expense.price ?: 0.0) > 0){
                    DataBaseUtil.save(expense)
                }
            }
            return expense
        }

        return null
    }

    /**
     * Returns the whole fee, which is the percentage of total plus the fixed share, and the fixed
     * share alone. Example: total 200, percent 2.5, value 0 gives a fee of 5 and a share of 0.
     */
    fun calcExpense(total: Double, percent: Double, value: Double, totalInstal: Int?, isLast: Boolean?): ReturnCalcExpense {

        // No fee configured: both results are zero.
        if(percent == 0.0 && value == 0.0) return ReturnCalcExpense(0.0, 0.0)

        var valueParc = BigDecimal(value).roundDefault()
        // With more than one installment, the fixed value is divided evenly among them.
        if(totalInstal != null && totalInstal > 1){
            valueParc = divMLSDefault(valueParc, totalInstal.toBigDecimal()).roundDefault()

            // the last installment absorbs the rounding difference
            if(isLast == true){
                // Rebuilds the split total. When it differs from value, the last share becomes
                // valueParc + value − teste, which is value minus the other shares. Example: value
                // 10 over 3 installments, if the share rounds to 3.33, teste is 9.99 and the last
                // share is 3.34.
                val teste = multiMLSDefault(valueParc, totalInstal.toBigDecimal()).roundDefault()

                val compa = teste.compareTo(BigDecimal(value))
                if(compa == -1){
                    valueParc = subMLSDefault(adMLSDefault(valueParc, BigDecimal(value)), teste).roundDefault()
                } else if(compa == 1){
                    valueParc = subMLSDefault(adMLSDefault(valueParc, BigDecimal(value)), teste).roundDefault()
                }
            }
        }

        // A fixed-only fee returns the share as both results.
        if(value > 0 && percent == 0.0){
            return ReturnCalcExpense(valueParc.toDouble(), valueParc.toDouble())
        }

        // total and percent are rounded first; total × percent/100 is rounded, then the fixed
        // share is added.
        val percentCalc = adMLSDefault(multiMLSDefault(BigDecimal(total).roundDefault(), divMLSDefault(BigDecimal(percent).roundDefault(), BigDecimal(100))).roundDefault(), valueParc).roundDefault()
        return ReturnCalcExpense(percentCalc.toDouble(), valueParc.toDouble())

    }

      fun deleteExpenseFromPayment(payment: Payment){
        val saleIsOld = Sales.findByID(payment.sale?.id ?: 0)
        // Old-format sales are skipped, since their expense is made per sale and not per payment.
        if(saleIsOld != null && saleIsOld.createBeforeNewPaymentFormat == 1) return

        // Deletes every expense whose installment column equals this payment's id.
        val query = "delete from expense where installment = ${payment.id}"
        DataBaseUtil.execScriptNoSelectLocal(query, "executado", true, null)
    }

}
