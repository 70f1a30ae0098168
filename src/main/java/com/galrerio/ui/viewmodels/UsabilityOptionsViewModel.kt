/*
 * Hilt view model that loads stored settings parameters into Compose switch and picker states, and
 * writes each change back through ParameterRole. On construction it builds the four currency
 * options and inserts defaults for the discount and prefilled parameters when they are missing. It
 * then reads each parameter from the session into its state. The UI sets a state's value and then
 * calls the matching onChange method, which reads that value and updates the parameter; a state
 * change alone stores nothing.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.enums.CurrencySignalEnum
import com.galrerio.extension.asYesOrNo
import com.galrerio.role.ParameterRole
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.ParameterUtil

import javax.inject.Inject

@HiltViewModel
class UsabilityOptionsViewModel @Inject constructor(private val savedSate: SavedStateHandle) :
    BaseViewModel() {

    /**
     * Holds the currency last loaded or chosen; it stays null only if getEnum finds no match
     * during loading.
     */
    var currencySelected: CurrencySignalEnum? = null
    val session = ParameterUtil.Session.store

    val swImageInList: MutableState<Boolean> = mutableStateOf(false)
    val swReceiveAlert: MutableState<Boolean> = mutableStateOf(false)
    var currencySignal: MutableState<ObjectGenericPicker?> = mutableStateOf(null)
    var listCurrency: List<ObjectGenericPicker> = emptyList()
    val swShowDiscount: MutableState<Boolean> = mutableStateOf(false)
    val swPreFilled: MutableState<Boolean> = mutableStateOf(false)

    init {
        onInit()
    }

    /**
     * Order matters here: defaults are inserted and setParametersInSession is called before any
     * setter reads the session, so a first run shows discount off and prefilled on.
     */
    private fun onInit() {
        listCurrency = getCurrencyOptions()
        testAndInsertParameterNotExist()
        setParameterShowDiscount()
        setParameterPrefilledQuantity()
        setParameterSignalCurrency()
        setParameterWarningWithoutSave()
        setParameterListProduct()
    }



    fun testAndInsertParameterNotExist() {
        val p_show_discount_sale =
            ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)
        val p_prefilled_quantity =
            ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)

        if (p_show_discount_sale == null) {
            ParameterRole.insertParameter(
                ParameterRole.SHOW_DISCOUNT_SALE,
                "N",
                "SHOW_DISCOUNT_SALE",
            )
        }

        if (p_prefilled_quantity == null) {
            ParameterRole.insertParameter(
                ParameterRole.PREFILLED_QUANTITY,
                "Y",
                "PREFILLED_QUANTITY",
            )
        }

        ParameterRole.setParametersInSession()


    }

    /**
     * Reads the switch as it is now, so call this only after swPreFilled holds the new state; the
     * other onChange methods work the same way.
     */
    fun onChangePrefilledAction(){

        val value = swPreFilled.value.asYesOrNo()
        ParameterRole.updateValueParameter(ParameterRole.PREFILLED_QUANTITY, value)
    }

    fun onChangeDiscountAction(){

        val value = swShowDiscount.value.asYesOrNo()
        ParameterRole.updateValueParameter(ParameterRole.SHOW_DISCOUNT_SALE, value)
    }

    fun setParameterShowDiscount() {
        val p_show_discount_sale =
            ParameterRole.getParameterSession(ParameterRole.SHOW_DISCOUNT_SALE)

        // Only the exact value "Y" turns the switch on; a missing parameter or any other value
        // leaves it off.
        if (p_show_discount_sale?.value == "Y"){
            swShowDiscount.value = true
        } else {
            swShowDiscount.value = false
        }
    }
    fun setParameterPrefilledQuantity() {
        val p_prefilled_quantity =
            ParameterRole.getParameterSession(ParameterRole.PREFILLED_QUANTITY)
        // A missing parameter counts as enabled
        if (p_prefilled_quantity?.value == "Y" || p_prefilled_quantity == null){
            swPreFilled.value = true
        } else {
            swPreFilled.value = false
        }
    }

    /**
     * Each option carries the enum itself as its payload, which onChangeCurrency casts back from
     * the any field.
     */
    private fun getCurrencyOptions() = listOf(
        ObjectGenericPicker(
            CurrencySignalEnum.DEFAULT.desc, CurrencySignalEnum.DEFAULT.idEnum, CurrencySignalEnum.DEFAULT
        ),
        ObjectGenericPicker(
            CurrencySignalEnum.REAL.desc, CurrencySignalEnum.REAL.idEnum, CurrencySignalEnum.REAL
        ),
        ObjectGenericPicker(
            CurrencySignalEnum.DOLAR.desc, CurrencySignalEnum.DOLAR.idEnum, CurrencySignalEnum.DOLAR
        ),
        ObjectGenericPicker(
            CurrencySignalEnum.EURO.desc, CurrencySignalEnum.EURO.idEnum, CurrencySignalEnum.EURO

        )
    )

    private fun setParameterSignalCurrency() {
        val parameterSelect = ParameterRole.getParameterSession(ParameterRole.KEY_SIGNAL_CURRENCY)
        // A missing parameter falls back to "0"; a stored value that is not an integer makes toInt
        // throw.
        val selectedCurrency = parameterSelect?.value ?: "0"

        // When getEnum yields null, the id and payload use DEFAULT but the label is an empty
        // string.
        currencySelected = CurrencySignalEnum.Find.getEnum(selectedCurrency.toInt())
        // Assigns a new state object rather than setting value; this runs only from onInit, before
        // any caller can hold the old one.
        currencySignal =
            mutableStateOf(
                ObjectGenericPicker(
                    currencySelected?.desc ?: "",
                    (currencySelected ?: CurrencySignalEnum.DEFAULT).idEnum,
                    currencySelected ?: CurrencySignalEnum.DEFAULT
                )
            )
    }

    private fun setParameterWarningWithoutSave() {
        val parameterSelect =
            ParameterRole.getParameterSession(ParameterRole.WARNING_EXIT_WINDOWS_WITHOUT_SAVE)

        // Same rule as the discount switch: it is on only for "Y".
        swReceiveAlert.value = parameterSelect?.value == "Y"

    }

    private fun setParameterListProduct() {
        val parameterSelect =
            ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT)

        swImageInList.value = parameterSelect?.value == "Y"

    }

    fun onChangeWarningAction(){
        val value = swReceiveAlert.value.asYesOrNo()
        ParameterRole.updateValueParameter(
            ParameterRole.WARNING_EXIT_WINDOWS_WITHOUT_SAVE, value
        )

    }

    fun onChangeImageWarning() {
        val value = swImageInList.value.asYesOrNo()
        ParameterRole.updateValueParameter(
            ParameterRole.SHOW_IMAGE_LIST_PRODUCT, value
        )
    }

    fun onChangeCurrency() {
        // A null picker and a payload that is not a CurrencySignalEnum both fall back to DEFAULT
        // below.
        currencySelected = currencySignal.value?.any as? CurrencySignalEnum

        if (currencySelected == null) {
            currencySelected = CurrencySignalEnum.DEFAULT
        }

        // Stores the id as text, so an idEnum of 2 becomes "2", which setParameterSignalCurrency
        // parses back with toInt.
        ParameterRole.updateValueParameter(
            ParameterRole.KEY_SIGNAL_CURRENCY, "${currencySelected!!.idEnum}"
        )
    }

}
