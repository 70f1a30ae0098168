/*
 * Drives the client list report screen, where each switch chooses a column or a filter for the
 * HTML that PDFUtil builds from the current switch values and the trimmed address text. A null
 * result shows a no-clients message. Otherwise the HTML is handed to showPDF, with a loading flag
 * that stays on until showPDF's callback clears it. The help screen is assembled from string
 * resources through HelpObject's default reports layout.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.HelpObject
import com.galrerio.ui.screen.TextHelpObject
import com.galrerio.util.PDFUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ClientReportViewModel @Inject constructor(
  private val savedSate: SavedStateHandle,
  @ApplicationContext private val context: Context
) : BaseViewModel() {

  /**
   * Null after generateAction means no clients matched the selected options.
   */
  var html: String? = null

  val swDocument = mutableStateOf(false)
  val swWhatsapp = mutableStateOf(false)
  val swTelephone = mutableStateOf(false)
  val swEmail = mutableStateOf(false)
  val swAddress = mutableStateOf(false)
  val swDateOfBirth = mutableStateOf(false)
  val swOnlyWIthData = mutableStateOf(false)
  val swName = mutableStateOf(true)
  val showLoadingState = mutableStateOf(false)
  /**
   * Address search text, trimmed before it reaches the generator.
   */
  val txtAddress = mutableStateOf("")

  fun generateAction(appState: AppState) {
    html = PDFUtil.generateHtmlListOfClients(
      swDocument.value,
      swWhatsapp.value,
      swTelephone.value,
      swEmail.value,
      swAddress.value,
      swDateOfBirth.value,
      swOnlyWIthData.value,
      txtAddress.value.trim()
    )
    // This check separates a report to render from the case with no matching clients.
    if(html != null) {
      showLoadingState.value = true
      showPDF(
        appState,
        "client_list_report.pdf",
        context,
        html.orEmpty()
      ) {
        // Clears the loading flag by launching on viewModelScope from inside the showPDF callback.
        viewModelScope.launch {
          showLoadingState.value = false
        }
      }
    } else {
      setMsgValidate(context.getString(R.string.there_are_no_clients_with_the_selected_options))
    }
  }

  private fun getHelpObject(appState: AppState): HelpObject {
    val message = appState.stringFromResources(R.string.report_message_3)
    // Untitled help entry whose subTitles explain the "only with data" and "search by address"
    // options. It is passed, together with the date note, to the default reports help builder.
    val textObjectList = TextHelpObject("", "")
    textObjectList.subTitles.add(
      TextHelpObject(
        title = appState.stringFromResources(R.string.only_with_data),
        text = appState.stringFromResources(R.string.report_message_4)
      )
    )
    textObjectList.subTitles.add(
      TextHelpObject(
        title = appState.stringFromResources(R.string.search_by_address),
        text = appState.stringFromResources(R.string.report_message_5)
      )
    )
    val textObjectDate = TextHelpObject(
      "",
      text = appState.stringFromResources(R.string.report_message_6)
    )
    return HelpObject.getHelpObjectDefaultReports(
      message,
      textObjectList,
      textObjectDate,
    )
  }

  fun showHelpScreen(
    appState: AppState
  ) {
    appState.showHelpScreen(
      getHelpObject(appState)
    )
  }

}
