/*
 * Holds the FAQ entries for a Compose screen. It loads them from FaqRole.list at construction, on
 * onStart and on onRefresh, and posts a help message once on creation. The description text for
 * each entry follows the language that was read once into locale. The WhatsApp action either opens
 * a chat with the support number or, on devices without WhatsApp, puts that number in a help
 * message instead.
 */
package com.galrerio.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.galrerio.R
import com.galrerio.role.Faq
import com.galrerio.role.FaqRole
import com.galrerio.ui.components.AppState
import com.galrerio.util.LocalUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.RedirectUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ListFaqNewViewModel @Inject constructor(@ApplicationContext private val context: Context) : BaseViewModel() {

    var initialList: MutableState<List<Faq>> = mutableStateOf(emptyList())
    val locale = LocalUtil.getLanguage()

    init {
        searchInitial()
        viewModelScope.launch {
            setMsgHelp(context.getString(R.string.please_check_if_your_question_is_in_the_FAQ))
        }
    }

    private fun searchInitial() {
        initialList.value = FaqRole.list
    }

    override fun onStart(appState: AppState?, vararg args: Any?) {
        searchInitial()
    }

    override fun onRefresh(appState: AppState) {
        // The flag is raised before the reload, which completes synchronously, and is lowered only
        // after a 500 ms delay, so the refresh indicator stays visible briefly.
        isRefreshing.value = true
        searchInitial()
        appState.coroutineScope.launch {
            delay(500)
            isRefreshing.value = false
        }
    }

    fun actionWhatsappForFaq(context: Context) {
        val packageManager = context.packageManager
        if (RedirectUtil.isDeviceWithWhatsApp(packageManager)) {
            // Uses the caller's context, not the injected application context, for both the
            // package check and the redirect.
            RedirectUtil.redirectToWhatsapp(ParameterUtil.Contacts.PHONE_WHATSAPP, context)
        } else {
            setMsgHelp(
                context.getString(R.string.we_can_t_open_whatsapp) + " " +
                        ParameterUtil.Contacts.PHONE_WHATSAPP + ". " +
                        context.getString(R.string.our_support_does_not_receive_phone_calls)
            )
        }
    }

    fun getDescriptionToLine(faq: Faq): String {
        // Any language other than "pt" or "es" falls back to English, so "fr" returns faq.en's
        // text. A missing translation gives an empty string rather than null.
        return if (locale == "pt") {
            faq.pt?.desc ?: ""
        } else if (locale == "es") {
            faq.es?.desc ?: ""
        } else {
            faq.en?.desc ?: ""
        }
    }

}
