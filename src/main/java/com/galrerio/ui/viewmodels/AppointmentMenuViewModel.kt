/*
 * Menu view model whose only active logic warns logged-in non-admin users that store settings need
 * an admin; the calendar and list redirects have empty bodies.
 */
package com.galrerio.ui.viewmodels

import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.ui.components.AppState
import com.galrerio.util.LoginUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AppointmentMenuViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {


    fun redirectConfig(appState: AppState) {
        // Logged-out users get no message at all.
        if(LoginUtil.isLogged() && LoginUtil.getTypeUserLoggged() !== TypeUserEnum.ADMIN) {
            setMsgValidate(appState.stringFromResources(R.string.store_settings_help_admin))
        }
    }

    fun redirectToCalendar() {
    }

    fun redirectToList() {
    }


}
