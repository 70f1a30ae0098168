/*
 * Drives the period picker on report screens by filling the caller's date states from DateUtil and
 * setting two block flags that the screen can observe. The INFORMED period sets both flags true
 * and leaves the dates unchanged. Any other period overwrites both dates and sets the flags false,
 * and clearing the picker also sets them false.
 */
package com.galrerio.ui.viewmodels.bases

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.DateUtil
import java.util.Date
import javax.inject.Inject

@HiltViewModel
open class ReportBaseViewModel @Inject constructor() : BaseViewModel() {

    val dateFinalFieldBlock = mutableStateOf(false)
    val dateInitialFieldBlock = mutableStateOf(false)
    /**
     * Builds one picker entry per option and keeps the enum in any, so that setSelectedPeriod can
     * cast it back.
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map {
        ObjectGenericPicker(
            description = it.desc,
            id = it.idEnum,
            any = it
        )
    }

    private fun disabledInputDate() {
        dateFinalFieldBlock.value = false
        dateInitialFieldBlock.value = false
    }

    private fun enabledInputDate() {
        dateFinalFieldBlock.value = true
        dateInitialFieldBlock.value = true
    }

    fun setSelectedPeriod(selectedPeriod:MutableState<ObjectGenericPicker?>, initialDateState:MutableState<Date>,finalDateState:MutableState<Date>) {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }
        val periodEnum = selectedPeriod.value?.any as? PeriodReportEnum
        // A picker item whose any is not a PeriodReportEnum leaves periodEnum null, so this
        // assertion throws.
        val dateObject = DateUtil.getDates(periodEnum!!)

        if (periodEnum == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        } else {
            initialDateState.value = dateObject.initialDate
            finalDateState.value = dateObject.finalDate

            disabledInputDate()
        }
    }

}
