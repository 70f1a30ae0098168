/*
 * On its first onStart with a non-null AppState, reads the PDFViewerResult stored under
 * "arg_pdf_viewer" and puts it into pDFViewerResult, a Compose state for the screen to observe;
 * later calls leave it unchanged.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.PDFViewerResult

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PDFViewerViewModel @Inject constructor() : BaseViewModel() {
    val pDFViewerResult: MutableState<PDFViewerResult?> = mutableStateOf<PDFViewerResult?>(null)

    /**
     * Stays true while appState is null, so the read waits for the first call that has one.
     */
    private var executeOnInit = true
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.apply {
            if (executeOnInit) {
                executeOnInit = false

                val pdfViewerResult = receiveComplexObject(
                    "arg_pdf_viewer", true
                ) as PDFViewerResult?

                this@PDFViewerViewModel.pDFViewerResult.value = pdfViewerResult
            }
        }
    }
}
