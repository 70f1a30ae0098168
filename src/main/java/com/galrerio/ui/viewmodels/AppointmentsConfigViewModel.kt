/*
 * Edits the scheduling configuration held in a ConfigStoreAux that is loaded at construction and
 * copied into Compose state by setFields in init. Saving first checks
 * isPossibleProceedActionWithServer, blocks the buttons, optionally tests the server, then
 * saveAction validates the hours, maps the segment index to minutes, persists through DataBaseUtil
 * and closes the screen. Every validation failure frees the buttons again before returning.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.galrerio.R
import com.galrerio.model.ConfigStoreAux
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.DateUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

@HiltViewModel
class AppointmentsConfigViewModel @Inject constructor(private val savedSate: SavedStateHandle) : BaseViewModel() {


    /**
     * Segment index 0 to 3 maps to 15, 20, 30 and 60 minutes; it starts at 3 until setFields
     * overrides it.
     */
    var segmentTimeInterval = mutableStateOf(3)
    var swEnableSheduTurn = mutableStateOf(false)
    var startHour = mutableStateOf(Date())
    var endHour = mutableStateOf(Date())
    var txtTextReceipt = mutableStateOf("")
    var swIntervalRequired = mutableStateOf(false)
    var configStore: ConfigStoreAux? = ConfigStoreAux.getConfigForScheduled()



    /**
     * Property initializers run first, so configStore is already loaded when setFields reads it.
     */
    init {
        setFields()
    }



    fun savingTestingServer(appState: AppState) {
        if(!this.isPossibleProceedActionWithServer(true, true)) return
        this.blockAllButtons()

        if(this.isNeedTestServerConnect()) {
            // A failed test only frees the buttons; a passed test continues to saveAction.
            this.callRestTestServer(false, { this.freeAllButtons() }, { this.saveAction(appState) } )
        } else {
            this.saveAction(appState)
        }
    }


    private fun saveAction(appState: AppState) {
        // The hour checks apply only when turns are enabled.
        if(swEnableSheduTurn.value) {
            val difMinutes = DateUtil.getDifMinutes(startHour.value, endHour.value)
            // These hold DateUtil.getHour of each time, not differences; the end value must be
            // strictly greater than the start value.
            val differenceTimeBetweenHour = DateUtil.getHour(startHour.value)
            val differenceTimeBetweenHourEnd = DateUtil.getHour(endHour.value)
            if(differenceTimeBetweenHour >= differenceTimeBetweenHourEnd) {
                setMsgValidate(appState.stringFromResources(R.string.the_end_time_must_be_after_the_start_time))
                this.freeAllButtons()
                return
            }

            // difMinutes must be at least 60; 59 or below is rejected.
            if (difMinutes <= 59) {
                setMsgValidate(appState.stringFromResources(R.string.the_difference_between_times_must_be_at_least_1_hour))
                this.freeAllButtons()
                return
            }
        }

        // Switches are stored as 1 or 0.
        this.configStore?.intervalRequired = if(this.swIntervalRequired.value) 1 else 0
        this.configStore?.enableTurn = if(this.swEnableSheduTurn.value) 1 else 0
        this.configStore?.startHourT = this.startHour.value
        this.configStore?.endHourT = this.endHour.value
        this.configStore?.textObs = this.txtTextReceipt.value

        // An index outside 0 to 3 leaves tInterval unchanged.
        if (this.segmentTimeInterval.value == 0) {
            this.configStore?.tInterval = 15
        } else if (this.segmentTimeInterval.value == 1) {
            this.configStore?.tInterval = 20
        } else if (this.segmentTimeInterval.value == 2) {
            this.configStore?.tInterval = 30
        } else if (this.segmentTimeInterval.value == 3) {
            this.configStore?.tInterval = 60
        }

        DataBaseUtil.save(this.configStore!!)
        appState.closeScreen()
    }


    fun setFields() {
        // A stored interval of 0, or a null config, selects index 2 (30 minutes); any other value
        // not in 15, 20, 30 or 60 keeps index 3.
        if ((this.configStore?.tInterval ?: 0) == 0) {
            this.segmentTimeInterval.value = 2
        } else {
            if ((this.configStore?.tInterval ?: 0) == 15) this.segmentTimeInterval.value = 0
            if ((this.configStore?.tInterval ?: 0) == 20) this.segmentTimeInterval.value = 1
            if ((this.configStore?.tInterval ?: 0) == 30) this.segmentTimeInterval.value = 2
            if ((this.configStore?.tInterval ?: 0) == 60) this.segmentTimeInterval.value = 3
        }

        if ((this.configStore?.intervalRequired ?: 0) == 0) {
            this.swIntervalRequired.value = false
        } else {
            this.swIntervalRequired.value = true
        }

        if ((this.configStore?.enableTurn ?: 0) == 0) {
            this.swEnableSheduTurn.value = false
        } else {
            this.swEnableSheduTurn.value = true
        }

        // Missing start and end times fall back to 8 and 18 added through DateUtil.addToDate to
        // setHourZero of the current date.
        if (this.configStore?.startHourT != null) {
            this.startHour.value = this.configStore!!.startHourT!!
        } else {
            this.startHour.value = DateUtil.addToDate(8, null, null, DateUtil.setHourZero(Date()))
        }

        if (this.configStore?.endHourT != null) {
            this.endHour.value = this.configStore!!.endHourT!!
        } else {
            this.endHour.value = DateUtil.addToDate(18, null, null, DateUtil.setHourZero(Date()))
        }

        // A null textObs leaves the field at its empty initial value.
        if (this.configStore?.textObs != null) {
            this.txtTextReceipt.value = this.configStore?.textObs ?: ""
        }
    }

    /**
     * This goes straight to appState.backPress rather than the base handler, and does nothing when
     * the server check returns false.
     */
    override fun onBackPress(appState: AppState) {
        if(!this.isPossibleProceedActionWithServer(false)) return

        appState.backPress()

    }


}
