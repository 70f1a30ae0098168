/*
 * Exposes ScheduledViewModel's save under another internal name, passing both arguments unchanged.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import com.galrerio.ui.components.AppState

internal fun ScheduledViewModel.savingTestingServer(appState: AppState, context: Context) {
	save(appState, context)
}
