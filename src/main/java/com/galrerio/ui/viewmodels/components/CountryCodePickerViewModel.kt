/*
 * Backs a country code picker. On creation it reads an optional result key from saved state and
 * loads the country list. A query replaces the shown list with a filtered one. A chosen code is
 * written to the previous back stack entry's saved state before the screen closes.
 */
package com.galrerio.ui.viewmodels.components

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.objects.SessionOrderObject
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.CountryInfoUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CountryCodePickerViewModel @Inject constructor(
    val application: Application,
    private val savedSate: SavedStateHandle,
) : BaseViewModel() {

    var keyParameter: String? = null

    var countriesSession = mutableStateOf<List<SessionOrderObject>?>(null)

    init {
        onInit()
    }

    private fun onInit() {
        keyParameter = savedSate.get<String>("key")
        countriesSession.value = getCountryList()
    }

    private fun getCountryList(): List<SessionOrderObject>? {
        return CountryInfoUtil.getCountriesAsSession(application)
    }

    fun sendCodeAreaBack(appState: AppState, countryCode: String) {
        // Without a key argument the code is stored under COUNTRY_NAME_CODE_KEY, so the calling
        // screen must read that same key.
        appState.navController.previousBackStackEntry?.savedStateHandle?.set(key = keyParameter ?:
        COUNTRY_NAME_CODE_KEY, value = countryCode)
        appState.apply {
            coroutineScope.launch {
                closeScreen()
            }
        }
    }

    fun executeQuery(query: String) {
        // Each query filters the full list again rather than the previous result, so deleting
        // characters widens the list.
        countriesSession.value = filterSession(getCountryList(), query)
    }

}
