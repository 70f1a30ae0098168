/*
 * Holds the balance-sale report screen's filter state as Compose mutable state. Picking a period
 * fills or unlocks the two date fields. The include switches shape both the query and the
 * disclaimer sentence. actionExecuteReport runs ReportBalanceSaleItem.find with the current dates
 * and switches. It then either shows a help message when there are no sales, or navigates to the
 * result screen. The chart action skips the query and passes a ReportBalanceSaleFilterAndResult
 * snapshot instead.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.compose.runtime.mutableStateOf

import com.galrerio.R
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.model.report.ReportBalanceSaleItem
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.ChartOptionsScreenRoute
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.screen.reports.ReportBalanceSaleResultScreenRoute
import com.galrerio.util.DateUtil
import com.galrerio.util.Period
import com.galrerio.util.application.App

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class ReportBalanceSaleViewModel @Inject constructor() : BaseViewModel() {
    //Filters properties
    var result : ReportBalanceSaleItem? = null
    val swExpenses = mutableStateOf(false)
    val swCost = mutableStateOf(true)
    val swAdditions = mutableStateOf(true)
    val swAdditionProfit = mutableStateOf(false)

    val disclaimerText = mutableStateOf("")
    val dateInitialFieldBlock = mutableStateOf(false)
    val dateFinalFieldBlock = mutableStateOf(false)
    val selectedPeriod = PeriodReportEnum.Find.getEnumDefaultState()
    val initialDateState = mutableStateOf<Date?>(null)
    val finalDateState = mutableStateOf<Date?>(null)
    val periodItems: List<ObjectGenericPicker> = PeriodReportEnum.Find.getOptions().map { pre ->
        ObjectGenericPicker(pre.desc,pre.idEnum,pre)
    }
    val openDialogDataOrGraphicState = mutableStateOf(false)
    val openDialogReportState = mutableStateOf(false)

    /**
     * Both dates start at the current date, so actionExecuteReport's non-null assertions hold
     * before any period is picked. The disclaimer is built once here from the default switches.
     */
    init {
        initialDateState.value = DateUtil.currentDate
        finalDateState.value = DateUtil.currentDate
        getFooterTextSession2()
    }


    /**
     * Sets swAdditions to the inverse of the given value. The switch is changed only when this is
     * called.
     */
    fun onIncludeAdditionsProfitChange(selectedValue: Boolean) {
        swAdditions.value = !selectedValue
    }

    /**
     * Sets swAdditionProfit to the inverse of the given value, in the same way as the handler
     * above.
     */
    fun onIncludeAdditionsExpenseChange(selectedValue: Boolean) {
        swAdditionProfit.value = !selectedValue
    }

    /**
     * With no period selected, both date-field flags are set to false and the dates are kept.
     * INFORMED sets both flags to true and leaves the dates as they are. Any other period
     * overwrites both dates with DateUtil's range and sets the flags to false.
     */
    fun setSelectedPeriod() {
        if (selectedPeriod.value == null) {
            disabledInputDate()
            return
        }
        // The `!!` throws if the picked item's payload is not a PeriodReportEnum.
        val pre = (selectedPeriod.value?.any as? PeriodReportEnum)!!
        val period = DateUtil.getDates(pre)
        if(pre == PeriodReportEnum.INFORMED) {
            enabledInputDate()
            return;
        }

        initialDateState.value = period.initialDate;
        finalDateState.value = period.finalDate;
        disabledInputDate()
    }

    private fun disabledInputDate() {
        this.dateInitialFieldBlock.value = false;
        this.dateFinalFieldBlock.value = false;
    }

    private fun enabledInputDate() {
        this.dateInitialFieldBlock.value = true;
        this.dateFinalFieldBlock.value = true;
    }

    /**
     * Only a non-null result whose totalProduct is exactly 0 stops navigation and shows the
     * no-sales message. A null result, or a null totalProduct, still navigates to the result
     * screen.
     */
    fun actionExecuteReport(appState: AppState) {
        val date: Date = initialDateState.value!!;
        val finalDate: Date = finalDateState.value!!;

        // The arguments go in this order: expenses, cost, addition profit, additions, then a
        // literal true.
        result =
            ReportBalanceSaleItem.find(date, finalDate, swExpenses.value, swCost.value, swAdditionProfit.value, swAdditions.value, true);
        if(result != null) {
            if(result!!.totalProduct != null && result!!.totalProduct!! == 0)  {
                setMsgHelp(appState.stringFromResources(R.string.you_don_t_have_any_sales));
                return;
            }
        }

        val objectToWindowResult = getObjectToWindowResult()
        ReportBalanceSaleResultScreenRoute.navigate(appState,objectToWindowResult)
    }

    fun actionExecuteChartReport(appState: AppState) {
        ChartOptionsScreenRoute.navigate(appState,getObjectToWindowResult())
    }

    /**
     * The disclaimer text changes only when this method runs. Within this class, only init calls
     * it. The expenses, cost and additions terms are appended after the discounts text. If at
     * least one of them is on, the whole term group is wrapped in parentheses.
     */
    public fun getFooterTextSession2(context: Context = App.instance) {
        val textRoot1 = context.getString(R.string.with_the_options_selected_the_profit) + " ";
        val textRoot2 =
            context.getString(R.string.with_the_options_selected_the_profit_additions) + " ";
        val textItemEnd2 = " + " + context.getString(R.string.expenses);
        val textItemEnd3 = " + " + context.getString(R.string.const_of_products);
        val textItemEnd4 = context.getString(R.string.discounts);
        val textItemEnd5 = " + " + context.getString(R.string.additions);

        var message = textItemEnd4;
        var lastFalse = false;

        // The expenses branch runs first, so it opens the parenthesis itself and sets lastFalse.
        // The later branches then skip opening it again.
        if(this.swExpenses.value) {
            message = "( $textItemEnd4$textItemEnd2";
            lastFalse = true
        }

        if(this.swCost.value) {
            if(!lastFalse) {
                message = "( $message";
                lastFalse  = true;
            }
            message += "$textItemEnd3";
        }

        if(this.swAdditions.value) {
            if(!lastFalse) {
                message = "( $message";
                lastFalse  = true;
            }
            message += "$textItemEnd5";
        }

        // With the default switches (expenses off, cost on, additions on), the message becomes "(
        // discounts + cost of products + additions )." With every switch off, it is just
        // "discounts.", with no parentheses.
        if(lastFalse) {
            message += " )"
        }

        message += ".";
        // The wording prefix is chosen by swAdditionProfit alone. The additions-profit root is
        // used when that switch is on.
        disclaimerText.value = if(!this.swAdditionProfit.value) "$textRoot1$message" else "$textRoot2$message";
    }

    /**
     * The arguments line up with the constructor's order: additions, cost, expenses, then
     * additions with profit. Swapping any two would mislabel the filters on the receiving screen.
     */
    private fun getObjectToWindowResult(): ReportBalanceSaleFilterAndResult {
        return ReportBalanceSaleFilterAndResult(
            result,
            swAdditions.value,
            swCost.value,
            swExpenses.value,
            swAdditionProfit.value,
            initialDateState.value,
            finalDateState.value
        )
    }

    /**
     * The help page has a main description, three subtitle entries (period, initial date, final
     * date) and a closing message. These are assembled by HelpObject.getHelpObjectDefaultReports.
     */
    private fun getHelpObject(appState: AppState): HelpObject {
        val descMain =
            appState.stringFromResources(R.string.report_message_14);
        val mainObject = TextHelpObject("", "");
        mainObject.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.period),
                appState.stringFromResources(
                    R.string.period_for_filters_the_system_fills_in_the_dates_according_to_the_selected_option
                )
            )
        );
        mainObject.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.initial_date),
                appState.stringFromResources(R.string.initial_date_for_generating_the_report)
            )
        );
        mainObject.subTitles.add(
            TextHelpObject(
                appState.stringFromResources(R.string.final_date),
                appState.stringFromResources(R.string.final_date_for_generating_the_report)
            )
        );
        val messageObject = TextHelpObject("", appState.stringFromResources(R.string.report_message_15));
        return HelpObject.getHelpObjectDefaultReports(descMain, mainObject, messageObject);
    }

    fun showHelpScreen(appState: AppState) {
        appState.showHelpScreen(getHelpObject(appState))
    }
}
