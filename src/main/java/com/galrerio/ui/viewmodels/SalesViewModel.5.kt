package com.galrerio.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.galrerio.enums.TaxOptionsEnum
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefaultScale
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.orZero
import com.galrerio.extension.parseMoneyToDouble
import com.galrerio.extension.subMLSCalc
import com.galrerio.extension.subMLSDefaultScale
import com.galrerio.model.Payment
import com.galrerio.model.PaymentSale
import com.galrerio.model.Sales
import com.galrerio.model.SalesProduct
import com.galrerio.role.ProductRole
import com.galrerio.role.SalesRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.sales.InstallmentScreenRoute
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SalesViewModel : BaseViewModel() {

    var sale: Sales? = null
    private var isOpenSale = false
    private var isCloseNowAndNoAction = false
    private var installmentScreenWasCalled = false
    private var valueOfProducts = 0.0
    private var needBackDelete = false
    private var blockAlertInstallmentButtonClick = false
    var originalID = 0
    private var blockSaveButton = false
    private var paymentList = mutableListOf<Payment>()
    private lateinit var txtTotalPaid: MutableState<TextFieldValue>
    private lateinit var list: SnapshotStateList<SalesProduct>
    private lateinit var listPaymentMethod: SnapshotStateList<PaymentSale>
    var discountValue = 0.0
    private var taxType: TaxOptionsEnum? = null
    private var addition = 0.0
    private var taxPercent: Double? = null

    fun calculateHowManyParcPayNow(): Int {
        // Amount left for pending installments: the typed total minus what the sale already pays
        // now, truncated to cents. Typing 150.00 with payNow 0 leaves 150.00.
        var mount = BigDecimal(txtTotalPaid.parseMoneyToDouble().orZero()).roundDefault()

        val totalPayNow = BigDecimal(sale?.payNow ?: 0.0).roundDefault()
        mount = mount.subMLSCalc(totalPayNow, 2, RoundingMode.DOWN)
        // Requires sale to be set, since its id is force-unwrapped.
        val payments = Payment.findAllByPending(sale?.id!!)
        // With no pending installments the payment always counts as one parcel.
        if (payments.size == 0) {
            return 1
        }

        val zero = BigDecimal.ZERO
        var count = 0
        if (mount > zero) {
            // Marks as paid every installment fully covered by the amount paid now
            for (item in payments) {
                val amountInItem = BigDecimal(item.valuePerInstallment!!).roundDefault()
                val amountValuePay = BigDecimal(item.valuePay!!).roundDefault()
                // An installment only partly covered still counts as a parcel being paid, so a
                // typed 150.00 against installments of 100.00 and 100.00 returns 2.
                if (amountInItem > mount) {
                    return count + 1
                } else if (amountInItem < mount) {
                    count++
                    item.valuePay =
                        amountValuePay.adMLSDefaultScale(amountInItem).toDouble()
                    item.valuePerInstallment = item.valuePay
                    item.paid = 1
                    mount = mount.subMLSCalc(amountInItem, 2, RoundingMode.DOWN)
                    continue
                } else if (amountInItem.compareTo(mount) == 0) {
                    return count + 1
                }
            }
        }

        // A leftover of zero or less returns 0.
        return count
    }

    fun savingTestingServer(appState: AppState) {
        // Se é preciso que a internet esteja conectada para a tela
        if (!isPossibleProceedActionWithServer(true, true)) return
        Log.d("LogClick", "Executou o salvar ")
        // Buttons are locked before the async work; every failure path must unlock them again.
        blockAllButtons()
        if (isNeedTestServerConnect()) {
            callRestTestServer(onError = {
                blockSaveButton = false
                freeAllButtons()
            }, onSuccess = {
                viewModelScope.launch(Dispatchers.IO) {
                    save(appState)
                }
            })
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                save(appState)
            }
        }
    }

    fun sendToInstallment(appState: AppState) {
        sale?.let {
            // The flag is set only when there is a sale to pass to the installment screen.
            this.installmentScreenWasCalled = true
            InstallmentScreenRoute.navigate(appState, it)
        }
    }

    fun saveSalePayment() {
        // A single payment method takes the sale's whole payNow as its value. Nothing is saved
        // when payNow is null or not positive.
        if (listPaymentMethod.size == 1) {
            val zero = BigDecimal(0)
            if (zero < BigDecimal(sale!!.payNow ?: 0.0)) {
                listPaymentMethod[0].value = sale!!.payNow
                listPaymentMethod[0].sale = sale!!
                DataBaseUtil.save(listPaymentMethod[0])
            }
        } else {
            // With several methods, each keeps its own value and only those above zero are stored.
            for (item in listPaymentMethod) {
                item.sale = sale!!
                val zero = BigDecimal(0)
                if (zero < BigDecimal(item.value ?: 0.0)) DataBaseUtil.save(item)
            }
        }
    }

    fun deleteSalePayment(saleAux: Sales) {
        for (item in PaymentSale.findBySale(saleAux.id)) {
            DataBaseUtil.delete(item)
        }
    }

    fun calculateTax() {
        this.calculateTax(addition)
    }

    fun calculateTax(addition: Double) {
        var tax = BigDecimal(0)
        // Only T1 builds a tax total; for any other type the tax set below stays zero.
        if (taxType == TaxOptionsEnum.T1) {
            for (item in list) {
                var valueTotalProratedDiscount = BigDecimal(0)
                val mValueProratedDiscount = BigDecimal(discountValue).toDouble()
                // Each item takes a share of the discount in proportion to its total. An item of
                // 30 among products worth 100 with a discount of 10 takes 3.
                if (mValueProratedDiscount > 0.0 && valueOfProducts > 0.0) {
                    valueTotalProratedDiscount =
                        BigDecimal(item.totalValue ?: 0.0)
                            .divMLSSimple(
                                BigDecimal(valueOfProducts),
                                6,
                                RoundingMode.HALF_EVEN
                            )
                            .multiMLSCalc(
                                BigDecimal(mValueProratedDiscount),
                                6,
                                RoundingMode.HALF_EVEN
                            )
                            .let { BigDecimal(it.toDouble()) }
                }

                // A tax value below 0.0001 counts as none stored, so it comes from the item's
                // percent or else from the product's T1 rule.
                if ((item.taxValue ?: 0.0) < 0.0001) {
                    val totalValueCurrent = BigDecimal(item.totalValue ?: 0.0)
                        .subMLSDefaultScale(valueTotalProratedDiscount)
                    if (item.taxPercent != null) {
                        tax = tax.adMLSDefaultScale(
                            ProductRole.calcTax(
                                TaxOptionsEnum.T1,
                                totalValueCurrent,
                                BigDecimal(item.taxPercent ?: 0.0)
                            )
                        )
                    } else {
                        val calc =
                            ProductRole.valueOfTaxFromProductT1ToNewSale(
                                item.product,
                                totalValueCurrent
                            )
                        tax = tax.adMLSDefaultScale(calc.tax ?: BigDecimal(0))
                    }
                } else {
                    val totalValueCurrent = BigDecimal(item.totalValue ?: 0.0)
                        .subMLSDefaultScale(valueTotalProratedDiscount)
                    tax = tax.adMLSDefaultScale(
                        ProductRole.calcTax(
                            TaxOptionsEnum.T1,
                            totalValueCurrent,
                            BigDecimal(item.taxPercent ?: 0.0)
                        )
                    )
                }
            }

            // Adding zero at scale 0 rounds the tax to whole units for money formats without
            // decimal places.
            if (tax > BigDecimal(0) && FormatterUtil.isNotExistDecimalPlacesMoney()) {
                tax = tax.adMLSCalc(
                    BigDecimal(0),
                    0,
                    RoundingMode.HALF_EVEN
                )
            }
        }

        setTaxActual(tax)
        setAdditionFinal(addition)
    }

    private fun saveInDatabase(appState: AppState) {
        if (validateSave()) {
            // The sale is saved first so the products and payments saved below can refer to it.
            DataBaseUtil.save(sale!!)
            clearOpenedSaleSession()
            needBackDelete = true
            setResult(
                appState,
                "need_to_delete_scheduling_arg",
                true,
                false
            )
            isCloseNowAndNoAction = true
            //Salvando a compra primeiro
            for (item in list) {
                item.sale = sale!!
                // Each product's share of the discount is the same proportion as in calculateTax,
                // but rounded before it is stored.
                if (sale!!.discountValue!! > 0.0) {
                    item.proratedDiscount = BigDecimal(item.totalValue!!)
                        .divMLSSimple(
                            BigDecimal(valueOfProducts),
                            6,
                            RoundingMode.HALF_EVEN
                        )
                        .multiMLSCalc(
                            BigDecimal(sale!!.discountValue!!),
                            6,
                            RoundingMode.HALF_EVEN
                        )
                        .roundDefault()
                        .toDouble()
                }

                // Tax is worked out on the item total after its discount share.
                setTaxInProduct(
                    item,
                    BigDecimal(item.totalValue ?: 0.0).subMLSDefaultScale(
                        BigDecimal(item.proratedDiscount ?: 0.0)
                    )
                )
                DataBaseUtil.save(item)
                setSalesProductInCategory(item.product, item)
            }

            //Salvando nova forma de pagamento
            for (item in paymentList) {
                item.sale = sale!!
                DataBaseUtil.save(item)
            }

            // Criando um lançamento na tabela expense.
            createExpense(sale?.payment, sale, sale?.expense, list)

            savePendingPays(sale!!)

            saveSalePayment()

            createAlertShowReceiptOptionAfterSave()

            // This launch uses the default dispatcher of viewModelScope, not IO.
            viewModelScope.launch {
                if (sale != null) {
                    // Notifications go out only when originalID is null or 0.
                    if ((sale!!.originalID ?: 0) == 0) {
                        SalesRole.sendNotificationSalesOtherUsers(sale!!)
                        SalesRole.sendNotificationSalesTarget(sale!!)
                    }
                }
            }
        } else {
            // When validation fails, every lock set for the save is released so the user can
            // retry.
            blockSaveButton = false
            blockAlertInstallmentButtonClick = false
            freeAllButtons()
        }
    }

    fun setTaxInProduct(item: SalesProduct, valueProdutoToTax: BigDecimal) {
        if (taxType == TaxOptionsEnum.T1) {
            // An open sale keeps its stored percent and only recomputes the value, and does so
            // only for a percent above about zero.
            if (isOpenSale) {
                if (item.taxPercent != null && (item.taxPercent ?: 0.0) > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(
                        TaxOptionsEnum.T1,
                        valueProdutoToTax,
                        BigDecimal(item.taxPercent ?: 0.0)
                    ).toDouble()
                }
            } else {
                // Otherwise both percent and value come from the product's T1 rule.
                val (percent, tax) = ProductRole.valueOfTaxFromProductT1ToNewSale(
                    item.product,
                    valueProdutoToTax
                )
                item.taxPercent = percent?.toDouble()
                item.taxValue = tax?.toDouble()
            }
        }
        // T2 follows the same pattern, but its calcTax takes Double arguments. Other tax types
        // leave the item untouched.
        if (taxType == TaxOptionsEnum.T2) {
            if (isOpenSale) {
                if (item.taxPercent != null && (item.taxPercent ?: 0.0) > 0.0000001) {
                    item.taxValue = ProductRole.calcTax(
                        TaxOptionsEnum.T2,
                        valueProdutoToTax.toDouble(),
                        item.taxPercent ?: 0.0
                    ).toDouble()
                }
            } else {
                val calc = ProductRole.valueOfTaxFromProductT2ToNewSale(
                    item.product,
                    valueProdutoToTax
                )
                item.taxPercent = calc.percent?.toDouble()
                item.taxValue = calc.tax?.toDouble()
            }
        }
    }

    fun close(
        appState: AppState,
    ) {
        appState.backPress()
    }

}
