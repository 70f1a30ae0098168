/*
 * Stores the full argument set of the view-model-backed select field and replays it: each invoke
 * forwards every stored value to appSelectFieldWithViewModelRestart, followed by the Composer and
 * Int received. The stored values include the view model, the choice and product values and four
 * callbacks.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.galrerio.model.TypeProduct
import com.galrerio.ui.components.navigation.TypeOfNewChoice
import com.galrerio.ui.viewmodels.BaseViewModel

/**
 * The three $changed integers are passed through as given; this class never reads or alters them
 * or any other field.
 */
class AppSelectFieldWithViewModelRestartLambda(
    val appState: AppState,
    val viewModel: BaseViewModel,
    val items: List<String>,
    val expandedState: MutableState<Boolean>,
    val modifier: Modifier,
    val enabled: Boolean,
    val label: String,
    val isError: Boolean,
    val errorText: String,
    val supportingText: String,
    val value: String,
    val placeholder: String,
    val onSelect: () -> Unit,
    val onClear: () -> Unit,
    val onDone: () -> Unit,
    val singleChoice: Boolean,
    val choice: TypeOfNewChoice,
    val product: TypeProduct,
    val onAdd: () -> Unit,
    val `$changed`: Int,
    val `$changed1`: Int,
    val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Keep this order in step with the callee's parameters: several String fields and the
        // callbacks sit side by side, so a reordering compiles but silently swaps values.
        appSelectFieldWithViewModelRestart(
            appState,
            viewModel,
            items,
            expandedState,
            modifier,
            enabled,
            label,
            isError,
            errorText,
            supportingText,
            value,
            placeholder,
            onSelect,
            onClear,
            onDone,
            singleChoice,
            choice,
            product,
            onAdd,
            `$changed`,
            `$changed1`,
            `$changed2`,
            p1,
            p2
        )
    }
}
