package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.writable
import com.galrerio.ui.viewmodels.BaseViewModel

/**
 * Joins a screen's view model to the screen's time on display. viewModel.onStart(appState) runs
 * while the screen composes, once each time it enters composition (also when it comes back to the
 * same back-stack entry), so the rest of that composition reads what the start filled; once
 * composed, the states the start wrote are written again for the parts composed before it. Then
 * the view model becomes appState.currentViewModel, appBarVisibleState (when given) is applied and
 * onStart, onHide and callback run; when the screen leaves, viewModel.onStop(appState),
 * viewModel.onDispose(appState), onDispose, onShow and action run (onHide/onShow: what the screen
 * hides while shown and shows again when it leaves, like onStart/onDispose). Callers name the view
 * model viewModel, model, controller, baseViewModel, vmClass, screenViewModel, modelView, baseVm
 * or key. noNeedToken marks screens reached before a login exists (they run the same way).
 */
@Composable
fun AppDisposableEffect(
    viewModel: BaseViewModel? = null,
    appState: AppState,
    appBarVisibleState: Boolean? = null,
    model: BaseViewModel? = null,
    controller: BaseViewModel? = null,
    baseViewModel: BaseViewModel? = null,
    vmClass: BaseViewModel? = null,
    screenViewModel: BaseViewModel? = null,
    modelView: BaseViewModel? = null,
    baseVm: BaseViewModel? = null,
    key: BaseViewModel? = null,
    noNeedToken: Boolean = false,
    onStart: (() -> Unit)? = null,
    onShow: (() -> Unit)? = null,
    callback: (() -> Unit)? = null,
    onDispose: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
) {
    val vm = viewModel ?: model ?: controller ?: baseViewModel ?: vmClass ?: screenViewModel
        ?: modelView ?: baseVm ?: key
    val written = remember(vm, appState) {
        mutableSetOf<Any>().also { Snapshot.observe(writeObserver = it::add) { vm?.onStart(appState) } }
    }
    DisposableEffect(vm, appState) {
        written.forEach { (it as? StateObject)?.run { firstStateRecord.writable(this) {} } }
        vm?.let { appState.currentViewModel.value = it }
        appBarVisibleState?.let { appState.shouldShowAppBar.value = it }
        onStart?.invoke()
        onHide?.invoke()
        callback?.invoke()
        onDispose {
            vm?.onStop(appState)
            vm?.onDispose(appState)
            onDispose?.invoke()
            onShow?.invoke()
            action?.invoke()
        }
    }
}
