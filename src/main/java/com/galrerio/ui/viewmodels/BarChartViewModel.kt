package com.galrerio.ui.viewmodels

import javax.inject.Inject

/**
 * Adds no members; all behaviour comes from BaseViewModel.
 */
class BarChartViewModel @Inject constructor(): BaseViewModel() {
}
