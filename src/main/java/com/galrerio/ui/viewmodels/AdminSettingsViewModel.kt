/*
 * Holds the admin settings screen state and sends a reset-login-date request for the entered email
 * to one of three base URLs chosen by segTypeServer. The request runs on the IO dispatcher inside
 * viewModelScope, makes a blocking OkHttp call, and reports the outcome through setMsgSuccess or
 * setMsgValidate from BaseViewModel. Back press first returns from the RESET_LOGIN_DATE view to
 * MENU_LIST, and only from MENU_LIST delegates to the base handler.
 */
package com.galrerio.ui.viewmodels

import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.galrerio.ui.components.AppState
import com.galrerio.util.ParameterUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@HiltViewModel
class AdminSettingsViewModel @Inject constructor() : BaseViewModel() {


    val pwd = mutableStateOf("")
    val email = mutableStateOf("")
    val isLoggedState = mutableStateOf(false)
    val segTypeServer = mutableStateOf(0)
    val typeOfViewState = mutableStateOf(EnumTypeOfView.MENU_LIST)


    fun asyncRequestResetLoginDate() {
        // The IO dispatcher is needed because execute() blocks the calling thread until the
        // response or a timeout.
        viewModelScope.launch(Dispatchers.IO) {
            sendResetLoginDate()
        }
    }

    /**
     * Reset Date Login
     */
    private fun sendResetLoginDate() {
        val email =  email.value.lowercase()

        var urlToUse = ""
         val urlReset = "admin/reset/date/login" + "/" + email
        // Values 0, 1 and 2 select the Prod, Homo and LOCAL base URLs respectively.
        if (this.segTypeServer.value == 0) {
            urlToUse = ParameterUtil.Url.urlAcessoRestProd + urlReset
        }
        if (this.segTypeServer.value == 1) {
            urlToUse = ParameterUtil.Url.urlAcessoRestHomo + urlReset
        }
        if (this.segTypeServer.value == 2) {
            urlToUse = ParameterUtil.Url.urlAcessoRestLOCAL + urlReset
        }



        // A new client is built on every call, with connect and read timeouts taken in seconds
        // from ParameterUtil.Timeout.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(ParameterUtil.Timeout.connection, TimeUnit.SECONDS)
            .readTimeout(ParameterUtil.Timeout.read, TimeUnit.SECONDS).build()

        val request = Request.Builder()
            .url(urlToUse).build()

        try {
            // use closes the response on every path, including when a message setter throws.
            client.newCall(request).execute().use { respo: Response ->
                Log.d("REQUEST_HTTP", "request result code --> " + respo.code)
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, shows the validation message.
                if (respo.code == 200) {
                    setMsgSuccess("Reset Date Success!")
                } else {
                    Log.d("REQUEST_HTTP", "request result error body --> " + respo.body)
                    setMsgValidate("Error!! Could NOT Reset Date.")
                }
            }
        } catch (e: IOException) {
            // Connection failures and timeouts arrive here and show the same message as a non-200
            // status.
            Log.d("REQUEST_HTTP", "request failed --> " + e.message)
            setMsgValidate("Error!! Could NOT Reset Date.")
        }
    }


    override fun onBackPress(appState: AppState) {
        if(this.typeOfViewState.value == EnumTypeOfView.MENU_LIST) {
            super.onBackPress(appState)
        } else if(this.typeOfViewState.value == EnumTypeOfView.RESET_LOGIN_DATE) {
            this.typeOfViewState.value = EnumTypeOfView.MENU_LIST
        }
    }

}
