/*
 * Lists deleted sales for a date range, filtered either by creation date or by deletion date. A
 * period picker either fills the range from DateUtil.getDates or, for INFORMED, leaves the dates
 * for the user to type. Two flags tell the screen whether the date inputs are open. generate runs
 * the query chosen by searchBy and shows a message when nothing is found.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.set
import com.galrerio.model.DeletedSale
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.DateUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportDeletedSales @Inject constructor(private val savedSate: SavedStateHandle,
                                             private val apiRestRepository: ApiRestRepository,
                                             @ApplicationContext private val context: Context) : BaseViewModel() {

    /**
     * 0 searches by creation date; any other value searches by deletion date.
     */
    val searchBy = mutableStateOf(0)
    /**
     * A null date falls back to the current time when generate runs.
     */
    val dateInitialField = mutableStateOf<Date?>(Date())
    val dateFinalField = mutableStateOf<Date?>(Date())

    var list = mutableStateListOf<DeletedSale>()

    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()

    /**
     * True only after the INFORMED period is chosen; any other or null selection sets both to
     * false.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)



    /**
     * Fills list through the set extension from the query chosen by searchBy.
     */
    fun generate() {
        if(this.searchBy.value == 0){
            list.set(DeletedSale.findAllByCreateDate(this.dateInitialField.value ?: Date(),
                this.dateFinalField.value ?: Date()))
        }else{
            list.set(DeletedSale.findAllByDeletedDate(this.dateInitialField.value ?: Date(), this.dateFinalField.value ?: Date()))
        }


        // An empty result shows a validation message and leaves the list cleared.
        if (list.size == 0) {
            setMsgValidate(context.getString(R.string.no_sales_were_deleted_in_the_period_informed))
            this.list.clear()
        }
    }

    fun isShowTitleSessionSales(): Boolean {
        return list.size > 0
    }

    fun setSelectedPeriod() {
        // With no period selected the dates are left as they are and the inputs are flagged off.
        if (selectedPeriod.value == null) {
            this.disabledInputDate()
            return
        }

        // The !! throws if the picker item does not carry a PeriodReportEnum; getDates runs even
        // for INFORMED, where its result goes unused.
        val periodReport = selectedPeriod.value?.any as? PeriodReportEnum
        val period = DateUtil.getDates(periodReport!!)

        if (periodReport == PeriodReportEnum.INFORMED) {
            this.enabledInputDate()
            return
        }

        // Fixed periods overwrite both dates with the computed range.
        this.dateInitialField.value = period.initialDate
        this.dateFinalField.value = period.finalDate

        this.disabledInputDate()
    }

    private fun disabledInputDate() {
        this.dateInitialFieldBlock.value = false
        this.dateFinalFieldBlock.value = false
    }

    private fun enabledInputDate() {
        this.dateInitialFieldBlock.value = true
        this.dateFinalFieldBlock.value = true
    }
}
