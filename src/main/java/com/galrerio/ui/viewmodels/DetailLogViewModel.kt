/*
 * Turns a log entry passed as a navigation argument into three text states for the detail screen
 * and offers two actions on it. The init block decodes the entry once and fills the states.
 * actionDeleteLog only raises a yes/no alert, and deleteLog runs from its confirm callback.
 * sendToSupportLog either opens WhatsApp with a report or shows the support number.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.model.LogReplication
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil
import com.galrerio.util.JsonUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt supplies the SavedStateHandle holding the navigation arguments and the application context
 * used for string resources.
 */
@HiltViewModel
class DetailLogViewModel @Inject constructor(private val savedSate: SavedStateHandle,
                                             @ApplicationContext private val context: Context): BaseViewModel() {
    /**
     * Set only in init; deleteLog and sendToSupportLog read it afterwards.
     */
    var log:LogReplication? = null

    val labelError: MutableState<String> = mutableStateOf("")
    val labelDate: MutableState<String> = mutableStateOf("")
    val textViewDesc: MutableState<String> = mutableStateOf("")

    /**
     * The argument under log_replication_arg must decode to an entry whose codError is non-null,
     * otherwise the !! operators throw during construction.
     */
    init {
        //Read the object from the navigation arguments
        log = JsonUtil.getParameterAsJsonToObject(savedSate, "log_replication_arg", LogReplication::class.java)

        //Label Error
        labelError.value = context.getString(R.string.error) + " " + log!!.codError!!

        //Date Format to Show TextField
        labelDate.value = DateUtil.formatDateShowTextFieldWithHour(log?.date)

        //Desc
        textViewDesc.value = log!!.desc ?: ""
    }

    //Delete Log
    fun actionDeleteLog(appState: AppState){
        //set the msg to delete
        val msg = context.getString(R.string.you_should_only_delete_this_log_if_the_problem_is_resolved)

        //Set the MSg
        setMsgAlertYesNo(msg, context.getString(R.string.help), onConfirm = {
            deleteLog(appState)
        })
    }

    //Delete the LogReplication
    private fun deleteLog(appState: AppState) {
        //Delete
        DataBaseUtil.delete(log!!)

        //Go back
        appState.backPress()
    }

    //Send to Support WhatsApp
    fun sendToSupportLog(context: Context){
        //set the msg to send to my support
        var textToSend: String = context.getString(R.string.this_error_is_occurring_on_my_device)
        // Null fields fall back to 0 and an empty text, so code 7 with description X gives the
        // prefix, then 7 - X., then the date label, a colon and the formatted date.
        textToSend += "${log?.codError ?: 0} - ${log?.desc ?: ""}. ${context.getString(R.string.date)}:${DateUtil.formatDateShowTextFieldWithHour(log?.date)}"

        //Redirect to GalreRio Support
        viewModelScope.launch(Dispatchers.Main) {
            //Check if Whatsapp installed
            if(RedirectUtil.isDeviceWithWhatsApp(context.packageManager)) {
                RedirectUtil.redirectToWhatsapp(ParameterUtil.Contacts.PHONE_WHATSAPP, textToSend, context)
            } else {
                //Redirect to GalreRio Support
                var msg = context.getString(R.string.we_can_t_open_whatsapp) + " " + ParameterUtil.Contacts.PHONE_WHATSAPP + ". " + context.getString(R.string.our_support_does_not_receive_phone_calls)
                // Without WhatsApp the user gets the support number in a help message instead of
                // the report text.
                setMsgHelp(msg)
            }
        }
    }
}
