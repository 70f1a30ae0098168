/*
 * Registers the PDF result screen as a navigation destination. navigate stores a PDFViewerResult
 * in AppState and then opens the route. GetContent shows AppPDFViewerScreen with a Hilt-provided
 * PDFViewerViewModel. The top bar offers a share button that sends the viewed file as a PDF.
 */
package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.PDFViewerViewModel
import com.galrerio.util.ShareFileUtil

import java.io.File

object AppPDFViewerScreenRoute : Routable {

    /**
     * Key under which navigate hands the PDFViewerResult to AppState; the screen side has to read
     * it with this same key.
     */
    const val ARG_PDF_VIEWER = "arg_pdf_viewer"

    override val route: String
        get() = "pdf/viewer/result"

    override val title: Int
        get() = R.string.result

    private var filePath: String? = null

    fun navigate(appState: AppState, pDFViewerResult: PDFViewerResult) {
        // The result is stored before navigating, so AppState already holds it when the
        // destination is composed.
        appState.sendComplexObject(ARG_PDF_VIEWER, pDFViewerResult)
        appState.navigate(route)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel: PDFViewerViewModel = hiltViewModel()
        AppPDFViewerScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<PDFViewerViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val context = LocalContext.current
        // The view model is obtained in the top bar's composition so the click can read the
        // current PDFViewerResult at the moment of the tap.
        val viewModel: PDFViewerViewModel = hiltViewModel()

        val actions = listOf(
            TopBarAction(
                R.drawable.ic_share_variant,
                onClick = {
                    viewModel.pDFViewerResult.value?.filePath?.let {
                        // Reached only when pDFViewerResult has a value with a non-null filePath;
                        // otherwise tapping share does nothing.
                        val file = File(it)
                        ShareFileUtil.shareAFile(
                            context = context,
                            fileToShare = file,
                            mimeType = "application/pdf"
                        )
                    }
                }
            )
        )
        return actions
    }

}
