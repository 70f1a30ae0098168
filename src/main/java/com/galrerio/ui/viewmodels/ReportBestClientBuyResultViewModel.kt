/*
 * Holds a best-clients purchase report result passed from another screen and exports it as a PDF.
 * The first onStart with a non-null appState reads the object stored under the argument key into
 * observable state. generateReport then renders that state to HTML and shows it, and does nothing
 * if no result arrived.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import android.content.Context
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.util.PDFUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject

@HiltViewModel
class ReportBestClientBuyResultViewModel @Inject constructor(
   @ApplicationContext private val context: Context
) : BaseViewModel() {
    var reportResult: ReportBestClientsBuyResult? by mutableStateOf(null)

    /**
     * Limits reading the passed result to the first onStart call that has a non-null appState.
     */
    var isExecuteOnStartFirstTime = true

    override fun onStart(appState: AppState?, vararg args: Any?) {
        if(appState != null && isExecuteOnStartFirstTime){
            isExecuteOnStartFirstTime = false
            // A null result leaves reportResult unchanged.
            val result = receiveComplexObject(appState,
                "arg_best_client_result") as ReportBestClientsBuyResult?
            if (result != null) reportResult = result

        }

    }
    fun generateReport(appState: AppState){
        if(reportResult != null){
            // A missing start or end date falls back to the current time.
            val data = PDFUtil.generateHtmlListOfClients(
                reportResult!!.list,
                reportResult!!.dateInitial ?: Date(),
                reportResult!!.dateFinal ?: Date()
            )
            // Spaces become underscores, so "Best Client" gives Best_Client.pdf.
            val title = context.getString(R.string.best_client).replace(" ","_")+ ".pdf"

            showPDF(appState, title, context, data)
        }

    }
}
