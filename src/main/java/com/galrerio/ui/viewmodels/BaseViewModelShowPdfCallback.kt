/*
 * Receives the result of an HTML-to-PDF conversion. On failure it only runs the optional finish
 * callback. On success it runs that callback first and then opens the PDF viewer. The viewer gets
 * fileAUX's absolute path and the source HTML, not the file passed to onSuccess, so the caller
 * must give the same target file used for the conversion.
 */
package com.galrerio.ui.viewmodels

import android.print.MyLojaHtmlToPdf
import android.util.Log
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.AppPDFViewerScreenRoute
import com.galrerio.ui.screen.components.PDFViewerResult
import java.io.File

class BaseViewModelShowPdfCallback(
    private val onPdfConvertFinished: (() -> Unit)?,
    private val fileAUX: File,
    private val html: String,
    private val appState: AppState,
) : MyLojaHtmlToPdf.OnCompleteConversion {
    override fun onFailed() {
        onPdfConvertFinished?.invoke()
    }

    override fun onSuccess(savedPdfFile: File) {
        val result = PDFViewerResult(
            filePath = fileAUX.absolutePath,
            html = html
        )
        Log.d("TAG_PDF_VIEW", "Converting HTML to PDF done --> Navigating to Report view")
        onPdfConvertFinished?.invoke()
        AppPDFViewerScreenRoute.navigate(appState = appState, pDFViewerResult = result)
    }
}
