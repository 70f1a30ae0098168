package com.galrerio.ui.viewmodels

import com.galrerio.ui.components.AppState

// Runs the save once the server test has succeeded
internal fun savingTestingServerAfterTest(model : BudgetViewModel, appState: AppState) {
    // Only forwards to optionSave and runs no server check itself.
    model.optionSave(appState)
}
