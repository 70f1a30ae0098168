/*
 * Shows one FAQ entry passed as JSON in saved state and picks its Portuguese, Spanish or English
 * text by device language. The init block resolves the question from faq and fills the label
 * states through setFields, which also decides whether the footer button appears. actionButton
 * maps certain faq ids to in-app navigation or to an external help page.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.R
import com.galrerio.role.Faq
import com.galrerio.role.Question
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.PayScreenRoute
import com.galrerio.ui.screen.StoreSettingsScreenRoute
import com.galrerio.util.JsonUtil
import com.galrerio.util.LocalUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class FaqDetailViewController @Inject constructor(
    private val savedSate: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel() {

    val lblQuestion = mutableStateOf("")
    val lblResponse = mutableStateOf("")
    val lblMsg = mutableStateOf("")
    val titleButtonFooter = mutableStateOf("")
    val isHiddenButtonFooter: MutableState<Boolean> = mutableStateOf(false)
    val locale = LocalUtil.getLanguage()
    var question: Question? = null
    /**
     * Declared before the init block, so it is already parsed when init reads it; a missing
     * argument leaves it null, and all labels then stay empty.
     */
    var faq: Faq? = JsonUtil.getParameterAsJsonToObject(
            savedSate,
            "faq_arg",
            Faq::class.java
    )

    init {
        // Any language other than pt or es falls back to the English text.
        question = when (locale) {
            "pt" -> faq?.pt
            "es" -> faq?.es
            else -> faq?.en
        }
        lblMsg.value = context.getString(R.string.use_whatsapp_support_if_you_still_have_questions)
        setFields()
    }

    fun setFields() {
        lblQuestion.value = question?.desc ?: ""
        lblResponse.value = question?.answer ?: ""
        // A button title shows the footer button with that text; with no title, or no question,
        // the button is hidden.
        question?.descButton?.also {
            titleButtonFooter.value = it
            isHiddenButtonFooter.value = false
        } ?: also {
            isHiddenButtonFooter.value = true
        }
    }

    fun actionButton(appState: AppState) {
        // Ids 3, 4 and 6 open the pay screen with the same false parameter, 7 opens store
        // settings, and 20 opens a Google Play help page in the matching language; any other id
        // does nothing.
        if (faq?.id == 3) {
            appState.navigate(PayScreenRoute.getRouteWithParameter(false))
        } else if (faq?.id == 4) {
            appState.navigate(PayScreenRoute.getRouteWithParameter(false))
        } else if (faq?.id == 6) {
            appState.navigate(PayScreenRoute.getRouteWithParameter(false))
        }

        if (faq?.id == 7) {
            appState.navigate(StoreSettingsScreenRoute.route)
        }

        if (faq?.id == 20) {
            if (locale == "pt") {
                redirectToWebSite(
                        context,
                        "https://support.google.com/googleplay/answer/7018481?hl=pt-BR"
                )
            } else if (locale == "es") {
                redirectToWebSite(
                        context,
                        "https://support.google.com/googleplay/answer/7018481?hl=es-es"
                )
            } else {
                redirectToWebSite(
                        context,
                        "https://support.google.com/googleplay/answer/7018481?hl=en"
                )
            }
        }
    }
}
