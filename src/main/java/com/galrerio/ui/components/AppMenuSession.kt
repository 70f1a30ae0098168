package com.galrerio.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrerio.ui.components.objects.MenuSessionObject
import com.galrerio.ui.theme.Dimens

/**
 * One block of the Menu and Reports tabs: the session title, its items as rounded menu rows
 * (first row rounded on top, last on the bottom) and the subtitle, drawn as a disclaimer under
 * the rows when the session (or accessibilityMessage) asks for it, else as a second heading.
 */
@Composable
fun AppMenuSession(
    appState: AppState,
    menuSession: MenuSessionObject,
    accessibilityMessage: Boolean = menuSession.subTitleAsDisclaimer,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.smallPadding)
    ) {
        if (menuSession.title.isNotEmpty()) {
            AppFormSession(title = menuSession.title) {
                if (menuSession.subTitle.isNotEmpty() && !accessibilityMessage) {
                    AppDisclaimer(text = menuSession.subTitle)
                }
                CreateSessionForMoreItems(menuSession, appState)
            }
        } else {
            CreateSessionForMoreItems(menuSession, appState)
        }
        if (menuSession.subTitle.isNotEmpty() && accessibilityMessage) {
            AppDisclaimer(text = menuSession.subTitle)
        }
    }
}

/**
 * The rows of a menu session, one AppMenuItem per item, with dividers between rows.
 */
@Composable
fun CreateSessionForMoreItems(menuSession: MenuSessionObject, appState: AppState) {
    val items = menuSession.items
    items.forEachIndexed { index, item ->
        AppMenuItem(
            appState = appState,
            item = item,
            showDivider = index < items.lastIndex,
            roundTop = index == 0,
            roundBottom = index == items.lastIndex
        )
    }
}
