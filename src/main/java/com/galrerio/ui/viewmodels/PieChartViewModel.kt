/*
 * Shows a pie chart whose data arrives through AppState under PIE_CHART_ARGS. The first onStart
 * with a non-null appState reads the PieChartInterface and copies its dataChartList into the
 * observable chartPieItem list.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galrerio.chart.ChartPieItem
import com.galrerio.chart.PieChartInterface
import com.galrerio.ui.components.AppState
import javax.inject.Inject

const val PIE_CHART_ARGS = "PIE_CHART_ARGS"

@HiltViewModel
class PieChartViewModel @Inject constructor() : BaseViewModel() {
    private var pieChartInterface: PieChartInterface? = null
    /**
     * Cleared on first use, so later onStart calls do not append the same items again.
     */
    private var executeOnInit: Boolean = true

    var chartPieItem: SnapshotStateList<ChartPieItem> = mutableStateListOf()

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if (appState != null && executeOnInit) {
            executeOnInit = false
            val pci = appState.receiveComplexObject(PIE_CHART_ARGS) as PieChartInterface?

            if (pci != null) {
                pieChartInterface = pci
                val dataChartList = pci.dataChartList
                chartPieItem.addAll(dataChartList)
            }
        }
    }

}
