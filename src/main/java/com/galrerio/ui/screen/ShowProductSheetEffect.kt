package com.galrerio.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * [ShowProductSheetEffect] - Hides the soft keyboard and shows the bottom sheet.
 *
 * @param keyBoard Optional controller provided by [SoftwareKeyboardController].
 * @param sheetState Material [SheetState] of the bottom sheet.
 * @param showBottomSheetState Boolean state that marks the sheet as shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ShowProductSheetEffect(
    private val keyBoard: SoftwareKeyboardController?,
    private val sheetState: SheetState,
    private val showBottomSheetState: MutableState<Boolean>
) {
    /**
     * Executes the operation to display the sheet on screen:
     * 1. Hides the software keyboard if a controller is available.
     * 2. Requests the [sheetState] to show the sheet.
     * 3. Sets [showBottomSheetState] to true.
     */
    suspend operator fun invoke() {
        keyBoard?.hide()
        // show() suspends until the sheet's animation finishes, or throws if the coroutine is
        // cancelled first.
        sheetState.show()
        // Reached only after show() returns, so a cancelled show leaves the flag unchanged.
        showBottomSheetState.value = true
    }
}
