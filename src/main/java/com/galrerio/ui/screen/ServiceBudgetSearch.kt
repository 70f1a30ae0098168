/*
 * Renders a filter form for searching service budgets, with a period selector and initial and
 * final date fields in one scrollable section. Each input gets its own remembered MutableState,
 * which the child component updates directly, so the chosen values live only in this composable.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.viewmodels.BaseViewModel
import java.util.Date

@Composable
fun ServiceBudgetSearch(appState: AppState, baseViewModel: BaseViewModel) {

    // Starts with no period selected; remember keeps the choice across recompositions but drops it
    // once the screen leaves composition.
    val objectGenericPickerSelected = remember { mutableStateOf<ObjectGenericPicker?>(null) }
    // Both dates start as null, meaning no bound has been picked yet.
    val dateInitial = remember { mutableStateOf<Date?>(null) }
    val dateFinal = remember { mutableStateOf<Date?>(null) }

    AppColumnScroll {
        AppFormSession(stringResource(R.string.filters)) {
            AppSelectField(
                appState,
                baseViewModel,
                listOf(),
                objectGenericPickerSelected,
                label = stringResource(R.string.period)
            ) {}
            // The MutableState itself is passed rather than its value, so the field can write the
            // picked date back.
            AppDateTextField(
                appState,
                isEditable = true,
                selectedDate = dateInitial,
                label = stringResource(R.string.initial_date),
            )
            AppDateTextField(
                appState,
                isEditable = true,
                selectedDate = dateFinal,
                label = stringResource(R.string.final_date),
            )
        }

    }
}
