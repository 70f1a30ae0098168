/*
 * Holds the notification settings of the session store as Compose state. At construction it copies
 * the store's flags into switch and segment state. While the user edits, changeValueReceive and
 * swChangePercent keep the percent switches tied to the master switch. savingTestingServer then
 * writes the state back into the same store object, persists it and closes the screen, optionally
 * after a server test.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.enums.LanguageEnum
import com.galrerio.extension.toBit
import com.galrerio.model.Store
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class NotificationUsersViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel()
{
    /**
     * Read once when the view model is created. setFields reads this object and save writes into
     * it, so a null store here makes init throw in setFields.
     */
    val session                  = ParameterUtil.Session.store

    val swAdminSales             = mutableStateOf(false)
    val swPartnerSales           = mutableStateOf(false)
    val swReceiveNotification    = mutableStateOf(false)

    /**
     * The UI handlers below keep these off whenever swReceiveNotification is off.
     */
    val sw25                     = mutableStateOf(false)
    val sw50                     = mutableStateOf(false)
    val sw75                     = mutableStateOf(false)
    val sw100                    = mutableStateOf(false)
    /**
     * Segment index: 0 for EN, 1 for PT and 2 for ES, as set in setFields.
     */
    val segLanguage              = mutableStateOf(0)

    init
    {
        setFields(session)
    }

    fun setFields(obj: Store?)
    {
        // A flag counts as on only when it equals 1, so null, 0 or 2 all give false. obj!! throws
        // if no store is in the session.
        swAdminSales.value             = obj!!.sendNotificationSale != null && obj.sendNotificationSale == 1
        swPartnerSales.value           = obj.sendNotificationSaleToPartner != null && obj.sendNotificationSaleToPartner == 1
        swReceiveNotification.value    = obj.isEnableTargetSaleNotification != null && obj.isEnableTargetSaleNotification == 1

        sw25.value                     = obj.isEnableTargetSaleNotification25   != null && obj.isEnableTargetSaleNotification25   == 1
        sw50.value                     = obj.isEnableTargetSaleNotification50   != null && obj.isEnableTargetSaleNotification50   == 1
        sw75.value                     = obj.isEnableTargetSaleNotification75   != null && obj.isEnableTargetSaleNotification75   == 1
        sw100.value                    = obj.isEnableTargetSaleNotification100  != null && obj.isEnableTargetSaleNotification100  == 1
        // A language other than these three leaves segLanguage at its current value, which is 0 on
        // first load.
        if (obj.languageNotification == LanguageEnum.EN)
        {
            segLanguage.value = 0
        }
        if (obj.languageNotification == LanguageEnum.PT)
        {
            segLanguage.value = 1
        }
        if (obj.languageNotification == LanguageEnum.ES)
        {
            segLanguage.value = 2
        }
    }
    /**
     * Called after the master switch changes. Turning it off clears all four percent switches, so
     * none stays on under a disabled master.
     */
    fun changeValueReceive()
    {
        if(!swReceiveNotification.value)
        {
            sw25.value                     = false
            sw50.value                     = false
            sw75.value                     = false
            sw100.value                    = false
        }
    }
    /**
     * Turning any percent switch on forces the master switch on, while turning one off leaves the
     * master as it is.
     */
    fun swChangePercent(on: Boolean)
    {
        if(on && !swReceiveNotification.value)
        {
            swReceiveNotification.value = true
        }
    }
    override fun onBackPress(appState: AppState)
    {
        // Leaves without calling setModel, so unsaved switch changes never reach the session
        // store.
        if(!isPossibleProceedActionWithServer(false)) return
        appState.backPress()
    }
    /**
     * Order matters: setModel mutates the store before it is persisted and put back into the
     * session.
     */
    private fun save(appState: AppState)
    {
        setModel(session)
        DataBaseUtil.save(session!!)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }
    fun setModel(obj: Store?)
    {
        obj!!.sendNotificationSale                 = swAdminSales.value.toBit()
        obj.sendNotificationSaleToPartner          = swPartnerSales.value.toBit()
        obj.isEnableTargetSaleNotification         = swReceiveNotification.value.toBit()

        obj.isEnableTargetSaleNotification25       = sw25.value.toBit()
        obj.isEnableTargetSaleNotification50       = sw50.value.toBit()
        obj.isEnableTargetSaleNotification75       = sw75.value.toBit()
        obj.isEnableTargetSaleNotification100      = sw100.value.toBit()
        // This is the reverse of the index mapping in setFields. For example, segLanguage 1 is
        // passed as 1 to LanguageEnum.Find.getEnum.
        obj.languageNotification                   = LanguageEnum.Find.getEnum(segLanguage.value)
    }
    fun savingTestingServer(appState: AppState)
    {
        if (!isPossibleProceedActionWithServer(true, true))
        {
            return
        }
        Log.d("LogClick", "Executou o salvar ")
        // Buttons stay blocked until save closes the screen or, when the server test fails,
        // acFailure frees them.
        blockAllButtons()
        if (isNeedTestServerConnect())
        {
            callRestTestServer(acFailure = { freeAllButtons() }, acOK = { save(appState) })
        }
        else
        {
            save(appState)
        }
    }
}
