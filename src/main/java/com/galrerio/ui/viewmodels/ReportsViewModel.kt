/*
 * Holds one integer choice state, starting at -1; it is marked deprecated in favour of
 * ReportViewController.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject

@Deprecated("use ReportViewController")
@HiltViewModel
class ReportsViewModel @Inject constructor() : BaseViewModel() {
    val yourChoiceState : MutableState<Int> = mutableStateOf(-1)
}
