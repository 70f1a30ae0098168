package com.galrerio.ui.screen.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.isSystemInDarkTheme
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem

/**
 * Example screen of the components graph ("just/example"): a titled session holding a simple
 * list of grid items.
 */
@Composable
fun SimpleListExample(appState: AppState) {
    val isDarkMode = isSystemInDarkTheme()
    AppColumnScroll {
        AppFormSession(title = "Simple list") {
            AppGridAction(
                gridItems = (1..5).map { index ->
                    GridItem(description = "Item $index", id = index, isDarkMode = isDarkMode)
                }
            )
        }
    }
}
