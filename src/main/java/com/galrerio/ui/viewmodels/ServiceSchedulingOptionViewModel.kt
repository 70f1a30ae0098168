/*
 * Holds a selection flag for the scheduling option screen; every onStart sets it back to true.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import com.galrerio.ui.components.AppState
import javax.inject.Inject

@HiltViewModel
class ServiceSchedulingOptionViewModel @Inject constructor() :BaseViewModel() {
	var isPossibleToSelectAnOption = true
	
	override fun onStart(appState: AppState?, vararg args: Any?) {
		isPossibleToSelectAnOption = true
	}
}
