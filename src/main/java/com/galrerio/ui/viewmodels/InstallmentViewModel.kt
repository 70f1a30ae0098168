/*
 * Drives a screen that splits the unpaid part of a sale into up to 20 negotiated installments with
 * optional flat interest. onStart runs onInit once; onInit reads the Sales passed through
 * AppState, derives the debt and fills the labels. clickAdd, clickRemove and actionAfterNumber
 * recalculate through setPaymentCalc, which sets the per-installment value, the leftover residue
 * and each installment's interest share. save checks the fields, recalculates if the count was
 * edited without a recalculation, builds one Payment per installment with its due date and returns
 * the list as JSON through AppState. cancel returns a separate flag instead.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.FirstInstallmentEnum
import com.galrerio.enums.FrequencyInstallmentEnum
import com.galrerio.extension.adMLSCalc
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.divMLSSimple
import com.galrerio.extension.multiMLSCalc
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.parsePercentToDouble
import com.galrerio.extension.subMLSCalc
import com.galrerio.extension.subMLSDefault
import com.galrerio.extension.toJson
import com.galrerio.model.Payment
import com.galrerio.model.Sales
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DateComponents
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import javax.inject.Inject

/**
 * Hilt supplies the SavedStateHandle and the application Context; showMessageHelpInstallments
 * reads its text through that Context.
 */
@HiltViewModel
class InstallmentViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    /**
     * onInit fills these from the incoming sale. lblPaid and lblTotal format paid and total with
     * !!, so onInit expects a sale that has both values set.
     */
    var saleFromWindow: Sales? = null
    var total: Double? = null
    var paid: Double? = null
    /**
     * Amount still owed is total minus payNow, each taken as 0 when absent and rounded by
     * roundDefault. Interest and installments are computed on this value.
     */
    var debt: Double? = null
    var dateSale: Date? = null
    /**
     * setPaymentCalc sets this to the interest divided by the installment count. It is null when
     * the interest is zero, and save then records 0 on each Payment.
     */
    var interestValueByInstallment: BigDecimal? = null
    val lblInterestRate = mutableStateOf("")
    val lblFirst = mutableStateOf("")
    val txtPercent = mutableStateOf(TextFieldValue("0"))
    val txtFirst = mutableStateOf("")
    /**
     * save rebuilds this from empty each time, so repeated saves don't pile up payments.
     */
    var listPayment: MutableList<Payment> = arrayListOf()
    /**
     * didBeginNumberInstallments sets this while the count is being typed. When it is true, save
     * recalculates first; setPaymentCalc clears it.
     */
    var calcPendent = false
    /**
     * valueParc is the value of each installment, and residue is the amount left over after the
     * split. save adds the residue to the last installment only.
     */
    var valueParc = BigDecimal(0)
    var residue = BigDecimal(0)
    val lblMsgResidue = mutableStateOf("")
    val txtFrequency = mutableStateOf("")
    val lblPaid = mutableStateOf("")
    val lblTotal = mutableStateOf("")
    val lblDebt = mutableStateOf("")
    val txtExpirationDay = mutableStateOf("")
    var isWrongTxtExpirationDay = mutableStateOf(false)
    var isTxtExpirationDayReadOnly = mutableStateOf(false)
    val txtNumber = mutableStateOf("")
    val lblValue = mutableStateOf("")
    val lblExpirationDay = mutableStateOf("")

    /**
     * Each picker keeps the enum itself as its third argument. save and setLayoutFreequency read
     * it back from any with a safe cast.
     */
    var listFrequency = listOf(
        FrequencyInstallmentEnum.SAME_DAY,
        FrequencyInstallmentEnum.DAYS_7,
        FrequencyInstallmentEnum.DAYS_10,
        FrequencyInstallmentEnum.DAYS_15,
        FrequencyInstallmentEnum.DAYS_20,
        FrequencyInstallmentEnum.DAYS_30
    ).map {
        ObjectGenericPicker(it.desc.orEmpty(), it.idEnum, it)
    }

    var typeFrequency = mutableStateOf<ObjectGenericPicker?>(null)


    /**
     * Choices for how many days after the sale the first installment falls. They are only read
     * when the frequency isn't SAME_DAY.
     */
    var listFirst = listOf(
        FirstInstallmentEnum.IN_7_DAYS,
        FirstInstallmentEnum.IN_10_DAYS,
        FirstInstallmentEnum.IN_15_DAYS,
        FirstInstallmentEnum.IN_30_DAYS,
        FirstInstallmentEnum.IN_45_DAYS,
        FirstInstallmentEnum.IN_60_DAYS,
        FirstInstallmentEnum.IN_75_DAYS,
        FirstInstallmentEnum.IN_90_DAYS
    ).map {
        ObjectGenericPicker(it.desc.orEmpty(), it.idEnum, it)
    }
    var first = mutableStateOf<ObjectGenericPicker?>(null)

    var isFirstReadOnly = mutableStateOf(false)
    var isWrongFirst = mutableStateOf(false)
    /**
     * Guards onStart so that onInit, which resets every field to its default, runs once per view
     * model and not on each return to the screen.
     */
    var executeOnInit = true


    /**
     * Nothing happens when appState is null, and executeOnInit stays true, so a later call with a
     * state still initialises.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.apply {
            if (executeOnInit) {
                executeOnInit = false
                onInit(appState)
            }
        }
    }

    /**
     * A blank count, or one outside 1 to 20, is reset to 1 with a message. The installments are
     * recalculated in every case.
     */
    fun actionAfterNumber() {

        if (txtNumber.value.trim() == "") {
            txtNumber.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg1))
        }

        if (txtNumber.value.toInt() < 1 || txtNumber.value.toInt() > 20) {
            txtNumber.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg1))
        }

        setPaymentCalc()
    }

    /**
     * Same check for the expiration day, with range 1 to 30. It doesn't recalculate, since the day
     * only affects the dates built in save.
     */
    fun actionAfterExpiration() {

        if (txtExpirationDay.value.trim() == "") {
            txtExpirationDay.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg2))
        }

        if (txtExpirationDay.value.toInt() < 1 || txtExpirationDay.value.toInt() > 30) {
            txtExpirationDay.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg2))
        }
    }

    /**
     * These four checks repeat the field rules but return at the first failure. The reset value
     * stays visible so the user can confirm it.
     */
    fun save(appState: AppState) {
        if (txtNumber.value.trim() == "") {
            txtNumber.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg1))
            return
        }
        if (txtNumber.value.toInt() < 1 || txtNumber.value.toInt() > 20) {
            txtNumber.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg1))
            return
        }
        if (txtExpirationDay.value.trim() == "") {
            txtExpirationDay.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg2))
            return
        }
        if (txtExpirationDay.value.toInt() < 1 || txtExpirationDay.value.toInt() > 30) {
            txtExpirationDay.value = "1"
            setMsgValidate(App.getString(R.string.installment_vm_msg2))
            return
        }

        // Typing the count only sets calcPendent, so without this step valueParc and residue could
        // still belong to the previous count.
        if (calcPendent) {
            setPaymentCalc()
        }

        listPayment = arrayListOf()
        var counter = 0
        var dateAux = dateSale!!
        val numberTotal = txtNumber.value.toInt()

        // The minimum depends on whether the currency shows decimals. Whole-unit currencies need
        // both the regular value and the last one (value plus residue) to reach 1; other
        // currencies need valueParc to reach 0.01.
        if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
            if (valueParc.toDouble() < 1.0 || valueParc.toDouble() + residue.toDouble() < 1.0) {
                setMsgValidate("${App.getString(R.string.installment_vm_msg3)} ${FormatterUtil.formaterToMoneyWithSign(1.0)}.")
                return
            }
        } else if (valueParc.toDouble() < 0.01) {
            setMsgValidate("${App.getString(R.string.installment_vm_msg3)} ${FormatterUtil.formaterToMoneyWithSign(0.01)}.")
            return
        }

        val frequencyVal = typeFrequency.value

        if (frequencyVal == null) {
            setMsgFieldRequired(App.getString(R.string.installment_vm_msg4))
            return
        }

        // For SAME_DAY, the start date's day is moved to the expiration day before the loop. In
        // February a day above 28 is capped at 28, so day 30 on a February sale becomes the 28th.
        if ((frequencyVal.any as? FrequencyInstallmentEnum) == FrequencyInstallmentEnum.SAME_DAY) {
            val monthInt = DateUtil.formatDateToString(dateAux, "M")!!.toIntOrNull()

            dateAux = if (monthInt != null && monthInt == 2 && txtExpirationDay.value.toInt() > 28) {
                DateUtil.setForADate(DateComponents(day = 28), dateAux)
            } else {
                DateUtil.setForADate(DateComponents(day = txtExpirationDay.value.toInt()), dateAux)
            }
        }


        // counter runs from 1 to numberTotal, and dateAux carries over between passes, so each due
        // date is built from the one before.
        while (numberTotal > counter) {
            counter++

            if ((typeFrequency.value!!.any as? FrequencyInstallmentEnum) != FrequencyInstallmentEnum.SAME_DAY) {
                // For other frequencies, the first installment lands first.days after the sale
                // date and each later one frequency.days after the previous one. For example,
                // first days 30 and frequency days 15 give sale+30, sale+45, sale+60. A missing
                // picker value adds 0 days.
                if (counter == 1) {
                    dateAux = DateUtil.addToDate(dateAux, (first.value?.any as? FirstInstallmentEnum)?.days ?: 0)
                } else {
                    dateAux = DateUtil.addToDate(dateAux, (typeFrequency.value?.any as? FrequencyInstallmentEnum)?.days ?: 0)
                }

            } else {

                // The date is stepped with addToDate(dateAux, null, 1). Outside February, if the
                // step moved the day away from the expiration day, the day is set back to it; a
                // February date keeps the day the step produced.
                dateAux = DateUtil.addToDate(dateAux, null, 1)

                val dateMonthValue = DateUtil.formatDateToString(dateAux, "M")!!.toIntOrNull()
                val dateDayValue = DateUtil.formatDateToString(dateAux, "dd")!!.toIntOrNull()

                if (dateMonthValue == null || dateMonthValue != 2) {

                    if (dateDayValue == null || dateDayValue != txtExpirationDay.value.toInt()) {
                        dateAux = DateUtil.setForADate(
                            DateComponents(day = txtExpirationDay.value.toInt()),
                            dateAux
                        )
                    }
                }
            }

            // Every installment starts with the same valueParc, and the day, frequency and
            // interest fields are copied unchanged onto each one.
            val payment = Payment().apply {
                this.numberTotal = numberTotal
                number = counter
                type = TypePayment.findPaymentNegotiated()
                valuePerInstallment = valueParc.toDouble()
                originalValue = valueParc.toDouble()
                dayPayment = txtExpirationDay.value.toInt()
                paid = 0
                date = dateAux
                frequency = typeFrequency.value!!.any as? FrequencyInstallmentEnum

                // firstInstallment is only set when the frequency isn't SAME_DAY. first.value!!
                // relies on setFirstDefault having run in onInit.
                if (frequency != FrequencyInstallmentEnum.SAME_DAY) {
                    firstInstallment = first.value!!.any as? FirstInstallmentEnum
                } else {
                    firstInstallment = null
                }

                percentPerInterest = txtPercent.parsePercentToDouble()
                amountInterestPerInstallment = (interestValueByInstallment ?: BigDecimal("0")).toDouble()
            }

            // Only the last installment takes the residue. For example, with values 33.33 and a
            // residue of 0.01, the last one becomes 33.34, and both valuePerInstallment and
            // originalValue get the new amount.
            if(numberTotal == counter) {
                roundDefault(
                    adMLSDefault(
                        roundDefault(
                            BigDecimal(
                                payment.valuePerInstallment!!
                            )
                        ), residue
                    )
                ).apply {
                    payment.valuePerInstallment = this.toDouble()
                    payment.originalValue = this.toDouble()
                }
            }

            listPayment.add(payment)
        }
        listPayment.apply {
            // Success sends the installment list as JSON. cancel() sends a plain true under its own
            // key.
            appState.setResult("sales_installments_result", (InstallmentsResult(true, this)).toJson(), true)
        }

    }

    fun cancel(appState: AppState) {
        appState.setResult("sales_installments_cancel_result", true, true)
    }

    /**
     * Reads the sale passed under sales_from_windows_arg and derives debt; total 500 with payNow
     * 200 gives 300. The count starts at 1, and the expiration day starts at 30 for a sale on the
     * 31st and at 1 otherwise. Defaults are SAME_DAY and IN_30_DAYS; then the split is computed
     * and the fields are laid out.
     */
    fun onInit(appState: AppState) {
        saleFromWindow = appState.receiveComplexObject<Sales>("sales_from_windows_arg")
        total = saleFromWindow?.total
        paid = saleFromWindow?.payNow
        dateSale = saleFromWindow?.date
        debt = roundDefault(
            subMLSDefault(
                saleFromWindow?.total?.let { BigDecimal(it) } ?: BigDecimal(0),
                BigDecimal(saleFromWindow?.payNow ?: 0.0)
            )
        ).toDouble()

        txtNumber.value = "1"

        if (DateUtil.formatDateToString(dateSale, "dd")!!.toInt() > 30) {
            txtExpirationDay.value = "30"
        } else {
            txtExpirationDay.value = "1"
        }

        setFrequencyDefault()
        setFirstDefault()
        lblPaid.value = FormatterUtil.formaterToMoneyWithSign(paid!!)
        lblTotal.value = FormatterUtil.formaterToMoneyWithSign(total!!)
        lblDebt.value = FormatterUtil.formaterToMoneyWithSign(debt!!)

        setPaymentCalc()
        setLayoutFreequency()
    }

    /**
     * Interest is a flat percentage of the whole debt, not compounded per installment: debt 1000
     * at 5 percent gives 50. When parsePercentToDouble gives null, the rate counts as 0.
     */
    private fun setCalcInterest(): BigDecimal {
        var interestValue = BigDecimal(0)

        val interestRate = txtPercent.parsePercentToDouble()

        interestValue = roundDefault(
            multiMLSDefault(
                BigDecimal(debt ?: 0.0),
                divMLSDefault(
                    BigDecimal(interestRate ?: 0.0),
                    BigDecimal(100)
                )
            )
        )

        return interestValue
    }

    /**
     * Recomputes the split from debt, interest and txtNumber, then refreshes the value and residue
     * labels. txtNumber must already hold an integer here.
     */
    private fun setPaymentCalc() {
        val valueInterest = setCalcInterest()

        val valueNumber = roundDefault(BigDecimal(txtNumber.value.toInt()))
        val valueTotalDebt = roundDefault(
            adMLSDefault(
                BigDecimal(debt ?: 0.0),
                valueInterest
            )
        )

        val newTotal = roundDefault(
            adMLSDefault(
                BigDecimal(debt ?: 0.0),
                valueInterest
            )
        )

        //if valueInterest == 0, don't calc interestValueByInstallment
        if (valueInterest.compareTo(BigDecimal("0")) != 0) {
            // The interest is spread evenly across the installments. When the interest is zero,
            // this field is cleared.
            interestValueByInstallment = roundDefault(
                divMLSDefault(
                    valueInterest,
                    valueNumber
                )
            )
        } else {
            interestValueByInstallment = null
        }

        //if valueNumber == 1, don't do division
        if (valueNumber.compareTo(BigDecimal("1")) == 0) {
            valueParc = newTotal
            residue = BigDecimal("0")
        } else {

            // The total is divided by the count with scale 2 and RoundingMode.DOWN, so 100 over 3
            // gives 33.33. For whole-unit currencies the result is then re-rounded through
            // adMLSCalc with 0 and HALF_EVEN.
            valueParc =
                valueTotalDebt.divMLSSimple(valueNumber, 2, RoundingMode.DOWN).let { value ->
                    if (FormatterUtil.isNotExistDecimalPlacesMoney()) {
                        value.adMLSCalc(BigDecimal(0), 0, RoundingMode.HALF_EVEN)
                    } else {
                        value
                    }
                }

            // residue is the total minus count times installment: 3 x 33.33 = 99.99 against 100
            // leaves 0.01. When the product matches the total exactly, residue is 0.
            val newValParc =
                (BigDecimal(txtNumber.value.toDouble())).multiMLSCalc(valueParc,
                    2,
                    RoundingMode.HALF_EVEN)

            residue = if (newValParc.compareTo(newTotal) != 0) {
                newTotal.subMLSCalc(newValParc, 2, RoundingMode.DOWN)
            } else {
                BigDecimal("0")
            }

        }

        // Shows, for example, "3 x 33.33" in money format. The residue message appears only when
        // the residue isn't zero.
        lblValue.value = "${txtNumber.value} x ${FormatterUtil.formaterToMoneyWithSign(valueParc.toDouble())}"

        if (residue.toDouble() == 0.0) {
            lblMsgResidue.value = ""
        } else {
            lblMsgResidue.value = "${App.getString(R.string.installment_vm_msg5)} ${
                FormatterUtil.formaterToMoneyWithSign(
                    residue.toDouble()
                )
            } ${App.getString(R.string.installment_vm_msg6)}"
        }
        // Cleared so that save doesn't recalculate again for a count this pass already reflects.
        calcPendent = false
    }


    /**
     * Called when editing the count begins. It only marks the recalculation as pending for save.
     */
    fun didBeginNumberInstallments() {
        calcPendent = true
    }

    /**
     * Restores SAME_DAY if the picker closed without a choice, then updates which fields are
     * editable. Values aren't recalculated, since the frequency only affects dates.
     */
    fun okFrequency() {
        if (typeFrequency.value == null) {
            setFrequencyDefault()
        }
        setLayoutFreequency()
    }

    /**
     * A blank count is taken as 0, so the first press yields 1. The count is capped at 20 to match
     * the check in save.
     */
    fun clickAdd() {
        var num = if (txtNumber.value.trim() != "") txtNumber.value.toInt() else 0
        num++
        if (num > 20) {
            num = 20
        }
        txtNumber.value = num.toString()

        setPaymentCalc()
    }

    /**
     * A blank count, or a count of 1, ends at 1 because the floor is 1.
     */
    fun clickRemove() {
        var num = if (txtNumber.value.trim() != "") txtNumber.value.toInt() else 0
        num--
        if (num < 1) {
            num = 1
        }
        txtNumber.value = num.toString()

        setPaymentCalc()
    }


    /**
     * Falls back to IN_30_DAYS when the picker closed without a choice.
     */
    fun okFirst() {
        if (first.value == null) {
            setFirstDefault()
        }
    }

    /**
     * For any frequency other than SAME_DAY, the expiration day is locked and reset to 1 and the
     * first-installment picker is enabled. For SAME_DAY it is the reverse. Each isWrong flag takes
     * the same value as its matching read-only flag.
     */
    private fun setLayoutFreequency() {
        if ((typeFrequency.value?.any as? FrequencyInstallmentEnum ?: null) != FrequencyInstallmentEnum.SAME_DAY) {
            isWrongTxtExpirationDay.value = true
            isTxtExpirationDayReadOnly.value = true
            isWrongFirst.value = false
            isFirstReadOnly.value = false
            txtExpirationDay.value = "1"
        } else {
            isWrongTxtExpirationDay.value = false
            isTxtExpirationDayReadOnly.value = false
            isWrongFirst.value = true
            isFirstReadOnly.value = true
        }
    }

    private fun setFrequencyDefault() {
        typeFrequency.value = ObjectGenericPicker(
            FrequencyInstallmentEnum.SAME_DAY.desc,
            FrequencyInstallmentEnum.SAME_DAY.idEnum,
            FrequencyInstallmentEnum.SAME_DAY
        )
    }

    private fun setFirstDefault() {
        first.value = ObjectGenericPicker(
            FirstInstallmentEnum.IN_30_DAYS.desc,
            FirstInstallmentEnum.IN_30_DAYS.idEnum,
            FirstInstallmentEnum.IN_30_DAYS
        )
    }

    /**
     * Loads the help text through the injected Context rather than through App.getString.
     */
    fun showMessageHelpInstallments() {
        setMsgHelp(context.getString(R.string.number_of_days_to_start_the_first_installment))
    }

}
