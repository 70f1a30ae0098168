/*
 * Displays a PDF file from the view model's result once that file exists on disk.
 * AppDisposableEffect ties the view model to AppState. When pDFViewerResult has a value, a
 * coroutine on AppState's scope polls for the file and sets showPDF. Recomposition then mounts a
 * PDFView through AndroidView to load the file.
 */
package com.galrerio.ui.screen.components

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.PDFViewerViewModel
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val TAG_PDF_VIEW = "TAG_PDF_VIEW"

@Composable
fun AppPDFViewerScreen(
    appState: AppState,
    viewModel: PDFViewerViewModel
) {

    AppDisposableEffect(

        baseViewModel = viewModel,
        appState = appState

    )

    val context = LocalContext.current

    // While there is no result, nothing is shown.
    viewModel.pDFViewerResult.value?.let { result ->

        val showPDF = remember {

            mutableStateOf(false)

        }

        with(appState.coroutineScope) {

            launch(

                block = remember(result) {

                    {

                        // The loop always makes four passes because count grows on both branches,
                        // and only the passes where the file is missing wait a second. If the file
                        // appears after two seconds, passes one and two wait and pass three sets
                        // showPDF. If it never appears, about four seconds pass and the PDF stays
                        // hidden.
                        var count = 0

                        // Espera hasta 4 intentos a que el archivo exista
                        while (count < 4) {

                            if (File(result.filePath).exists()) {

                                showPDF.value = true
                                count++

                            } else {

                                delay(1000)
                                count++

                            }

                        }

                    }

                }

            )

        }

        if (showPDF.value) {

            Log.d(TAG_PDF_VIEW, "File exist. Show PDF")

            // The factory runs once, when the view is created, so the file is loaded at that
            // point.
            AndroidView(
                factory = {

                    PDFView(it, null).apply {

                        // Colocar archivo
                        fromFile(File(result.filePath))
                            .enableAnnotationRendering(true)
                            .scrollHandle(DefaultScrollHandle(context))
                            .spacing(2)
                            .load()

                    }

                },

                modifier = Modifier.fillMaxSize()

            )
        } else {

            Log.d(TAG_PDF_VIEW, "File NOT exist. PDF will NOT appear")

        }

    }

}
