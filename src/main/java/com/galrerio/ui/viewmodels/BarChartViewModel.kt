/*
 * Empty Hilt view model that inherits all its behaviour from BaseViewModel.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class BarChartViewModel @Inject constructor(): BaseViewModel() {
}
