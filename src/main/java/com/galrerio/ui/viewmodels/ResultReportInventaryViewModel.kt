/*
 * Holds the inventory report result for its screen. On start, it takes the object passed under
 * "arg_report_result" from AppState. A missing object leaves the state unchanged, so the previous
 * value or null is kept.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.ui.components.AppState
import javax.inject.Inject

@HiltViewModel
class ResultReportInventaryViewModel @Inject constructor() : BaseViewModel() {
    val resultReportInventary: MutableState<ResultReportInventary?> = mutableStateOf(null)

    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            val resultReportInventary = it.receiveComplexObject(
                key = "arg_report_result"
            ) as ResultReportInventary?

            if (resultReportInventary != null){
                this.resultReportInventary.value = resultReportInventary
            }
        }


    }
}
