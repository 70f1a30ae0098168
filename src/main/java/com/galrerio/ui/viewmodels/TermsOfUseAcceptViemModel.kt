/*
 * Holds two observable flags for a terms screen: whether the terms were accepted and whether the
 * not-accepted alert shows.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import javax.inject.Inject

@HiltViewModel
class TermsOfUseAcceptViemModel
@Inject constructor() : ViewModel() {

    val isTermsAccept = mutableStateOf(false)
    val showAlertTermsNotAccept = mutableStateOf(false)

}
