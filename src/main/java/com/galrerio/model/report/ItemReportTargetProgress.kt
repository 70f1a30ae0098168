/*
 * Turns a stored sales target into progress rows for a report. listGetAllActiveTarget loads the
 * SalesTarget for a store and user. For each enabled daily, weekly or monthly goal it queries
 * ReportProfitItem, closed Sales and their Expense totals for that period, then passes a target
 * and an achieved amount to createItem. createItem does all the arithmetic and formatting, filling
 * a fresh ItemReportTargetProgress and its completed flag. Rows come out as sale day, profit day,
 * sale week, profit week, sale month, profit month, skipping disabled ones, and the optional type
 * filter runs only after all of them are built.
 */
package com.galrerio.model.report

import com.galrerio.R
import com.galrerio.enums.StatusSaleEnum
import com.galrerio.enums.TypeTargetProgressEnum
import com.galrerio.extension.divMLSDefault
import com.galrerio.extension.multiMLSDefault
import com.galrerio.extension.orZero
import com.galrerio.extension.subMLSDefault
import com.galrerio.model.Expense
import com.galrerio.model.Sales
import com.galrerio.model.SalesTarget
import com.galrerio.model.UserLocal
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.Period
import com.galrerio.util.application.App
import com.galrerio.util.roundDefault
import java.math.BigDecimal
import java.util.Date

/**
 * One progress row; createItem assigns every field in both of its branches, so a row built there
 * has no null field.
 */
class ItemReportTargetProgress {

    var desc: String? = null
    var targetFmt: String? = null
    var currentFmt: String? = null
    var pendingFmt: String? = null
    var percentPendingFmt: String? = null
    var percentCurrentFmt: String? = null
    /**
     * Numeric form of percentCurrentFmt, used where a number rather than text is needed; it is 0,
     * 100, or a value of at least 1.
     */
    var percentCurrentNumber: Double? = null
    var completed: Boolean? = null //Caso a pessoa completou a meta

    var valuePending: Double? = null
    /**
     * currentFmt always shows the real achieved amount, while valueCurrent is capped at the target
     * once the goal is met (see the completed branch of createItem).
     */
    var valueCurrent: Double? = null

    var type: TypeTargetProgressEnum? = null

    companion object {

        /**
         * Derives pending = target - current and builds one of two shapes: still pending, with
         * percentages taken from current/target, or completed, with fixed 0%/100% values. Example:
         * target 1000 and current 250 give pending 750, a current share of 25% and a remaining
         * share of 75%.
         */
        fun createItem(desc: String, target: BigDecimal, current: BigDecimal, type: TypeTargetProgressEnum): ItemReportTargetProgress {

            var current = current

            val itemReportTargetProgress = ItemReportTargetProgress()
            itemReportTargetProgress.desc = desc
            itemReportTargetProgress.targetFmt = FormatterUtil.formaterToMoneyWithSign(target.toDouble())
            itemReportTargetProgress.currentFmt = FormatterUtil.formaterToMoneyWithSign(current.toDouble())
            itemReportTargetProgress.valueCurrent = current.toDouble()
            itemReportTargetProgress.type = type

            ///Calculo logo em seguida
            val pending: BigDecimal = (target subMLSDefault current).roundDefault()
            // Only a strictly positive pending amount counts as unfinished; hitting the target
            // exactly (pending 0) goes to the completed branch.
            if (pending > BigDecimal(0)) {
                itemReportTargetProgress.completed = false
                itemReportTargetProgress.pendingFmt = FormatterUtil.formaterToMoneyWithSign(pending.toDouble())
                itemReportTargetProgress.valuePending = pending.toDouble()

                //porcentagem restante
                val percentRemaining: BigDecimal =
                    ((if (current.compareTo(BigDecimal(0)) != 0) ((((current divMLSDefault target).roundDefault() subMLSDefault BigDecimal(
                        1
                    )).roundDefault() multiMLSDefault BigDecimal(-1)).roundDefault()) else BigDecimal(0)) multiMLSDefault BigDecimal(
                        100
                    )).roundDefault()

                //porcentagem atual
                var percentCurrent: BigDecimal = ((if (current.compareTo(BigDecimal(0)) != 0) (current divMLSDefault target).roundDefault() else current) multiMLSDefault BigDecimal(100)).roundDefault()
                // percentRemaining is (1 - current/target) * 100, written as (current/target - 1)
                // * -1 * 100. With current zero both shares skip the division and come out 0, so
                // this first case sets 100% pending by hand instead of using the computed 0.
                if (percentCurrent.toDouble() == 0.0) {
                    itemReportTargetProgress.percentPendingFmt = "100%"
                    itemReportTargetProgress.percentCurrentFmt = "0%"
                    itemReportTargetProgress.percentCurrentNumber = 0.0
                } else if (percentCurrent.toDouble() < 1.0) {
                    // A nonzero share under 1%, e.g. current 5 of target 1000 giving 0.5, is shown
                    // as 1% with 99% pending, so a started goal never reads 0%; any other nonzero
                    // value below 1 takes this path too.
                    itemReportTargetProgress.percentPendingFmt = "99%"
                    itemReportTargetProgress.percentCurrentFmt = "1%"
                    itemReportTargetProgress.percentCurrentNumber = 1.0
                } else {

                    // Both percentages are formatted separately through formaterToPercentInt, so
                    // nothing here forces the two strings to add up to 100.
                    itemReportTargetProgress.percentPendingFmt = FormatterUtil.formaterToPercentInt(percentRemaining.toDouble()) + "%"
                    itemReportTargetProgress.percentCurrentFmt = FormatterUtil.formaterToPercentInt(percentCurrent.toDouble()) + "%"
                    itemReportTargetProgress.percentCurrentNumber = percentCurrent.toDouble()
                }
            } else {
                // Reached or exceeded: pending is clamped to zero and progress is pinned at 100%.
                itemReportTargetProgress.pendingFmt = FormatterUtil.formaterToMoneyWithSign(0.0)
                itemReportTargetProgress.percentPendingFmt = "0%"
                itemReportTargetProgress.percentCurrentFmt = "100%"
                itemReportTargetProgress.percentCurrentNumber = 100.0
                itemReportTargetProgress.completed = true
                itemReportTargetProgress.valuePending = 0.0
                // Overwrites the actual amount with the target, so numeric consumers never see
                // more than 100% of the goal; e.g. target 500 and current 620 give a currentFmt of
                // 620 but a valueCurrent of 500.
                itemReportTargetProgress.valueCurrent = target.toDouble()
            }

            return itemReportTargetProgress
        }

        /**
         * Convenience form: no type filter, today for the daily and weekly periods, the current
         * month, and no excluded sales.
         */
        fun listGetAllActiveTarget(isStore: Int?, idUser: Int?): List<ItemReportTargetProgress> = listGetAllActiveTarget(null, null, null, null, isStore, idUser, listOf())

        /**
         * day selects the daily and weekly periods, and monthInt and yearInt select the month only
         * when both are given. excludeSales drops sales by id from both the profit report and the
         * expense lookup. Returns an empty list when no SalesTarget is found.
         */
        fun listGetAllActiveTarget(type: TypeTargetProgressEnum?, day: Date?, monthInt: Int?, yearInt: Int?, isStore: Int?, idUser: Int?, excludeSales: List<Int>): List<ItemReportTargetProgress> {

            val userLocal: UserLocal? = if (idUser != null) UserLocal.findByID(idUser) else null
            // idSeqUser is null when idUser is null or no UserLocal matches. A found user with no
            // idSeqUser yields -1 instead, and either value is passed as is to every query below.
            val idSeqUser: Int? = userLocal?.idSeqUser ?: (if (userLocal != null) -1 else null)

            val list: MutableList<ItemReportTargetProgress> = mutableListOf()
            // find is called twice, once for the null check and once for the value; the second
            // call is read with !!, so it must return a target as well.
            val target = when (SalesTarget.find(isStore, idUser)) {
                null -> return listOf()
                else -> SalesTarget.find(isStore, idUser)!!
            }

            // The daily report covers day to day. Each period block repeats the same steps: profit
            // report, closed sales, expense total, then the two derived amounts.
            if (target.valueDailyIsON == 1 || target.profitDailyIsON == 1) {
                val report = ReportProfitItem.findByDate(day ?: Date(), day ?: Date(), idSeqUser, excludeSales)

                // Profit is tSales - tCost, rounded and written back into report.tProfit, which is
                // then read with !!.
                val profit = BigDecimal((report.tSales?.toDouble() ?: 0.0)) subMLSDefault BigDecimal((report.tCost?.toDouble() ?: 0.0))
                report.tProfit = profit.roundDefault().toDouble()

                val sales: List<Sales> = Sales.findBy(day ?: Date(), day ?: Date(), StatusSaleEnum.CLOSED, null, idSeqUser)

                val listIdSales: MutableList<Int> = mutableListOf()
                // Excluded ids are filtered here by hand because Sales.findBy, unlike findByDate,
                // takes no exclusion list.
                sales.forEach { if (!excludeSales.contains(it.id)) listIdSales.add(it.id) }

                val costDay = Expense.listBySalesTotal(listIdSales)
                // Profit amount = tProfit - expenses of the kept sales - tAdditions, e.g. 800 -
                // 120 - 30 = 650. The sales amount below is tSales - tAdditions.
                val totalProfitWithoutAdditions: BigDecimal = (BigDecimal(report.tProfit!!) subMLSDefault (costDay)) subMLSDefault (BigDecimal(report.tAdditions?.toDouble() ?: 0.0))

                val totalSalesWithoutAdditions: BigDecimal = BigDecimal(report.tSales.orZero()) subMLSDefault BigDecimal(report.tAdditions.orZero())

                // valueDaily is read with !!, so it must be set whenever valueDailyIsON is 1.
                if (target.valueDailyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title1),
                            BigDecimal(target.valueDaily!!),
                            totalSalesWithoutAdditions,
                            TypeTargetProgressEnum.SALE_DAY
                        ))
                }

                // profitDaily must be set when its flag is 1. A negative profit is passed as zero,
                // so the row shows no progress rather than a negative amount.
                if (target.profitDailyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title2), BigDecimal(target.profitDaily!!),
                            (if (totalProfitWithoutAdditions.toDouble() < 0) BigDecimal(0) else totalProfitWithoutAdditions),
                            TypeTargetProgressEnum.PROFIT_DAY
                        )
                    )
                }
            }

            if (target.valueWeeklyIsON == 1 || target.profitWeeklyIsON == 1) {
                // Uses the week that contains day. Its start is set to midnight; its final date is
                // set to midnight and then passed through addToDate with 1 to form the end of the
                // range.
                val week: Period = DateUtil.getWeekFromDate(day ?: Date())

                val initialDate: Date? = DateUtil.setHourZero(week.initialDate!!)
                val finaldate = DateUtil.addToDate(DateUtil.setHourZero(week.finalDate!!) ?: Date(), 1, null, null)

                val report = ReportProfitItem.findByDate(initialDate ?: Date(), finaldate, idSeqUser, excludeSales)

                // roundDefault binds to the BigDecimal of tCost before the infix subMLSDefault, so
                // only the cost operand is rounded, not the difference as in the daily block.
                val profit = BigDecimal((report.tSales?.toDouble() ?: 0.0)) subMLSDefault BigDecimal(report.tCost?.toDouble() ?: 0.0).roundDefault()
                report.tProfit = profit.toDouble()

                val sales: List<Sales> = Sales.findBy(initialDate ?: Date(), finaldate, StatusSaleEnum.CLOSED, null, idSeqUser)

                val listIdSales: MutableList<Int> = mutableListOf()
                sales.forEach { if (!excludeSales.contains(it.id)) listIdSales.add(it.id) }

                val costWeek = Expense.listBySalesTotal(listIdSales)
                val totalProfitWithoutAdditions: BigDecimal = (BigDecimal(report.tProfit!!) subMLSDefault (costWeek)) subMLSDefault BigDecimal(report.tAdditions?.toDouble() ?: 0.0)

                val totalSalesWithoutAdditions: BigDecimal = BigDecimal(report.tSales.orZero()) subMLSDefault BigDecimal(report.tAdditions.orZero())

                // Weekly values fall back to 0.0 instead of !!. An enabled weekly goal with no
                // value therefore becomes a zero target, which createItem treats as met whenever
                // the current amount is not negative.
                if (target.valueWeeklyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title3),
                            BigDecimal(target.valueWeekly?.toDouble() ?: 0.0),
                            totalSalesWithoutAdditions,
                            TypeTargetProgressEnum.SALE_WEEKLY
                        )
                    )
                }

                if (target.profitWeeklyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title4),
                            BigDecimal(target.profitWeekly?.toDouble() ?: 0.0),
                            (if (totalProfitWithoutAdditions.toDouble() < 0) BigDecimal(0) else totalProfitWithoutAdditions),
                            TypeTargetProgressEnum.PROFIT_WEEKLY
                        )
                    )
                }
            }

            if (target.valueMonthlyIsON == 1 || target.profitMonthlyIsON == 1) {
                // The month comes only from monthInt and yearInt, never from day; if either is
                // missing the current month is used. The range ends at DateUtil's last day of the
                // month, with no added offset, unlike the weekly range.
                val monthDate = if (yearInt == null || monthInt == null) Date() else DateUtil.getDate(yearInt, monthInt, 1)
                val firstDayOfMonth = DateUtil.getFirstDayOfMonth(monthDate)
                val lastDayOfMonth = DateUtil.getLastDayOfMonth(monthDate)

                val report = ReportProfitItem.findByDate(firstDayOfMonth, lastDayOfMonth, idSeqUser, excludeSales)

                // As in the weekly block, only the cost operand is rounded.
                val profit = BigDecimal((report.tSales?.toDouble() ?: 0.0)) subMLSDefault BigDecimal((report.tCost?.toDouble()
                    ?: 0.0)).roundDefault()
                report.tProfit = profit.toDouble()

                val sales: List<Sales> = Sales.findBy(firstDayOfMonth, lastDayOfMonth, StatusSaleEnum.CLOSED, null, idSeqUser)

                val listIdSales: MutableList<Int> = mutableListOf()
                sales.forEach { if (!excludeSales.contains(it.id)) listIdSales.add(it.id) }

                val costMonth = Expense.listBySalesTotal(listIdSales)
                val totalProfitWithoutAdditions: BigDecimal = (BigDecimal(report.tProfit!!) subMLSDefault (costMonth)) subMLSDefault (BigDecimal(report.tAdditions?.toDouble() ?: 0.0))

                val totalSalesWithoutAdditions: BigDecimal = BigDecimal(report.tSales.orZero()) subMLSDefault BigDecimal(report.tAdditions.orZero())

                // valueMonthly is read with !!, as for the daily goals.
                if (target.valueMonthlyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title5),
                            BigDecimal(target.valueMonthly!!),
                            totalSalesWithoutAdditions,
                            TypeTargetProgressEnum.SALE_MONTHLY
                        )
                    )
                }

                // profitMonthly is read with !!, and a negative monthly profit is passed as zero.
                if (target.profitMonthlyIsON == 1) {
                    list.add(
                        createItem(
                            App.getString(R.string.ItemReportTargetProgress_desc_title6),
                            BigDecimal(target.profitMonthly!!),
                            (if (totalProfitWithoutAdditions.toDouble() < 0) BigDecimal(0) else totalProfitWithoutAdditions),
                            TypeTargetProgressEnum.PROFIT_MONTHLY
                        )
                    )
                }
            }

            // With a type given, every enabled row has still been computed, and only the first row
            // of that type is returned as a one-element list. An empty list means that goal is
            // disabled.
            when (type) {
                null -> return list
                else -> {
                    for (item in list) {
                        if (item.type == type)
                            return listOf(item)
                    }
                    return listOf()
                }
            }
        }
    }
}
