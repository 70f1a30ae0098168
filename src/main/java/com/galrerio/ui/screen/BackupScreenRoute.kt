/*
 * Registers the backup restore screen under the route "store/backup/database", with no top-bar
 * actions and the restore button's string as its title.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BackupViewModel
import com.galrerio.ui.viewmodels.BaseViewModel

object BackupScreenRoute : Routable {
  override val route: String
    get() = "store/backup/database"

  @Composable
  override fun getActions(appState: AppState): List<TopBarAction> {
    return listOf()
  }

  @Composable
  override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
    // Passing navStack scopes the BackupViewModel to this back stack entry, so it persists while
    // the entry stays on the stack.
    BackupScreen(appState = appState, viewModel = hiltViewModel<BackupViewModel>(navStack))
  }

  override val title: Int
    get() = R.string.store_name_restore_button

  @Composable
  override fun getViewModel(): BaseViewModel {
    return hiltViewModel<BackupViewModel>()
  }
}
