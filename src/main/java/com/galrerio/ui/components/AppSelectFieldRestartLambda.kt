/*
 * Holds a fixed set of select-field arguments and replays them: each invoke passes the stored
 * values unchanged to appSelectFieldRestart, followed by the Composer and Int it was called with.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class AppSelectFieldRestartLambda(
    val appState: AppState,
    val expandedState: MutableState<Boolean>,
    val items: List<String>,
    val modifier: Modifier,
    val enabled: Boolean,
    val label: String,
    val isError: Boolean,
    val errorText: String,
    val supportingText: String,
    val value: String,
    val onSelect: () -> Unit,
    val `$changed`: Int,
    val `$changed1`: Int,
    val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Argument order must match appSelectFieldRestart's parameters exactly, since neighbouring
        // fields share types (String, Boolean, Int) and a swap would still compile.
        appSelectFieldRestart(
            appState,
            expandedState,
            items,
            modifier,
            enabled,
            label,
            isError,
            errorText,
            supportingText,
            value,
            onSelect,
            `$changed`,
            `$changed1`,
            `$changed2`,
            p1,
            p2
        )
    }
}
