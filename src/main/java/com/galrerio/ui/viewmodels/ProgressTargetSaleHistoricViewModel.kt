/*
 * Drives a screen that looks up the progress of active sales targets for a chosen target type and
 * date. The caller picks a type in typeSelected and calls setLocationFromType, which shows either
 * the day field or the month and year fields and clears the other inputs. After the inputs are
 * filled, search validates them and loads the matching report items into list. getFieldsLine turns
 * each item into display text and an image. A SalesTarget read from a saved-state argument
 * supplies the store and user filters for the search.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.TypeTargetProgressEnum
import com.galrerio.model.SalesTarget
import com.galrerio.model.report.ItemReportTargetProgress
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.ImageUtil
import com.galrerio.util.JsonUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProgressTargetSaleHistoricViewModel @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context
) :
    BaseViewModel() {
    /**
     * These are the six types the picker offers, and every one falls into either the daily or
     * weekly group or the monthly group used by validation and field visibility.
     */
    var listType: List<ObjectGenericPicker> = listOf(
        TypeTargetProgressEnum.SALE_DAY.objectGenericPicker,
        TypeTargetProgressEnum.PROFIT_DAY.objectGenericPicker,
        TypeTargetProgressEnum.SALE_WEEKLY.objectGenericPicker,
        TypeTargetProgressEnum.PROFIT_WEEKLY.objectGenericPicker,
        TypeTargetProgressEnum.SALE_MONTHLY.objectGenericPicker,
        TypeTargetProgressEnum.PROFIT_MONTHLY.objectGenericPicker,
    )
    var typeSelected = mutableStateOf<ObjectGenericPicker?>(null)
    var txtDay = mutableStateOf<Date?>(null)
    var txtMonth = mutableStateOf("")
    var txtYear = mutableStateOf("")
    var list = mutableStateOf<List<ItemReportTargetProgress>>(listOf())
    val txtMonthIsHidden = mutableStateOf(true)
    val txtDayIsHidden = mutableStateOf(true)
    /**
     * Decoded from the "sales_target_arg" JSON argument. If it is null, search passes null for
     * both isStore and idUser.
     */
    private var targetSale = JsonUtil.getParameterAsJsonToObject<SalesTarget>(savedSate, "sales_target_arg", SalesTarget::class.java)

    init {
        // Runs while typeSelected is still null, so both date inputs start hidden and empty.
        setLocationFromType()
        viewModelScope.launch {
            setMsgHelp(context.getString(R.string.the_history_compares_the_sales_on_the_dates_informed_with_the_current_targets))
        }
    }


    fun getTargetSale(): SalesTarget? { return targetSale }
    fun setTargetSale(targetSale: SalesTarget?) { this.targetSale = targetSale }
    fun search() {
        if (validateSearch()) {
            // Each input is converted leniently: a non-numeric month or year becomes null, and a
            // type that is not a TypeTargetProgressEnum becomes null. excludeSales is always empty
            // here.
            list.value = ItemReportTargetProgress.listGetAllActiveTarget(
                type = typeSelected.value?.any as? TypeTargetProgressEnum,
                day = txtDay.value,
                monthInt = txtMonth.value.toIntOrNull(),
                yearInt = txtYear.value.toIntOrNull(),
                isStore = targetSale?.isStore,
                idUser = targetSale?.idUser ?: null,
                excludeSales = emptyList()
            )

            // An empty result still replaces the previous list, so the screen clears before the
            // help message is shown.
            if (list.value.size == 0) {
                setMsgHelp(context.getString(R.string.you_have_no_target_enabled_for_the_selected_type))
            }
        }
    }
    /**
     * Checks run in order and stop at the first failure, so only one validation message is shown
     * per attempt.
     */
    private fun validateSearch(): Boolean {
        if (typeSelected.value == null) {
            setMsgValidate(context.getString(R.string.enter_the_type_of_target))
            return false
        }

        val any = typeSelected.value?.any
        val ttpe: TypeTargetProgressEnum? = if (any is TypeTargetProgressEnum) any else null
        // Weekly types are grouped with daily ones because both are located by a single day rather
        // than by a month and year.
        val needDay = (ttpe == TypeTargetProgressEnum.PROFIT_DAY || ttpe == TypeTargetProgressEnum.SALE_DAY ||
                ttpe == TypeTargetProgressEnum.PROFIT_WEEKLY || ttpe == TypeTargetProgressEnum.SALE_WEEKLY)
        val needMontAndYear = (ttpe == TypeTargetProgressEnum.SALE_MONTHLY || ttpe == TypeTargetProgressEnum.PROFIT_MONTHLY)
        if (needDay && txtDay.value == null) {
            setMsgValidate(context.getString(R.string.enter_the_day_of_target))
            return false
        }
        if (needMontAndYear) {
            if (txtMonth.value == "" || txtYear.value == "") {
                setMsgValidate(context.getString(R.string.enter_the_month_and_year_of_target))
                return false
            }
            // Only the length is checked here, so "202" is rejected while any string of four or
            // more characters passes.
            if (txtYear.value.length < 4) {
                setMsgValidate(context.getString(R.string.the_year_must_be_4_digits))
                return false
            }
            // An unparseable month counts as 0, so "ab" is rejected the same way as "0". "13"
            // fails the upper bound, while "1" through "12" pass.
            if ((txtMonth.value.toIntOrNull() ?: 0) < 1 || (txtMonth.value.toIntOrNull() ?: 0) > 12) {
                setMsgValidate(context.getString(R.string.the_month_must_be_between_1_and_12))
                return false
            }
        }

        return true
    }
    /**
     * The title shown comes from the item's description. The completion message and icon are
     * chosen by item.completed, which must be exactly true to count as reached, so null counts as
     * not reached.
     */
    fun getFieldsLine(item: ItemReportTargetProgress, appState: AppState): LineProgressTargetSaleHistoric {
        var bmp = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_no_debt)
        var title = appState.stringFromResources(R.string.you_have_reached_your_target)
        if (item.completed != true) {
            title = appState.stringFromResources(R.string.you_haven_t_reached_the_target_yet)
            bmp = ImageUtil.getImageFromResources(appState.resources, R.drawable.icon_no_sale)
        }

        val obj = LineProgressTargetSaleHistoric(
            title = (item.desc ?: ""),
            target = (item.targetFmt ?: ""),
            current = "${item.currentFmt?:""}/${item.percentCurrentFmt?:""}",
            pending = "${item.pendingFmt?:""}/${item.percentPendingFmt?:""}",
            image = bmp,
            msg = title
        )

        return obj
    }
    /**
     * Call this after typeSelected changes so the visible fields match the type.
     */
    fun setLocationFromType() {
        val any = typeSelected.value?.any
        val ttpe: TypeTargetProgressEnum? = if (any is TypeTargetProgressEnum) any else null
        // With no type selected, both fields are hidden and every date input is cleared.
        if (typeSelected.value == null) {
            txtMonthIsHidden.value = true
            txtDayIsHidden.value = true
            // Replaces the txtDay state object itself rather than setting its value.
            txtDay = mutableStateOf<Date?>(null)
            txtMonth.value = ""
            txtYear.value = ""
        } else if (ttpe == TypeTargetProgressEnum.PROFIT_DAY || ttpe == TypeTargetProgressEnum.SALE_DAY ||
            ttpe == TypeTargetProgressEnum.SALE_WEEKLY || ttpe == TypeTargetProgressEnum.PROFIT_WEEKLY) {
            // For day-based types the month and year text is cleared but the chosen day is kept.
            txtMonthIsHidden.value = true
            txtDayIsHidden.value = false
            txtMonth.value = ""
            txtYear.value = ""
        } else if (ttpe == TypeTargetProgressEnum.SALE_MONTHLY || ttpe == TypeTargetProgressEnum.PROFIT_MONTHLY) {
            // For monthly types the day is reset while the month and year text is kept. A
            // selection whose value is not one of these enums matches no branch and changes
            // nothing.
            txtMonthIsHidden.value = false
            txtDayIsHidden.value = true
            txtDay = mutableStateOf<Date?>(null)
        }
    }
}
