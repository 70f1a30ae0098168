/*
 * Maps a selected row index (0 or 1) to one of two PDF label page formats, and supplies header and
 * footer text for each row from that same mapping. It then navigates to the barcode generation
 * detail screen with the chosen format. A help message is posted half a second after creation.
 * Because all three lookups repeat the same index-to-format pairing, adding a row means updating
 * each of them.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.enums.SizePagePDFBarCodeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.BarcodeGenerateDetailScreenRoute
import com.galrerio.util.application.App
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseTypeBarcodeViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {

    init {
        // Show the help message shortly after the screen opens
        viewModelScope.launch {
            // The delay runs in viewModelScope, so if the ViewModel is cleared within 500 ms the
            // coroutine is cancelled and the message is never set.
            delay(500L)
            setMsgHelp(App.getString(R.string.in_this_function_we_only_generate_a_pdf_for_you_to_send_to_your_printer))
        }
    }

    /**
     * Any index other than 0 or 1 yields null; for example, selectedLine 2 returns null.
     */
    fun getSelectedType(selectedLine: Int): SizePagePDFBarCodeEnum? {
        return if (selectedLine == 0) {
            SizePagePDFBarCodeEnum.FORMAT_38V1X21V2
        } else if (selectedLine == 1) {
            SizePagePDFBarCodeEnum.FORMAT_25V4X63V5
        } else null
    }

    fun getHeaderStringTable(line: Int): String? {
        return if (line == 0) {
            App.getString(R.string.type) + " 1 " + SizePagePDFBarCodeEnum.FORMAT_38V1X21V2.descriptionSize
        } else if (line == 1) {
            App.getString(R.string.type) + " 2 " + SizePagePDFBarCodeEnum.FORMAT_25V4X63V5.descriptionSize
        } else null
    }

    /**
     * Returns the format's descriptionAbout text, or null outside rows 0 and 1.
     */
    fun getHeaderFooterTable(line: Int): String? {
        return if (line == 0) {
            SizePagePDFBarCodeEnum.FORMAT_38V1X21V2.descriptionAbout
        } else if (line == 1) {
            SizePagePDFBarCodeEnum.FORMAT_25V4X63V5.descriptionAbout
        } else null
    }

    fun actionSendTagTypeToGenerate(appState: AppState, selectedLine: Int) {
        // The format comes from getSelectedType, so an index outside 0 and 1 passes null to
        // navigate.
        BarcodeGenerateDetailScreenRoute.navigate(appState, getSelectedType(selectedLine))
    }
}
