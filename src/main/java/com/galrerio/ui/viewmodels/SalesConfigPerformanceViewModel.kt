/*
 * Screen state for the store's payment and sales-button settings, built from the session store and
 * written back to it on save. The init block loads the session values into Compose states. The
 * screen edits those states. savingTestingServer then optionally checks the server, copies the
 * states into the same Store object, persists it and closes the screen. currentScreenState
 * switches between the main screen and the payment-type picker, which onBackPress uses to decide
 * where back goes.
 */
package com.galrerio.ui.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.galrerio.database.DAOProtocol
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.ui.components.AppState
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class SalesConfigPerformanceViewModel @Inject constructor(
    private val savedSate: SavedStateHandle
) : BaseViewModel() {

    /**
     * Captured once at construction, and then both read by setFields and mutated by setModel, so
     * edits land on this same Store instance.
     */
    val session: Store? = ParameterUtil.Session.store

    var typePaymentSelected: TypePayment? = null

    val swAddButton: MutableState<Int> = mutableStateOf(0)

    val swTypePayment: MutableState<Int> = mutableStateOf(0)
    val segPaidAmount: MutableState<Int> = mutableStateOf(0)

    val txtNamePayment: MutableState<String> = mutableStateOf("")
    /**
     * Loaded once when the view model is created and not refreshed afterwards.
     */
    var listTypePayment: List<TypePayment> = TypePayment.findAllWithoutDebt()

    val zeroAmountDialogState: MutableState<Boolean> = mutableStateOf(false)
    val notRecommendedDialogState: MutableState<Boolean> = mutableStateOf(false)

    val showPaymentTypeToSelect: MutableState<Boolean> = mutableStateOf(false)

    val currentScreenState = mutableStateOf(ScreenPerformanceEnum.MAIN_PERFORMANCE_SCREEN)

    /**
     * setFields must run before reloadType, because reloadType reads typePaymentSelected, which
     * setFields assigns.
     */
    init {

        this.setFields(session)
        this.reloadType()
    }

    fun reloadType() {
        // Falls back from the selected type to the money type and then to an empty string, so the
        // label is never null.
        txtNamePayment.value = typePaymentSelected?.desc ?: TypePayment.findMoney()?.desc ?: ""
    }

    fun savingTestingServer(appState: AppState) {

        if (!isPossibleProceedActionWithServer(true, true)
        ) {
            return
        }
        blockAllButtons()

        // On failure the buttons are released and nothing is saved; on success, or when no test is
        // needed, the flow goes on to save.
        if (isNeedTestServerConnect()) {

            callRestTestServer(
                acFailure = { freeAllButtons() },
                acOK = {
                    save(appState)
                }
            )
        } else {
            save(appState)
        }
    }

    /**
     * Copies the UI states into the session store, persists it, republishes it as the session
     * store, then closes the screen.
     */
    private fun save(appState: AppState) {

        this.setModel(session)
        DataBaseUtil.save(model = session!! as DAOProtocol)
        ParameterUtil.Session.store = session!!
        appState.closeScreen()
    }

    fun setModel(obj: Store?) {
        obj!!

        obj.btnAddOtherProduct = swAddButton.value
        obj.typePaidDefault = segPaidAmount.value
        obj.methodAutomatic = swTypePayment.value

        // With swTypePayment at 0 the selected type's id is kept; with 1, idMethodAut becomes
        // null.
        if (obj.methodAutomatic == 0) {
            obj.idMethodAut = typePaymentSelected?.id
        } else {
            obj.idMethodAut = null
        }

    }

    fun getIsAutomaticFromSession(): Boolean {
        // True only when methodAutomatic equals 1; a null store or null field yields false.
        return ParameterUtil.Session.store?.methodAutomatic?.equals(1) ?: false
    }

    fun setFields(obj: Store?) {
        obj!!

        // The obj parameter is only null-checked; the values are read from
        // ParameterUtil.Session.store. An idMethodAut of null or 0 selects the money type, while 5
        // looks up the type with id 5.
        typePaymentSelected = if ((ParameterUtil.Session.store?.idMethodAut ?: 0).equals(0)) {
            TypePayment.findMoney()
        } else {
            TypePayment.findByID(id = ParameterUtil.Session.store?.idMethodAut ?: 0)
        }
        segPaidAmount.value = ParameterUtil.Session.store?.typePaidDefault ?: 0
        swTypePayment.value = if (getIsAutomaticFromSession()) 1 else 0
        swAddButton.value = ParameterUtil.Session.store?.btnAddOtherProduct ?: 0

    }

    override fun onBackPress(appState: AppState) {

        if (!isPossibleProceedActionWithServer(false)) {
            return
        }

        // Back from the type picker returns to the main screen instead of leaving.
        when (currentScreenState.value) {
            ScreenPerformanceEnum.MAIN_PERFORMANCE_SCREEN -> {
                appState.backPress()
            }

            ScreenPerformanceEnum.SELECTED_TYPE_SCREEN -> {
                currentScreenState.value = ScreenPerformanceEnum.MAIN_PERFORMANCE_SCREEN
            }
        }
    }

    fun showZeroAmountAlert() {
        zeroAmountDialogState.value = true
    }

    fun showNotRecommendedAlert() {
        notRecommendedDialogState.value = true
    }

}
