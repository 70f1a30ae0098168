/*
 * Shows a scrollable, centered column of menu sessions from the view model, followed by a small
 * version and build label. The composable first hands the view model and app state to
 * AppDisposableEffect, then passes the Android context and app state to getMenuSessionList to
 * build the rows.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppMenuSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.MenuViewModel

@Composable
fun Menu(
    appState: AppState,
    viewModel: MenuViewModel,
    modifier: Modifier = Modifier
) {
    AppDisposableEffect(viewModel, appState)

    val context = LocalContext.current

    // Vertical scrolling keeps long session lists reachable, and rows stack from the top.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The list is fetched again whenever this content recomposes, and each session's
        // disclaimer subtitle serves as its accessibility message.
        viewModel.getMenuSessionList(context, appState).forEach { item ->
            AppMenuSession(
                appState = appState,
                menuSession = item,
                accessibilityMessage = item.subTitleAsDisclaimer,
            )
        }
        // The label follows the last session, set apart by 8 dp of top padding.
        AppText(text = viewModel.lblVersionBuild.value, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp)
        )
  }
}
