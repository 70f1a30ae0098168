/*
 * Holds the state of the conflict report filter form and turns it into navigation to the report
 * screen. The init block sets both dates to today. setSelectedPeriod must be called after the
 * period picker changes: it either fills both dates from the chosen period and locks the date
 * fields, or, for INFORMED, unlocks them so the user can type dates. generate reads the current
 * dates, conflict type and not-adjusted switch into one parameter object and passes it to
 * ConflictReportScreenRoute.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.galrerio.enums.PeriodReportEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ConflictReportScreenRoute
import com.galrerio.util.DateUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class FilterConflictViewModel @Inject constructor() : BaseViewModel() {

    /**
     * True while the user may edit the initial date; enabledInputDate sets it and
     * disabledInputDate clears it.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val selectedPeriod: MutableState<ObjectGenericPicker?> = PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)
    val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(
            description = it.desc,
            any = it,
            id = it.idEnum
        )
    }

    val swNotAdjusted = mutableStateOf(false)

    /**
     * Starts on the same ALL option that heads listType, so the picker opens with no type filter
     * applied.
     */
    val typeSelected = mutableStateOf<ObjectGenericPicker?>(
        ObjectGenericPicker(
            id = EnumTypeConflictReportOptions.ALL.idEnum,
            description = EnumTypeConflictReportOptions.ALL.desc,
            any = EnumTypeConflictReportOptions.ALL
        )
    )

    val listType = listOf(
        EnumTypeConflictReportOptions.ALL,
        EnumTypeConflictReportOptions.PRODUCT_CODE_SAME,
        EnumTypeConflictReportOptions.PAYMENT,
        EnumTypeConflictReportOptions.DUPLICATE_DELETE_SALE,
    ).map {
        ObjectGenericPicker(
            id = it.idEnum,
            description = it.desc,
            any = it
        )
    }

    init {
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
    }

    fun setSelectedPeriod() {

        // Clearing the picker locks both date fields but leaves the last dates in place.
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }

        val periodEnum = selectedPeriod.value?.any as? PeriodReportEnum

        // The dates are computed for every period but only applied outside INFORMED, where the
        // dates the user typed stay.
        val dateInitialFinal = DateUtil.getDates(periodEnum!!)

        if (periodEnum == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        } else {
            initialDateState.value = dateInitialFinal.initialDate
            finalDateState.value = dateInitialFinal.finalDate
            disabledInputDate()
        }
    }

    private fun disabledInputDate() {
        dateInitialFieldBlock.value = false
        dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate() {
        dateInitialFieldBlock.value = true
        dateFinalFieldBlock.value = true
    }

    fun generate(appState: AppState) {

        val dataToSend = FilterConflictParametersToSendToOtherClass()

        dataToSend.dateInitial = initialDateState.value
        dataToSend.dateFinal = finalDateState.value
        dataToSend.typeConflict = getSelectType()
        dataToSend.onlyNoSolved = swNotAdjusted.value

        ConflictReportScreenRoute.navigate(appState, dataToSend)
    }

    /** "ALL" is sent as no filter (null) */
    private fun getSelectType(): EnumTypeConflictReportOptions? {
        val op = typeSelected.value?.any as? EnumTypeConflictReportOptions
        // Compares by idEnum: a PAYMENT selection returns PAYMENT, while ALL or an empty or
        // non-enum selection returns null.
        return op?.idEnum?.takeIf { it != EnumTypeConflictReportOptions.ALL.idEnum }?.let { op }
    }
}
