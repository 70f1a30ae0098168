package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.MenuItemObject

const val REPORT_VIEW_CTRL = "REPORT_VIEW_CTRL"

/**
 * Turns each option line into a menu item. Missing text becomes empty, a missing image uses the
 * placeholder, and missing indices go through orZero. A click passes the session and row index
 * back to the controller.
 */
fun List<OptionLine>.toSessionList(
    appState: AppState,
    viewModel: ReportViewController
): List<MenuItemObject> = map {
    MenuItemObject(
        title = it.text.orEmpty(),
        image = it.image ?: R.drawable.no_image,
        rowIndex = it.indexRow.orZero(),
        labelIndicatorColor = if (it.isRed) Color.Red else null,
        isError = it.isNew,
        onClickAction = { _ -> viewModel.redirectSelectedRow(appState, it.indexSession.orZero(), it.indexRow.orZero()) }
    )
}
