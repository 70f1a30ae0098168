/*
 * Backs a goods-receipt report screen with Compose state for the period, the two dates, their
 * enable flags and the selected provider; the provider picker list is loaded once at construction.
 * setSelectedPeriod fills or unlocks the dates from the chosen period. execute queries
 * ProductEntrance with the provider and dates, stores and totals the rows, then navigates to the
 * result route with the report as JSON. An empty query shows a validation message instead.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.adMLSDefault
import com.galrerio.extension.toJson
import com.galrerio.model.ProductEntrance
import com.galrerio.model.Provider
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportGoodsReceiptResult
import com.galrerio.ui.screen.reports.ReportGoodsReceiptResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportGoodsReceiptViewModel @Inject constructor(): BaseViewModel(){

    /**
     * Set true, together with dateFinalFieldBlock, only by enabledInputDate for the INFORMED
     * period; disabledInputDate clears both.
     */
    private val dateInitialFieldBlock = mutableStateOf(false)
    private val dateFinalFieldBlock = mutableStateOf(false)
    private val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    private val initialDateState = mutableStateOf<Date?>(null)
    private val finalDateState = mutableStateOf<Date?>(null)
    /**
     * Each picker keeps the enum itself in any, which setSelectedPeriod casts back to
     * PeriodReportEnum.
     */
    private val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(description = it.desc, id = it.idEnum, any = it) }
    private var listProvider =  listOf<ObjectGenericPicker>()
    private var providerSelected = mutableStateOf<ObjectGenericPicker?>(null)
    private var resultList = listOf<ProductEntrance>()

    /**
     * Both dates start at the current date, so execute has non-null values before any period is
     * picked. Providers are read only here; afterwards the list changes only through
     * setListProvider.
     */
    init {
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
        listProvider = Provider.findAllProviders().map {
            ObjectGenericPicker(
                description = it.name.orEmpty(),
                id = it.id,
                any = it
            )
        }
    }

    fun getDateInitialFieldBlock() = dateInitialFieldBlock

    fun getDateFinalFieldBlock() = dateFinalFieldBlock

    fun getSelectedPeriod() = selectedPeriod

    fun getInitialDateState() = initialDateState

    fun getFinalDateState() = finalDateState

    fun getPeriodItems(): List<ObjectGenericPicker> = periodItems

    /**
     * A cleared selection locks both date flags. INFORMED unlocks them and keeps the current dates
     * for editing. Any other period overwrites both dates with DateUtil.getDates, which is
     * computed before the INFORMED check and so runs in every case.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }
        // The !! throws if the selection's any is not a PeriodReportEnum; items built in
        // periodItems always carry one.
        val periodSelected = (selectedPeriod.value?.any as? PeriodReportEnum)!!
        val period = DateUtil.getDates(periodSelected)
        if (periodSelected == PeriodReportEnum.INFORMED) {
            enabledInputDate()
        } else {
            this.initialDateState.value = period.initialDate
            this.finalDateState.value = period.finalDate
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

    /**
     * False, with a help message set, tells the caller there are no loaded providers to pick from.
     */
    fun beforeOpenProvider(): Boolean = if (listProvider.isEmpty()) {
        setMsgHelp(App.getString(R.string.you_have_no_registered_providers_dot_they_can_be_registered_in_the_app_menu))
        false
    } else {
        true
    }

    fun getListProvider() = listProvider

    fun setListProvider(listProvider: List<ObjectGenericPicker>) {
        this.listProvider = listProvider
    }

    fun getProviderSelected() = providerSelected

    /**
     * Replaces the state object itself rather than its value, so a reference taken earlier from
     * getProviderSelected stops tracking the selection.
     */
    fun setProviderSelected(providerSelected: MutableState<ObjectGenericPicker?>) {
        this.providerSelected = providerSelected
    }

    fun getResultList() = resultList

    fun setResultList(resultList: List<ProductEntrance>) {
        this.resultList = resultList
    }

    /**
     * Folds each row's value in with adMLSDefault, applies roundDefault after every step, and
     * formats the result as money with sign. A null value enters as BigDecimal(0.0).
     * BigDecimal(Double) keeps the exact binary value, e.g. 0.1 becomes 0.1000000000000000055...,
     * before rounding.
     */
    fun calculateTotal(): String {
        var total = BigDecimal(0)
        resultList.forEach {
            total = total.adMLSDefault(BigDecimal(it.value ?: 0.0)).roundDefault()
        }
        return FormatterUtil.formaterToMoneyWithSign(total.toDouble())
    }

    /**
     * Both date states must be non-null or the !! throws. When no provider is selected, a null id
     * goes straight to findBy. resultList is assigned before calculateTotal runs because
     * calculateTotal reads that field.
     */
    fun execute(appState: AppState) {
        val list = ProductEntrance.findBy(providerSelected.value?.id, initialDateState.value!!, finalDateState.value!!)
        when {
            list.isEmpty() -> setMsgValidate(App.getString(R.string.report_goods_receipt_msg2))
            else -> {
                resultList = list
                val reportGoodsReceiptResult = ReportGoodsReceiptResult().apply {
                    this.totals = calculateTotal()
                    this.list = resultList
                }
                val jsonData = reportGoodsReceiptResult.toJson()
                appState.navigate(ReportGoodsReceiptResultScreenRoute.routeWithNoArg+jsonData)
            }
        }
    }


    /**
     * Builds the intro text and an untitled container whose subTitles describe the period, initial
     * date, final date and provider filters in that order. A third, untitled section holds the
     * result text.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val content1 = appState.stringFromResources(R.string.report_message_21)
        val content2 = TextHelpObject(
            title = "",
            text = ""
        ).also { textHelpObject->
            textHelpObject.subTitles.add(
                TextHelpObject(
                    title = appState.stringFromResources(R.string.period),
                    text = appState.stringFromResources(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
                )
            )
            textHelpObject.subTitles.add(
                TextHelpObject(
                    title = appState.stringFromResources(R.string.initial_date),
                    text = appState.stringFromResources(R.string.initial_date_for_generating_the_report)
                )
            )
            textHelpObject.subTitles.add(
                TextHelpObject(
                    title = appState.stringFromResources(R.string.final_date),
                    text = appState.stringFromResources(R.string.final_date_for_generating_the_report)
                )
            )
            textHelpObject.subTitles.add(
                TextHelpObject(
                    title = appState.stringFromResources(R.string.provider),
                    text = appState.stringFromResources(R.string.report_message_22)
                )
            )
        }
        val content3 = TextHelpObject(
            title = "",
            text = appState.stringFromResources(R.string.report_message_23)
        )

        return HelpObject.getHelpObjectDefaultReports(
            intro = content1,
            filters = content2,
            result = content3
        )
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }
}
