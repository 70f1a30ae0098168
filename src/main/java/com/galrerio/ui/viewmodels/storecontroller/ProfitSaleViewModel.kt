/*
 * Builds a read-only profit breakdown for one sale while the view model is being created. It takes
 * the sale id from the saved navigation state and loads the sale, its sold products and its
 * expenses. It totals cost, discounts and expenses with the BigDecimal extension helpers and
 * writes formatted text into Compose states that the screen observes. In the same pass it fills
 * two row lists, one entry per sold product and one per expense. The two action methods hand these
 * lists to their detail screens, so init must run first.
 */
package com.galrerio.ui.viewmodels.storecontroller

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Expense
import com.galrerio.model.Product
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ListExpenseFromProfitSaleScreenRoute
import com.galrerio.ui.screen.ListProductsFromProfitSaleScreenRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault

import java.math.BigDecimal
import java.math.RoundingMode

import javax.inject.Inject

@HiltViewModel
class ProfitSaleViewModel @Inject constructor(
    private val savedSate : SavedStateHandle
): BaseViewModel(){

    /**
     * These are the raw records loaded in init. The product list drives both the running totals
     * and listProducts.
     */
    var products : List<SalesProduct> = listOf()
    var expenses : List<Expense> = listOf()

    /**
     * Rows for the product detail route. They are built in the same loop as the totals, so they
     * keep the order of products.
     */
    var listProducts: MutableList<ItemPPP> = mutableListOf()
    /**
     * Rows for the expense detail route, built at the end of init with one row per loaded expense.
     */
    var listExpensesToSend: MutableList<ExpenseItemProfit> = mutableListOf()

    //view
    val txtDescProfitOnSale  = mutableStateOf("")
    /**
     * Set near the end of init because its sentence embeds txtProfitOnProducts, the formatted
     * profit and the formatted total cost.
     */
    val txtDescProfitOnCosts = mutableStateOf("")
    /**
     * Holds the profit as a percentage of product cost, or "????" when that cost is not above
     * 0.00001.
     */
    val txtProfitOnProducts  = mutableStateOf("")
    val txtId                = mutableStateOf("")
    val txtAmountProducts    = mutableStateOf("")
    val txtCost              = mutableStateOf("")
    val txtDiscountOnItens   = mutableStateOf("")
    val txtItemWithoutDiscount = mutableStateOf("")
    val txtFinalItens        = mutableStateOf("")
    val txtAdditional        = mutableStateOf("")
    val txtDiscountOnSale    = mutableStateOf("")
    val txtFinalSale         = mutableStateOf("")
    /**
     * Holds the profit as a percentage of the sale total, with a "%" suffix.
     */
    val txtProfitPercent     = mutableStateOf("")
    val txtProfitValue       = mutableStateOf("")
    val txtExpenses          = mutableStateOf("")

    //local values
    var idSale : Int? = null
    var sale         : Sales? = null
    
    init {
        // Reads the "sales_id_arg" argument. The later idSale!! calls throw a NullPointerException
        // during construction if this argument is absent.
        idSale = getParameter(savedSate, "sales_id_arg")
        sale = Sales.findByID(idSale!!)
        products = SalesProduct.findBySale(idSale!!)
        expenses = Expense.listBySale(idSale!!)

        // Every accumulator starts at zero, so a sale with no products or expenses shows zero
        // amounts.
        var totalCost = "0".toBigDecimal()
        var totalDiscountItens   = "0".toBigDecimal()
        var totalItensWithoutDiscount  = "0".toBigDecimal()
        var totalFinalItens      = "0".toBigDecimal()
        var totalExpenses        = "0".toBigDecimal()

        //EXPENSES
        for (exp in expenses) {
            // A null expense price is read as "0", so an expense without a price adds nothing to
            // the total.
            totalExpenses = totalExpenses.adMLSDefaultScale(BigDecimal(exp.price?.toString() ?: "0"))
        }

        //Load PPP
        var amountProducts = 0
        // Each pass adds one row and updates every running total. A null amount counts as 0, so
        // amounts 2, null and 3 give amountProducts 5.
        for (prod in products) {

            // The product lookup only supplies the code and description, using "-----" if the
            // product is not found. The money values still come from the SalesProduct record.
            val product = Product.find(prod.product.id)
            val item              = ItemPPP()
            item.code  = product?.code ?: "-----"
            item.desc  = product?.description ?: "-----"
            item.cost  = prod.costValue ?: 0.0
            item.saled = prod.totalValue ?: 0.0
            // Row profit is the per-unit profitValue combined with amount, and a null in either
            // one is treated as zero.
            item.profit = BigDecimal(prod.profitValue ?: 0.0).multiMLSDefault(BigDecimal(prod.amount ?: 0))
                    .roundDefault().toDouble()

            listProducts.add(item)

            //amount
            amountProducts += prod.amount ?: 0

            //Cost
            totalCost              = (totalCost.adMLSDefault(BigDecimal(prod.costValue ?: 0.0).multiMLSDefault(BigDecimal(prod.amount ?: 0)))).roundDefault()
            totalDiscountItens     = (totalDiscountItens.adMLSDefault(BigDecimal(prod.discountValue ?: 0.0))).roundDefault()
            // The item price before discount is rebuilt as totalValue plus discountValue, so
            // totalValue is treated as the amount net of the item discount.
            totalItensWithoutDiscount    = (totalItensWithoutDiscount.adMLSDefault(BigDecimal(prod.totalValue ?: 0.0)).adMLSDefault(BigDecimal(prod.discountValue ?: 0.0))).roundDefault()
            totalFinalItens        = (totalFinalItens.adMLSDefault(BigDecimal(prod.totalValue ?: 0.0))).roundDefault()
        }

        //view's
        txtCost.value          = FormatterUtil.formaterToMoneyWithSign(totalCost.toDouble())
        txtDiscountOnItens.value     = FormatterUtil.formaterToMoneyWithSign(totalDiscountItens.toDouble())
        txtItemWithoutDiscount.value    = FormatterUtil.formaterToMoneyWithSign(totalItensWithoutDiscount.toDouble())
        txtFinalItens.value          = FormatterUtil.formaterToMoneyWithSign(totalFinalItens.toDouble())

        // Sale-level figures come straight from the Sales record and fall back to 0.0 when the
        // sale was not found.
        txtFinalSale.value    = FormatterUtil.formaterToMoneyWithSign(sale?.total ?: 0.0)
        txtDiscountOnSale.value = FormatterUtil.formaterToMoneyWithSign(sale?.discountValue ?: 0.0)
        txtAdditional.value     = FormatterUtil.formaterToMoneyWithSign(sale?.addition ?: 0.0)
        txtExpenses.value       = FormatterUtil.formaterToMoneyWithSign(totalExpenses.toDouble())


        // The sale addition is grouped with product cost. That sum and the expense total are then
        // both subtracted from the sale total to give the profit.
        val costAndAdditional    : BigDecimal = totalCost.adMLSDefault(BigDecimal(sale?.addition ?: 0.0)).roundDefault()
        val profit         : BigDecimal = BigDecimal(sale?.total ?: 0.0).subMLSDefault(costAndAdditional).subMLSDefault(totalExpenses).roundDefault()

        //PPP
        txtId.value = sale?.id?.toString() ?: "0"
        txtAmountProducts.value = amountProducts.toString()
        txtProfitValue.value = FormatterUtil.formaterToMoneyWithSign(profit.toDouble())
        txtProfitPercent.value = (profit.divMLSDefault(BigDecimal(sale?.total ?: 0.0))
                .multiMLSDefault("100".toBigDecimal())).roundDefault().toString() + "%"

        //TOTAL
        if (totalCost.toDouble() > 0.00001){
            // The division keeps 6 decimal places with RoundingMode.DOWN before the result is
            // scaled by 100.
            txtProfitOnProducts.value = (profit.divMLSSimple(totalCost, 6, RoundingMode.DOWN).multiMLSDefault("100".toBigDecimal())).roundDefault().toString() + "%"
            val txtDiv1 = App.getString(R.string.profit_sale_vm_msg1)+" "+
                    FormatterUtil.formaterToMoneyWithSign(profit.toDouble()) +" "+ App.getString(R.string.profit_sale_vm_msg2)
            txtDescProfitOnCosts.value = "${txtDiv1} ${txtProfitOnProducts.value} ${App.getString(R.string.profit_sale_vm_msg3)} ${FormatterUtil.formaterToMoneyWithSign(totalCost.toDouble())}."
        }else{
            txtProfitOnProducts.value = "????"
            txtDescProfitOnCosts.value = App.getString(R.string.profit_sale_vm_msg4)
        }

        val txtDiv2             = App.getString(R.string.profit_sale_vm_msg5)+" "+FormatterUtil.formaterToMoneyWithSign(profit.toDouble()) +" "+
                App.getString(R.string.profit_sale_vm_msg6)+" "
        txtDescProfitOnSale.value = "$txtDiv2${txtProfitPercent.value} ${App.getString(R.string.profit_sale_vm_msg6)} ${FormatterUtil.formaterToMoneyWithSign(sale?.total ?: 0.0)}."


        //expenses
        for (exp in expenses) {
            val item     = ExpenseItemProfit()
            item.id      = exp.id
            item.desc    = exp.name
            item.price   = exp.price
            listExpensesToSend.add(item)
        }

    }

    fun actionSendExpenses(appState : AppState){
        // When there are no expenses, a help message is shown instead of opening an empty expense
        // screen.
        if (listExpensesToSend.size == 0){
            setMsgHelp(App.getString(R.string.msg_product_list_profit2))
        }else{
            ListExpenseFromProfitSaleScreenRoute.navigate(appState,listExpensesToSend)
        }
    }

    /**
     * Unlike actionSendExpenses, this navigates even when listProducts is empty.
     */
    fun actionSendPPP(appState : AppState){
        ListProductsFromProfitSaleScreenRoute.navigate(appState,listProducts)
    }
}
