/*
 * Drives the best-sellers report screen. The user picks a period, which either fills the initial
 * and final dates or unlocks them for manual entry, and those dates feed
 * ReportBestSellersItem.findByDate. generate turns the rows into numbered display items and
 * navigates with the whole result serialised as JSON, while generatePDF hands the same rows to
 * PDFUtil and opens the file. An empty query result is reported through setMsgValidate instead.
 */
package com.galrerio.ui.viewmodels

import android.content.Context

import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.extension.toJson
import com.galrerio.model.report.ReportBestSellersItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportBestSellersResultRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.PDFUtil
import com.galrerio.util.application.App

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class ReportBestSellerViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Set to true only by enabledInputDate, when the INFORMED period is chosen, and back to false
     * for any other period or when none is selected.
     */
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    /**
     * Both dates start as the current date (see init) and are replaced whenever a non-INFORMED
     * period is chosen; generate and generatePDF unwrap them with !!, so they must stay non-null.
     */
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)
    /**
     * Each picker entry carries the enum value itself as payload, which setSelectedPeriod later
     * casts back to PeriodReportEnum.
     */
    val periodItems = PeriodReportEnum.Find.getOptions().map { ObjectGenericPicker(it.desc, it.idEnum, it) }

    init {
        //Valores padrão
        initialDateState.value = DateUtil.getCurrentDate()
        finalDateState.value = DateUtil.getCurrentDate()
    }

    fun setSelectedPeriod() {
        if (selectedPeriod.value != null) {
            //Define o valor das datas
            val type = (selectedPeriod.value?.any as? PeriodReportEnum)!!
            val period = DateUtil.getDates(type)
            // INFORMED keeps the dates already set and only unlocks the fields; every other period
            // overwrites both dates with the range from DateUtil.getDates.
            if (type == PeriodReportEnum.INFORMED)
                enabledInputDate()
            else {
                initialDateState.value = period.initialDate
                finalDateState.value = period.finalDate
                disabledInputDate()
            }
        } else
            disabledInputDate()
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
        val initialDate = initialDateState.value!!
        val finalDate = finalDateState.value!!

        val list = ReportBestSellersItem.findByDate(initialDate, finalDate)
        if (list.isEmpty())
            setMsgValidate(App.getString(R.string.report_best_seller_msg1))
        else {
            val header =
                App.getString(R.string.report_best_seller_msg2) + " " + DateUtil.formatDateShowTextField(initialDateState.value) +
                " " + App.getString(R.string.report_best_seller_msg3) + " " + DateUtil.formatDateShowTextField(finalDateState.value)
            val listResult = mutableListOf<BestSellersResultItem>()
            // Ranking starts at 1 and follows the order findByDate returns, so the first row's
            // code reads "1º : <code>" and the second "2º : <code>".
            var countIn = 1
            for (item in list) {
                listResult.add(
                    BestSellersResultItem(
                        code = "$countIn\u00BA : ${item.code}",
                        desc = item.desc!!,
                        sold =
                        "${App.getString(R.string.report_best_seller_msg4)} : ${item.amount!!}"

                    )
                )
                countIn++
            }

            val result = BestSellersResult(header, listResult)

            // The whole result travels as JSON appended to the route's base string.
            appState.navigate(ReportBestSellersResultRoute.routeWithNoArg + "${result.toJson()}")
        }
    }

    fun generatePDF(appState: AppState, context: Context){
        // The PDF path refuses to run without a selected period before it reads the dates.
        if (selectedPeriod.value == null){
            setMsgValidate(appState.stringFromResources(R.string.select_the_period))
            return
        }

        val initialDate = initialDateState.value!!
        val finalDate = finalDateState.value!!

        val list = ReportBestSellersItem.findByDate(initialDate, finalDate)
        if (list.size == 0){
            setMsgValidate(App.getString(R.string.report_best_seller_msg1))
            return
        }

        val file = PDFUtil.generateBestSalesProducts(initialDateState.value!!, finalDateState.value!!, list)

        // The file name is the localized best_sellers string in lower case plus ".pdf".
        val title = appState.stringFromResources(R.string.best_sellers).lowercase()+".pdf"

        showPDF(appState, title, context, file) {}
    }

    /**
     * Builds an untitled container holding the three filter explanations in screen order (period,
     * initial date, final date), plus a separate untitled message for the result section.
     */
    private fun getHelpObject(context: Context): HelpObject{
        val desc = context.getString(R.string.report_with_the_list_of_best_selling_products)
        val mainHelp = TextHelpObject("", "")

        mainHelp.subTitles.add(
            TextHelpObject(
                context.getString(R.string.period),
                context.getString(R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option)
            )
        )

        mainHelp.subTitles.add(
            TextHelpObject(
                context.getString(R.string.initial_date),
                context.getString(R.string.initial_date_for_generating_the_report)
            )
        )

        mainHelp.subTitles.add(
            TextHelpObject(
                context.getString(R.string.final_date),
                context.getString(R.string.final_date_for_generating_the_report)
            )
        )

        val messageHelp = TextHelpObject(title = "", text = context.getString(R.string.report_message_49))

        return HelpObject.getHelpObjectDefaultReports(intro = desc, filters = mainHelp, result = messageHelp)
    }

    fun showHelpScreen(context: Context, appState: AppState){
        appState.showHelpScreen(getHelpObject(context))
    }
}
