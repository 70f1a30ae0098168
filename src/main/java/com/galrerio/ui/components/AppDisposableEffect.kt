package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.galrerio.ui.viewmodels.BaseViewModel

/**
 * Joins a screen's view model to the screen's time on display: when the screen enters composition
 * the view model becomes appState.currentViewModel, appBarVisibleState (when given) is applied,
 * the start callbacks run and viewModel.onStart(appState) is called; when it leaves,
 * viewModel.onStop(appState), viewModel.onDispose(appState) and the leave callbacks run.
 * Callers name the view model viewModel, model, controller, baseViewModel, vmClass,
 * screenViewModel, modelView, baseVm or key. onStart, onShow and callback run on entering;
 * onDispose, onHide and action run on leaving. noNeedToken marks screens reached before a login
 * exists (they run the same way).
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
    DisposableEffect(vm, appState) {
        vm?.let { appState.currentViewModel.value = it }
        appBarVisibleState?.let { appState.shouldShowAppBar.value = it }
        onStart?.invoke()
        onShow?.invoke()
        callback?.invoke()
        vm?.onStart(appState)
        onDispose {
            vm?.onStop(appState)
            vm?.onDispose(appState)
            onDispose?.invoke()
            onHide?.invoke()
            action?.invoke()
        }
    }
}
