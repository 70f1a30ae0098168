/*
 * Drives the screen where a new store picks its category. It reads the store and its selling kind
 * from the navigation state, labels three option buttons to match that kind, and records the
 * chosen option as the store's type. Choosing an option updates the description text and leaves
 * exactly one of the three enable flags true. Saving needs onStart to have supplied the store, and
 * it persists the store with default notification settings, seeds categories and payment types,
 * finishes login and opens the instruction screen.
 */
package com.galrerio.ui.viewmodels.storecontroller

import dagger.hilt.android.lifecycle.HiltViewModel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.enums.LanguageEnum
import com.galrerio.enums.TypePhotoEnum
import com.galrerio.enums.TypeStoreEnum
import com.galrerio.model.PhotoStore
import com.galrerio.model.Store
import com.galrerio.model.TypePayment
import com.galrerio.role.CategoryRole
import com.galrerio.role.StoreRole
import com.galrerio.role.TypePaymentRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.enums.TypeSellEnum
import com.galrerio.ui.screen.NewInstructionStoreScreenRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.util.DataBaseUtil
import com.galrerio.util.LocalUtil
import com.galrerio.util.LoginUtil
import com.galrerio.util.ParameterUtil
import javax.inject.Inject

@HiltViewModel
class TypeNewStoreViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Set only in onStart from the store_type_arg entry. It picks which button titles and
     * descriptions apply, and it must be non-null once saving reaches saveStore.
     */
    var sellType: TypeSellEnum? = null
    /**
     * Set only in onStart from store_object_arg. While it is null, setClickMSG records nothing and
     * save shows the warning instead of saving.
     */
    var store: Store? = null

    /**
     * Text explaining the currently chosen option, filled by setClickMSG.
     */
    val typeDescription = mutableStateOf("")
    /**
     * Selection flags for the three buttons; setLabelByOption keeps exactly one of them true.
     */
    val enableClothes = mutableStateOf(false)
    val enableEletronic = mutableStateOf(false)
    val enableMiscellaneous = mutableStateOf(false)

    /**
     * Mostra um alerta de sucesso
     */
    val showSuccessAlert = mutableStateOf(false)

    /**
     * Mostra um alerta de warning
     */
    val showWarningAlert = mutableStateOf(false)

    /**
     * Button titles; they stay empty when sellType is none of the three handled values.
     */
    var btnClothesTitle = mutableStateOf("")
    var btnEletronicsTitle = mutableStateOf("")
    var btnMisceloniosTitle = mutableStateOf("")

    /**
     * Each argument is assigned only when present, so a missing one keeps the previous value. The
     * buttons are labelled afterwards because configureButtons reads sellType.
     */
    override fun onStart(appState: AppState?, vararg args: Any?) {
        appState?.let {
            it.receiveComplexObject<Store>("store_object_arg")?.let {
                store = it
            }

            it.receiveComplexObject<TypeSellEnum>("store_type_arg")?.let {
                sellType = it
            }
        }
        configureButtons()
    }

    override fun onRefresh(appState: AppState) {

    }

    override fun onStop(appState: AppState?, vararg args: Any?) {

    }

    fun getStoreObjectFromJson(storeAsJson: String): Store {
        return Store()
    }

    /**
     * The third button keeps the same generic title for every selling kind; only the first two
     * change.
     */
    private fun configureButtons() {

        if (sellType == TypeSellEnum.PRODUCT) {
            btnClothesTitle.value = LocalUtil.getString(R.string.clothes)
            btnEletronicsTitle.value = LocalUtil.getString(R.string.eletronics)
            btnMisceloniosTitle.value = LocalUtil.getString(R.string.other_types)
        }
        if (sellType == TypeSellEnum.SERVICE) {
            btnClothesTitle.value = LocalUtil.getString(R.string.technical_assistance)
            btnEletronicsTitle.value = LocalUtil.getString(R.string.event_and_party)
            btnMisceloniosTitle.value = LocalUtil.getString(R.string.other_types)
        }
        if (sellType == TypeSellEnum.BOTH) {
            btnClothesTitle.value = LocalUtil.getString(R.string.clothes_and_adjust)
            btnEletronicsTitle.value = LocalUtil.getString(R.string.electronics_and_technical)
            btnMisceloniosTitle.value = LocalUtil.getString(R.string.other_types)
        }
    }

    /**
     * The chosen type is stored on the store first, so it is recorded even when sellType is null
     * and no text changes. For SERVICE and option 1, the second button becomes the only enabled
     * one and the description switches to the events text. An option outside 0 to 2 enables the
     * third button but leaves the description unchanged.
     */
    fun setClickMSG(option: Int, typeStoreEnum: TypeStoreEnum) {
        store?.type = typeStoreEnum

        if (sellType == TypeSellEnum.PRODUCT) {
            setLabelByOption(option)
            if (option == 0) {
                typeDescription.value =
                    LocalUtil.getString(R.string.TypeNewStoreController_btn1)
            }
            if (option == 1) {
                typeDescription.value =
                    LocalUtil.getString(R.string.TypeNewStoreController_btn2)
            }
            if (option == 2) {
                typeDescription.value =
                    LocalUtil.getString(R.string.TypeNewStoreController_btn3)
            }
        }

        if (sellType == TypeSellEnum.SERVICE) {
            setLabelByOption(option)
            if (option == 0) {
                typeDescription.value =
                    LocalUtil.getString(R.string.you_have_technical_assistance_for_a_product)
            }
            if (option == 1) {
                typeDescription.value =
                    LocalUtil.getString(R.string.you_own_a_store_that_organizes_and_hosts_parties_and_events)
            }
            if (option == 2) {
                typeDescription.value =
                    LocalUtil.getString(R.string.the_above_options_don_t_fit_your_business_don_t_worry)

            }
        }

        if (sellType == TypeSellEnum.BOTH) {
            setLabelByOption(option)
            if (option == 0) {
                typeDescription.value =
                    LocalUtil.getString(R.string.you_sell_clothes_and_make_adjustments_to_fit_customers)
            }
            if (option == 1) {
                typeDescription.value =
                    LocalUtil.getString(R.string.you_have_a_store_that_sells_and_repairs_electronics)
            }
            if (option == 2) {
                typeDescription.value =
                    LocalUtil.getString(R.string.the_above_options_don_t_fit_your_business_don_t_worry)
            }
        }
    }

    /**
     * Each branch sets its own flag first and derives the other two from it, so both end false.
     * Example: option 1 gives clothes false, electronic true and miscellaneous false; any value
     * other than 0 or 1 selects miscellaneous.
     */
    private fun setLabelByOption(option: Int) {
        when (option) {
            0 -> {
                enableClothes.value = true
                enableEletronic.value = !enableClothes.value
                enableMiscellaneous.value = !enableClothes.value
            }
            1 -> {
                enableEletronic.value = true
                enableClothes.value = !enableEletronic.value
                enableMiscellaneous.value = !enableEletronic.value
            }
            else -> {
                enableMiscellaneous.value = true
                enableClothes.value = !enableMiscellaneous.value
                enableEletronic.value = !enableMiscellaneous.value
            }
        }
    }


    fun save(appState: AppState) {

        // Returns before any button is blocked when the server check fails.
        if (!isPossibleProceedActionWithServer(true, true)) {
            return
        }

        Log.d("LogClick", "Executou o salvar ")
        blockAllButtons()
        // A store without a chosen type cannot be saved; showWarning releases the buttons blocked
        // just above.
        if (store == null || store?.type == null) {
            showWarning()
            return
        }

        store.let {
            saveStore(it!!)
            // Navigation happens only after saveStore returns, and the buttons stay blocked on
            // this path.
            NewInstructionStoreScreenRoute.navigate(appState)
        }
    }

    /**
     * Shows the warning alert alone, hiding the success alert.
     */
    private fun showWarning() {
        // mostrar alerta de aviso e não permitir salvar
        freeAllButtons()
        showWarningAlert.value = true
        showSuccessAlert.value = false
    }

    /**
     * Hides both alerts.
     */
    fun showSuccess() {
        showSuccessAlert.value = false
        showWarningAlert.value = false
    }

    /**
     * Fills fixed notification defaults before the first database write, then places the store in
     * the session.
     */
    private fun saveStore(store: Store) {
        store.sendNotificationSale = 1
        store.sendNotificationSaleToPartner = 0
        store.languageNotification = LanguageEnum.getCurrent()
        store.isEnableTargetSaleNotification = 1
        store.isEnableTargetSaleNotification25 = 1
        store.isEnableTargetSaleNotification50 = 1
        store.isEnableTargetSaleNotification75 = 1
        store.isEnableTargetSaleNotification100 = 1
        store.showNumberSale = 1

        DataBaseUtil.save(store)
        ParameterUtil.Session.store = store

        // Both sellType and the store type must be set here or the !! throws; save checks only the
        // store type.
        val listFirstCategories = StoreRole.createTypeProductByTypeStore(sellType!!, store.type!!)
        val cr = CategoryRole
        cr.insertCategoryBasic(sellType!!, listFirstCategories)

        // Payment types are created only when the table is empty, so repeated saves add none.
        if (TypePayment.findAll().isEmpty()) {
            TypePaymentRole.createInDatabaseTypePayment()
        }

        // Login is closed and marked complete before the optional logo step.
        LoginUtil.closeAllLoginAndFinishReplication()
        LoginUtil.setOkLogin()


        /**
         * Verifica se a loja possui uma imagem
         */

        if (store.hiddenFieldToDatabase != null) {
            // When the field is non-null, the store's logo is saved as a separate LOGO_STORE photo
            // record and also set on the session store.
            val photo = PhotoStore()
            photo.typePhoto = TypePhotoEnum.LOGO_STORE
            photo.base64 = store.getLogoFromStore()
            ParameterUtil.Session.store?.let {
                it.setLogoFromStore(photo.base64)
            }
            DataBaseUtil.save(photo)
        }
    }
}
